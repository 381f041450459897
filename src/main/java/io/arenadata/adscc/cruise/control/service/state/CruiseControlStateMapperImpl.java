/*
 * Converts Cruise Control status objects from the client model package into the application's own
 * model types, and converts a list of requested substates back into client enum values.
 * toAdsccModel(CruiseControlState) is the top-level entry. It builds a new state and passes each
 * of its four parts to a protected helper, and those helpers call narrower helpers for nested
 * objects, lists and enums. Every helper returns null for null input. Every enum helper throws
 * IllegalArgumentException for a constant it has no case for, and that exception stops the whole
 * mapping. The class keeps no fields, so calls share no state and can come in any order.
 */
package io.arenadata.adscc.cruise.control.service.state;

import io.arenadata.adscc.ui.cruise.control.client.model.AnomalyDetails;
import io.arenadata.adscc.ui.cruise.control.client.model.ExecutionTask;
import io.arenadata.adscc.ui.cruise.control.client.model.ExecutorState;
import io.arenadata.adscc.ui.cruise.control.client.model.GoalReadinessRecord;
import io.arenadata.adscc.ui.cruise.control.client.model.LoadMonitorState;
import io.arenadata.adscc.ui.cruise.control.model.AnalyzerState;
import io.arenadata.adscc.ui.cruise.control.model.AnomalyDetectorState;
import io.arenadata.adscc.ui.cruise.control.model.AnomalyMetrics;
import io.arenadata.adscc.ui.cruise.control.model.AnomalyStatus;
import io.arenadata.adscc.ui.cruise.control.model.CruiseControlState;
import io.arenadata.adscc.ui.cruise.control.model.CruiseControlSubstate;
import io.arenadata.adscc.ui.cruise.control.model.ExecutionProposal;
import io.arenadata.adscc.ui.cruise.control.model.ExecutionState;
import io.arenadata.adscc.ui.cruise.control.model.ExecutionTaskState;
import io.arenadata.adscc.ui.cruise.control.model.ExecutionTaskType;
import io.arenadata.adscc.ui.cruise.control.model.GoalReadinessRecordStatus;
import io.arenadata.adscc.ui.cruise.control.model.LoadState;
import io.arenadata.adscc.ui.cruise.control.model.MeanTimeBetweenAnomaliesMs;
import io.arenadata.adscc.ui.cruise.control.model.ModelCompletenessRequirements;
import io.arenadata.adscc.ui.cruise.control.model.SelfHealingEnabledRatio;
import io.arenadata.adscc.ui.cruise.control.model.TopicPartition;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * Registered as a Spring bean through component scanning, so callers get it by injecting the
 * CruiseControlStateMapper interface; because the class has no fields, one instance can serve
 * every call.
 */
@Component
public class CruiseControlStateMapperImpl implements CruiseControlStateMapper {

    /**
     * Builds a new model ratio by copying the six per-anomaly-type values from the client ratio; a
     * null input yields null rather than an empty ratio, so callers such as
     * anomalyDetectorStateToAnomalyDetectorState get a null ratio whenever the client omitted it.
     */
    @Override
    public SelfHealingEnabledRatio toAdsccModel(io.arenadata.adscc.ui.cruise.control.client.model.SelfHealingEnabledRatio value) {
        if ( value == null ) {
            return null;
        }

        SelfHealingEnabledRatio selfHealingEnabledRatio = new SelfHealingEnabledRatio();

        // Client getters use upper-case names and model setters use camel case; each pair refers
        // to the same anomaly type, so a field added on either side must be paired here explicitly
        // or it is silently dropped.
        selfHealingEnabledRatio.setTopicAnomaly( value.getTOPICANOMALY() );
        selfHealingEnabledRatio.setMetricAnomaly( value.getMETRICANOMALY() );
        selfHealingEnabledRatio.setMaintenanceEvent( value.getMAINTENANCEEVENT() );
        selfHealingEnabledRatio.setGoalViolation( value.getGOALVIOLATION() );
        selfHealingEnabledRatio.setDiskFailure( value.getDISKFAILURE() );
        selfHealingEnabledRatio.setBrokerFailure( value.getBROKERFAILURE() );

        return selfHealingEnabledRatio;
    }

    /**
     * Same field-by-field copy as the ratio overload, but for mean times between anomalies; it is
     * also reached from anomalyMetricsToAnomalyMetrics, where Java picks this overload from the
     * static client type of the argument.
     */
    @Override
    public MeanTimeBetweenAnomaliesMs toAdsccModel(io.arenadata.adscc.ui.cruise.control.client.model.MeanTimeBetweenAnomaliesMs value) {
        if ( value == null ) {
            return null;
        }

        MeanTimeBetweenAnomaliesMs meanTimeBetweenAnomaliesMs = new MeanTimeBetweenAnomaliesMs();

        // Values are copied as returned, with no unit conversion, so the model keeps whatever time
        // unit the client values carry.
        meanTimeBetweenAnomaliesMs.setTopicAnomaly( value.getTOPICANOMALY() );
        meanTimeBetweenAnomaliesMs.setMetricAnomaly( value.getMETRICANOMALY() );
        meanTimeBetweenAnomaliesMs.setMaintenanceEvent( value.getMAINTENANCEEVENT() );
        meanTimeBetweenAnomaliesMs.setGoalViolation( value.getGOALVIOLATION() );
        meanTimeBetweenAnomaliesMs.setDiskFailure( value.getDISKFAILURE() );
        meanTimeBetweenAnomaliesMs.setBrokerFailure( value.getBROKERFAILURE() );

        return meanTimeBetweenAnomaliesMs;
    }

    /**
     * Copies the version, then converts the monitor, executor, analyzer and anomaly detector parts
     * through their own helpers; a part that is null in the client object stays null in the
     * result, so a response that asked for only some substates still maps without error.
     */
    @Override
    public CruiseControlState toAdsccModel(io.arenadata.adscc.ui.cruise.control.client.model.CruiseControlState value) {
        if ( value == null ) {
            return null;
        }

        CruiseControlState cruiseControlState = new CruiseControlState();

        cruiseControlState.setVersion( value.getVersion() );
        // Each helper here can throw IllegalArgumentException from a nested enum conversion, and
        // that exception propagates out of this method with no partial result returned.
        cruiseControlState.setMonitorState( loadMonitorStateToLoadMonitorState( value.getMonitorState() ) );
        cruiseControlState.setExecutorState( executorStateToExecutorState( value.getExecutorState() ) );
        cruiseControlState.setAnalyzerState( analyzerStateToAnalyzerState( value.getAnalyzerState() ) );
        cruiseControlState.setAnomalyDetectorState( anomalyDetectorStateToAnomalyDetectorState( value.getAnomalyDetectorState() ) );

        return cruiseControlState;
    }

    /**
     * Works in the reverse direction, turning model substates into client substates for a request;
     * the result has the same size and order as the input, and null entries stay null, so
     * [EXECUTOR, null, MONITOR] becomes a three-element list [client EXECUTOR, null, client
     * MONITOR].
     */
    @Override
    public List<io.arenadata.adscc.ui.cruise.control.client.model.CruiseControlSubstate> toCruiseControlParam(List<CruiseControlSubstate> substates) {
        if ( substates == null ) {
            return null;
        }

        // The result list is new and pre-sized to the input size, so later changes to it never
        // reach the caller's list.
        List<io.arenadata.adscc.ui.cruise.control.client.model.CruiseControlSubstate> list = new ArrayList<io.arenadata.adscc.ui.cruise.control.client.model.CruiseControlSubstate>( substates.size() );
        for ( CruiseControlSubstate cruiseControlSubstate : substates ) {
            list.add( cruiseControlSubstateToCruiseControlSubstate( cruiseControlSubstate ) );
        }

        return list;
    }

    /**
     * Translates each of the seven load monitor states to the model constant of the same name;
     * null passes through as null, and a client constant without a case here reaches the default
     * branch and throws.
     */
    protected LoadState stateEnumToLoadState(LoadMonitorState.StateEnum stateEnum) {
        if ( stateEnum == null ) {
            return null;
        }

        LoadState loadState;

        switch ( stateEnum ) {
            case NOT_STARTED: loadState = LoadState.NOT_STARTED;
            break;
            case RUNNING: loadState = LoadState.RUNNING;
            break;
            case PAUSED: loadState = LoadState.PAUSED;
            break;
            case SAMPLING: loadState = LoadState.SAMPLING;
            break;
            case BOOTSTRAPPING: loadState = LoadState.BOOTSTRAPPING;
            break;
            case TRAINING: loadState = LoadState.TRAINING;
            break;
            case LOADING: loadState = LoadState.LOADING;
            break;
            // Reached only by a constant that has no case above; the message includes that
            // constant so the unmapped value is visible in the exception.
            default: throw new IllegalArgumentException( "Unexpected enum constant: " + stateEnum );
        }

        return loadState;
    }

    /**
     * Builds the model load monitor state: the state enum goes through stateEnumToLoadState, the
     * monitored-windows map is copied, and the training, coverage, partition-count, progress and
     * error fields are passed through unchanged.
     */
    protected io.arenadata.adscc.ui.cruise.control.model.LoadMonitorState loadMonitorStateToLoadMonitorState(LoadMonitorState loadMonitorState) {
        if ( loadMonitorState == null ) {
            return null;
        }

        io.arenadata.adscc.ui.cruise.control.model.LoadMonitorState loadMonitorState1 = new io.arenadata.adscc.ui.cruise.control.model.LoadMonitorState();

        loadMonitorState1.setState( stateEnumToLoadState( loadMonitorState.getState() ) );
        loadMonitorState1.setTrained( loadMonitorState.getTrained() );
        loadMonitorState1.setTrainingPct( loadMonitorState.getTrainingPct() );
        loadMonitorState1.setNumMonitoredWindows( loadMonitorState.getNumMonitoredWindows() );
        // When the client map is null the setter is skipped, so the field keeps the value the
        // newly constructed model object starts with instead of being set explicitly.
        Map<String, Double> map = loadMonitorState.getMonitoredWindows();
        if ( map != null ) {
            // The copy keeps the source map's iteration order because the LinkedHashMap
            // constructor inserts entries in that order; keys and Double values are shared, which
            // has no effect since both types are immutable.
            loadMonitorState1.setMonitoredWindows( new LinkedHashMap<String, Double>( map ) );
        }
        loadMonitorState1.setNumValidPartitions( loadMonitorState.getNumValidPartitions() );
        loadMonitorState1.setNumTotalPartitions( loadMonitorState.getNumTotalPartitions() );
        loadMonitorState1.setMonitoringCoveragePct( loadMonitorState.getMonitoringCoveragePct() );
        loadMonitorState1.setNumFlawedPartitions( loadMonitorState.getNumFlawedPartitions() );
        loadMonitorState1.setReasonOfLatestPauseOrResume( loadMonitorState.getReasonOfLatestPauseOrResume() );
        loadMonitorState1.setBootstrapProgressPct( loadMonitorState.getBootstrapProgressPct() );
        loadMonitorState1.setLoadingProgressPct( loadMonitorState.getLoadingProgressPct() );
        loadMonitorState1.setError( loadMonitorState.getError() );

        return loadMonitorState1;
    }

    /**
     * Maps the eight executor states one-to-one by name; a constant with no case here throws,
     * which makes the whole executor state, and so toAdsccModel, fail.
     */
    protected ExecutionState stateEnumToExecutionState(ExecutorState.StateEnum stateEnum) {
        if ( stateEnum == null ) {
            return null;
        }

        ExecutionState executionState;

        switch ( stateEnum ) {
            case NO_TASK_IN_PROGRESS: executionState = ExecutionState.NO_TASK_IN_PROGRESS;
            break;
            case STARTING_EXECUTION: executionState = ExecutionState.STARTING_EXECUTION;
            break;
            case INTER_BROKER_REPLICA_MOVEMENT_TASK_IN_PROGRESS: executionState = ExecutionState.INTER_BROKER_REPLICA_MOVEMENT_TASK_IN_PROGRESS;
            break;
            case INTRA_BROKER_REPLICA_MOVEMENT_TASK_IN_PROGRESS: executionState = ExecutionState.INTRA_BROKER_REPLICA_MOVEMENT_TASK_IN_PROGRESS;
            break;
            case LEADER_MOVEMENT_TASK_IN_PROGRESS: executionState = ExecutionState.LEADER_MOVEMENT_TASK_IN_PROGRESS;
            break;
            case STOPPING_EXECUTION: executionState = ExecutionState.STOPPING_EXECUTION;
            break;
            case INITIALIZING_PROPOSAL_EXECUTION: executionState = ExecutionState.INITIALIZING_PROPOSAL_EXECUTION;
            break;
            case GENERATING_PROPOSALS_FOR_EXECUTION: executionState = ExecutionState.GENERATING_PROPOSALS_FOR_EXECUTION;
            break;
            default: throw new IllegalArgumentException( "Unexpected enum constant: " + stateEnum );
        }

        return executionState;
    }

    /**
     * Maps the three task types one-to-one by name; null stays null and any other constant throws.
     */
    protected ExecutionTaskType typeEnumToExecutionTaskType(ExecutionTask.TypeEnum typeEnum) {
        if ( typeEnum == null ) {
            return null;
        }

        ExecutionTaskType executionTaskType;

        switch ( typeEnum ) {
            case INTER_BROKER_REPLICA_ACTION: executionTaskType = ExecutionTaskType.INTER_BROKER_REPLICA_ACTION;
            break;
            case INTRA_BROKER_REPLICA_ACTION: executionTaskType = ExecutionTaskType.INTRA_BROKER_REPLICA_ACTION;
            break;
            case LEADER_ACTION: executionTaskType = ExecutionTaskType.LEADER_ACTION;
            break;
            default: throw new IllegalArgumentException( "Unexpected enum constant: " + typeEnum );
        }

        return executionTaskType;
    }

    /**
     * Maps the six task states one-to-one by name; null stays null and any other constant throws.
     */
    protected ExecutionTaskState stateEnumToExecutionTaskState(ExecutionTask.StateEnum stateEnum) {
        if ( stateEnum == null ) {
            return null;
        }

        ExecutionTaskState executionTaskState;

        switch ( stateEnum ) {
            case PENDING: executionTaskState = ExecutionTaskState.PENDING;
            break;
            case IN_PROGRESS: executionTaskState = ExecutionTaskState.IN_PROGRESS;
            break;
            case ABORTING: executionTaskState = ExecutionTaskState.ABORTING;
            break;
            case ABORTED: executionTaskState = ExecutionTaskState.ABORTED;
            break;
            case DEAD: executionTaskState = ExecutionTaskState.DEAD;
            break;
            case COMPLETED: executionTaskState = ExecutionTaskState.COMPLETED;
            break;
            default: throw new IllegalArgumentException( "Unexpected enum constant: " + stateEnum );
        }

        return executionTaskState;
    }

    /**
     * Copies hash, partition and topic into a new model topic partition; a proposal whose topic
     * partition is null keeps a null topic partition.
     */
    protected TopicPartition topicPartitionToTopicPartition(io.arenadata.adscc.ui.cruise.control.client.model.TopicPartition topicPartition) {
        if ( topicPartition == null ) {
            return null;
        }

        TopicPartition topicPartition1 = new TopicPartition();

        topicPartition1.setHash( topicPartition.getHash() );
        topicPartition1.setPartition( topicPartition.getPartition() );
        topicPartition1.setTopic( topicPartition.getTopic() );

        return topicPartition1;
    }

    /**
     * Builds a model proposal: the topic partition is converted by topicPartitionToTopicPartition,
     * the old leader is copied, and each replica list is copied into a new list in the same order,
     * so old replicas [1, 2, 3] and new replicas [2, 3, 4] arrive as two separate lists with those
     * broker ids in that order.
     */
    protected ExecutionProposal executionProposalToExecutionProposal(io.arenadata.adscc.ui.cruise.control.client.model.ExecutionProposal executionProposal) {
        if ( executionProposal == null ) {
            return null;
        }

        ExecutionProposal executionProposal1 = new ExecutionProposal();

        executionProposal1.setTopicPartition( topicPartitionToTopicPartition( executionProposal.getTopicPartition() ) );
        executionProposal1.setOldLeader( executionProposal.getOldLeader() );
        // A null replica list means the setter is not called for it, leaving the field as the new
        // proposal object has it.
        List<Integer> list = executionProposal.getOldReplicas();
        if ( list != null ) {
            executionProposal1.setOldReplicas( new ArrayList<Integer>( list ) );
        }
        List<Integer> list1 = executionProposal.getNewReplicas();
        if ( list1 != null ) {
            executionProposal1.setNewReplicas( new ArrayList<Integer>( list1 ) );
        }

        return executionProposal1;
    }

    /**
     * Converts one task: type and state go through their enum helpers, which can throw on unknown
     * constants, the proposal goes through executionProposalToExecutionProposal, and the execution
     * id and broker id are copied unchanged.
     */
    protected io.arenadata.adscc.ui.cruise.control.model.ExecutionTask executionTaskToExecutionTask(ExecutionTask executionTask) {
        if ( executionTask == null ) {
            return null;
        }

        io.arenadata.adscc.ui.cruise.control.model.ExecutionTask executionTask1 = new io.arenadata.adscc.ui.cruise.control.model.ExecutionTask();

        executionTask1.setExecutionId( executionTask.getExecutionId() );
        executionTask1.setType( typeEnumToExecutionTaskType( executionTask.getType() ) );
        executionTask1.setState( stateEnumToExecutionTaskState( executionTask.getState() ) );
        executionTask1.setProposal( executionProposalToExecutionProposal( executionTask.getProposal() ) );
        executionTask1.setBrokerId( executionTask.getBrokerId() );

        return executionTask1;
    }

    /**
     * Used by every task-list field of the executor state; it returns null for a null list, keeps
     * the size and order of the input, and turns a null element into a null element of the result.
     */
    protected List<io.arenadata.adscc.ui.cruise.control.model.ExecutionTask> executionTaskListToExecutionTaskList(List<ExecutionTask> list) {
        if ( list == null ) {
            return null;
        }

        List<io.arenadata.adscc.ui.cruise.control.model.ExecutionTask> list1 = new ArrayList<io.arenadata.adscc.ui.cruise.control.model.ExecutionTask>( list.size() );
        for ( ExecutionTask executionTask : list ) {
            list1.add( executionTaskToExecutionTask( executionTask ) );
        }

        return list1;
    }

    /**
     * Builds the model executor state. The task ids, the trigger reason, and the counters,
     * concurrency figures and data amounts are copied unchanged, and the state enum is converted.
     * The demoted and removed broker id lists are copied, and each of the sixteen task lists is
     * converted through executionTaskListToExecutionTaskList. Counts and lists are copied
     * independently, so nothing here checks that a count such as numPendingPartitionMovements
     * matches the size of the matching list.
     */
    protected io.arenadata.adscc.ui.cruise.control.model.ExecutorState executorStateToExecutorState(ExecutorState executorState) {
        if ( executorState == null ) {
            return null;
        }

        io.arenadata.adscc.ui.cruise.control.model.ExecutorState executorState1 = new io.arenadata.adscc.ui.cruise.control.model.ExecutorState();

        executorState1.setTriggeredUserTaskId( executorState.getTriggeredUserTaskId() );
        executorState1.setTriggeredSelfHealingTaskId( executorState.getTriggeredSelfHealingTaskId() );
        executorState1.setTriggeredTaskReason( executorState.getTriggeredTaskReason() );
        executorState1.setState( stateEnumToExecutionState( executorState.getState() ) );
        // Broker id lists are copied only when present; a null list leaves its setter uncalled.
        List<Integer> list = executorState.getRecentlyDemotedBrokers();
        if ( list != null ) {
            executorState1.setRecentlyDemotedBrokers( new ArrayList<Integer>( list ) );
        }
        List<Integer> list1 = executorState.getRecentlyRemovedBrokers();
        if ( list1 != null ) {
            executorState1.setRecentlyRemovedBrokers( new ArrayList<Integer>( list1 ) );
        }
        executorState1.setNumTotalLeadershipMovements( executorState.getNumTotalLeadershipMovements() );
        executorState1.setNumCancelledLeadershipMovements( executorState.getNumCancelledLeadershipMovements() );
        executorState1.setNumPendingLeadershipMovements( executorState.getNumPendingLeadershipMovements() );
        executorState1.setNumFinishedLeadershipMovements( executorState.getNumFinishedLeadershipMovements() );
        // Unlike the broker id lists above, task lists always reach the setter, so a null client
        // list sets null on the target explicitly.
        executorState1.setPendingLeadershipMovement( executionTaskListToExecutionTaskList( executorState.getPendingLeadershipMovement() ) );
        executorState1.setCancelledLeadershipMovement( executionTaskListToExecutionTaskList( executorState.getCancelledLeadershipMovement() ) );
        executorState1.setMaximumBrokerLeaderMovementConcurrency( executorState.getMaximumBrokerLeaderMovementConcurrency() );
        executorState1.setMinimumBrokerLeaderMovementConcurrency( executorState.getMinimumBrokerLeaderMovementConcurrency() );
        executorState1.setAverageBrokerLeaderMovementConcurrency( executorState.getAverageBrokerLeaderMovementConcurrency() );
        executorState1.setClusterLeaderMovementConcurrency( executorState.getClusterLeaderMovementConcurrency() );
        executorState1.setNumTotalPartitionMovements( executorState.getNumTotalPartitionMovements() );
        executorState1.setNumPendingPartitionMovements( executorState.getNumPendingPartitionMovements() );
        executorState1.setNumCancelledPartitionMovements( executorState.getNumCancelledPartitionMovements() );
        executorState1.setNumInProgressPartitionMovements( executorState.getNumInProgressPartitionMovements() );
        // abortingPartitions is set straight from the getter, with no helper conversion, unlike
        // the task lists around it.
        executorState1.setAbortingPartitions( executorState.getAbortingPartitions() );
        executorState1.setNumFinishedPartitionMovements( executorState.getNumFinishedPartitionMovements() );
        executorState1.setInProgressPartitionMovement( executionTaskListToExecutionTaskList( executorState.getInProgressPartitionMovement() ) );
        executorState1.setPendingPartitionMovement( executionTaskListToExecutionTaskList( executorState.getPendingPartitionMovement() ) );
        executorState1.setCancelledPartitionMovement( executionTaskListToExecutionTaskList( executorState.getCancelledPartitionMovement() ) );
        executorState1.setDeadPartitionMovement( executionTaskListToExecutionTaskList( executorState.getDeadPartitionMovement() ) );
        executorState1.setCompletedPartitionMovement( executionTaskListToExecutionTaskList( executorState.getCompletedPartitionMovement() ) );
        executorState1.setAbortingPartitionMovement( executionTaskListToExecutionTaskList( executorState.getAbortingPartitionMovement() ) );
        executorState1.setAbortedPartitionMovement( executionTaskListToExecutionTaskList( executorState.getAbortedPartitionMovement() ) );
        // Data movement totals are passed through without conversion, so the finished and total
        // amounts keep the same unit and can be compared directly.
        executorState1.setFinishedDataMovement( executorState.getFinishedDataMovement() );
        executorState1.setTotalDataToMove( executorState.getTotalDataToMove() );
        executorState1.setMaximumConcurrentPartitionMovementsPerBroker( executorState.getMaximumConcurrentPartitionMovementsPerBroker() );
        executorState1.setMinimumConcurrentPartitionMovementsPerBroker( executorState.getMinimumConcurrentPartitionMovementsPerBroker() );
        executorState1.setAverageConcurrentPartitionMovementsPerBroker( executorState.getAverageConcurrentPartitionMovementsPerBroker() );
        executorState1.setNumTotalIntraBrokerPartitionMovements( executorState.getNumTotalIntraBrokerPartitionMovements() );
        executorState1.setNumFinishedIntraBrokerPartitionMovements( executorState.getNumFinishedIntraBrokerPartitionMovements() );
        executorState1.setNumInProgressIntraBrokerPartitionMovements( executorState.getNumInProgressIntraBrokerPartitionMovements() );
        executorState1.setNumAbortingIntraBrokerPartitionMovements( executorState.getNumAbortingIntraBrokerPartitionMovements() );
        executorState1.setNumPendingIntraBrokerPartitionMovements( executorState.getNumPendingIntraBrokerPartitionMovements() );
        executorState1.setNumCancelledIntraBrokerPartitionMovements( executorState.getNumCancelledIntraBrokerPartitionMovements() );
        // The intra-broker task lists follow the same conversion as the inter-broker partition
        // lists above, one list per task state.
        executorState1.setInProgressIntraBrokerPartitionMovement( executionTaskListToExecutionTaskList( executorState.getInProgressIntraBrokerPartitionMovement() ) );
        executorState1.setPendingIntraBrokerPartitionMovement( executionTaskListToExecutionTaskList( executorState.getPendingIntraBrokerPartitionMovement() ) );
        executorState1.setCancelledIntraBrokerPartitionMovement( executionTaskListToExecutionTaskList( executorState.getCancelledIntraBrokerPartitionMovement() ) );
        executorState1.setDeadIntraBrokerPartitionMovement( executionTaskListToExecutionTaskList( executorState.getDeadIntraBrokerPartitionMovement() ) );
        executorState1.setCompletedIntraBrokerPartitionMovement( executionTaskListToExecutionTaskList( executorState.getCompletedIntraBrokerPartitionMovement() ) );
        executorState1.setAbortingIntraBrokerPartitionMovement( executionTaskListToExecutionTaskList( executorState.getAbortingIntraBrokerPartitionMovement() ) );
        executorState1.setAbortedIntraBrokerPartitionMovement( executionTaskListToExecutionTaskList( executorState.getAbortedIntraBrokerPartitionMovement() ) );
        executorState1.setFinishedIntraBrokerDataMovement( executorState.getFinishedIntraBrokerDataMovement() );
        executorState1.setTotalIntraBrokerDataToMove( executorState.getTotalIntraBrokerDataToMove() );
        executorState1.setMaximumConcurrentIntraBrokerPartitionMovementsPerBroker( executorState.getMaximumConcurrentIntraBrokerPartitionMovementsPerBroker() );
        executorState1.setMinimumConcurrentIntraBrokerPartitionMovementsPerBroker( executorState.getMinimumConcurrentIntraBrokerPartitionMovementsPerBroker() );
        executorState1.setAverageConcurrentIntraBrokerPartitionMovementsPerBroker( executorState.getAverageConcurrentIntraBrokerPartitionMovementsPerBroker() );
        // The error value is copied as is, including null, which lets a caller tell a failed
        // executor report from a normal one.
        executorState1.setError( executorState.getError() );

        return executorState1;
    }

    /**
     * Copies the required snapshot count, the minimum monitored-partition percentage and the
     * include-all-topics flag into a new model object; null input yields null.
     */
    protected ModelCompletenessRequirements modelCompletenessRequirementsToModelCompletenessRequirements(io.arenadata.adscc.ui.cruise.control.client.model.ModelCompletenessRequirements modelCompletenessRequirements) {
        if ( modelCompletenessRequirements == null ) {
            return null;
        }

        ModelCompletenessRequirements modelCompletenessRequirements1 = new ModelCompletenessRequirements();

        modelCompletenessRequirements1.setRequiredNumSnapshots( modelCompletenessRequirements.getRequiredNumSnapshots() );
        modelCompletenessRequirements1.setMinMonitoredPartitionsPercentage( modelCompletenessRequirements.getMinMonitoredPartitionsPercentage() );
        modelCompletenessRequirements1.setIncludeAllTopics( modelCompletenessRequirements.getIncludeAllTopics() );

        return modelCompletenessRequirements1;
    }

    /**
     * Maps the two goal readiness statuses by name; null stays null and any other constant throws.
     */
    protected GoalReadinessRecordStatus statusEnumToGoalReadinessRecordStatus(GoalReadinessRecord.StatusEnum statusEnum) {
        if ( statusEnum == null ) {
            return null;
        }

        GoalReadinessRecordStatus goalReadinessRecordStatus;

        switch ( statusEnum ) {
            case READY: goalReadinessRecordStatus = GoalReadinessRecordStatus.READY;
            break;
            case NOT_READY: goalReadinessRecordStatus = GoalReadinessRecordStatus.NOT_READY;
            break;
            default: throw new IllegalArgumentException( "Unexpected enum constant: " + statusEnum );
        }

        return goalReadinessRecordStatus;
    }

    /**
     * Converts one goal readiness record: the name is copied, the completeness requirements go
     * through their helper, and the status goes through statusEnumToGoalReadinessRecordStatus.
     */
    protected io.arenadata.adscc.ui.cruise.control.model.GoalReadinessRecord goalReadinessRecordToGoalReadinessRecord(GoalReadinessRecord goalReadinessRecord) {
        if ( goalReadinessRecord == null ) {
            return null;
        }

        io.arenadata.adscc.ui.cruise.control.model.GoalReadinessRecord goalReadinessRecord1 = new io.arenadata.adscc.ui.cruise.control.model.GoalReadinessRecord();

        goalReadinessRecord1.setName( goalReadinessRecord.getName() );
        goalReadinessRecord1.setModelCompleteRequirement( modelCompletenessRequirementsToModelCompletenessRequirements( goalReadinessRecord.getModelCompleteRequirement() ) );
        goalReadinessRecord1.setStatus( statusEnumToGoalReadinessRecordStatus( goalReadinessRecord.getStatus() ) );

        return goalReadinessRecord1;
    }

    /**
     * Converts the goal readiness list element by element, keeping its order and length; a null
     * element becomes null and a null list yields null.
     */
    protected List<io.arenadata.adscc.ui.cruise.control.model.GoalReadinessRecord> goalReadinessRecordListToGoalReadinessRecordList(List<GoalReadinessRecord> list) {
        if ( list == null ) {
            return null;
        }

        List<io.arenadata.adscc.ui.cruise.control.model.GoalReadinessRecord> list1 = new ArrayList<io.arenadata.adscc.ui.cruise.control.model.GoalReadinessRecord>( list.size() );
        for ( GoalReadinessRecord goalReadinessRecord : list ) {
            list1.add( goalReadinessRecordToGoalReadinessRecord( goalReadinessRecord ) );
        }

        return list1;
    }

    /**
     * Copies the proposal readiness flag, copies the ready goal names into a new list when
     * present, and converts the goal readiness records; the two goal collections are mapped
     * separately and are not checked against each other.
     */
    protected AnalyzerState analyzerStateToAnalyzerState(io.arenadata.adscc.ui.cruise.control.client.model.AnalyzerState analyzerState) {
        if ( analyzerState == null ) {
            return null;
        }

        AnalyzerState analyzerState1 = new AnalyzerState();

        analyzerState1.setIsProposalReady( analyzerState.getIsProposalReady() );
        List<String> list = analyzerState.getReadyGoals();
        if ( list != null ) {
            analyzerState1.setReadyGoals( new ArrayList<String>( list ) );
        }
        analyzerState1.setGoalReadiness( goalReadinessRecordListToGoalReadinessRecordList( analyzerState.getGoalReadiness() ) );

        return analyzerState1;
    }

    /**
     * Maps the seven anomaly statuses by name; null stays null and any other constant throws.
     */
    protected AnomalyStatus statusEnumToAnomalyStatus(AnomalyDetails.StatusEnum statusEnum) {
        if ( statusEnum == null ) {
            return null;
        }

        AnomalyStatus anomalyStatus;

        switch ( statusEnum ) {
            case DETECTED: anomalyStatus = AnomalyStatus.DETECTED;
            break;
            case IGNORED: anomalyStatus = AnomalyStatus.IGNORED;
            break;
            case FIX_STARTED: anomalyStatus = AnomalyStatus.FIX_STARTED;
            break;
            case FIX_FAILED_TO_START: anomalyStatus = AnomalyStatus.FIX_FAILED_TO_START;
            break;
            case CHECK_WITH_DELAY: anomalyStatus = AnomalyStatus.CHECK_WITH_DELAY;
            break;
            case LOAD_MONITOR_NOT_READY: anomalyStatus = AnomalyStatus.LOAD_MONITOR_NOT_READY;
            break;
            case COMPLETENESS_NOT_READY: anomalyStatus = AnomalyStatus.COMPLETENESS_NOT_READY;
            break;
            default: throw new IllegalArgumentException( "Unexpected enum constant: " + statusEnum );
        }

        return anomalyStatus;
    }

    /**
     * Converts one anomaly: the timestamps, id, optimization result and description are copied,
     * the status goes through statusEnumToAnomalyStatus, and the violated-goal lists and
     * failure-time maps are copied into new collections when present.
     */
    protected io.arenadata.adscc.ui.cruise.control.model.AnomalyDetails anomalyDetailsToAnomalyDetails(AnomalyDetails anomalyDetails) {
        if ( anomalyDetails == null ) {
            return null;
        }

        io.arenadata.adscc.ui.cruise.control.model.AnomalyDetails anomalyDetails1 = new io.arenadata.adscc.ui.cruise.control.model.AnomalyDetails();

        anomalyDetails1.setStatusUpdateMs( anomalyDetails.getStatusUpdateMs() );
        anomalyDetails1.setDetectionMs( anomalyDetails.getDetectionMs() );
        anomalyDetails1.setStatus( statusEnumToAnomalyStatus( anomalyDetails.getStatus() ) );
        anomalyDetails1.setAnomalyId( anomalyDetails.getAnomalyId() );
        // Each goal list is copied only if present; a null list leaves its setter uncalled, so the
        // field keeps the value the new model object starts with.
        List<String> list = anomalyDetails.getFixableViolatedGoals();
        if ( list != null ) {
            anomalyDetails1.setFixableViolatedGoals( new ArrayList<String>( list ) );
        }
        List<String> list1 = anomalyDetails.getUnfixableViolatedGoals();
        if ( list1 != null ) {
            anomalyDetails1.setUnfixableViolatedGoals( new ArrayList<String>( list1 ) );
        }
        anomalyDetails1.setOptimizationResult( anomalyDetails.getOptimizationResult() );
        // The broker failure map is copied into a new LinkedHashMap in the source's iteration
        // order; String keys and Long values are immutable, so sharing them is harmless.
        Map<String, Long> map = anomalyDetails.getFailedBrokersByTimeMs();
        if ( map != null ) {
            anomalyDetails1.setFailedBrokersByTimeMs( new LinkedHashMap<String, Long>( map ) );
        }
        // Only the outer map is copied: each inner map value is the same object in source and
        // result, so an outer map with one key that points to an inner map becomes a new outer map
        // whose single entry points to that same inner map.
        Map<String, Map<String, Long>> map1 = anomalyDetails.getFailedDisksByTimeMs();
        if ( map1 != null ) {
            anomalyDetails1.setFailedDisksByTimeMs( new LinkedHashMap<String, Map<String, Long>>( map1 ) );
        }
        anomalyDetails1.setDescription( anomalyDetails.getDescription() );

        return anomalyDetails1;
    }

    /**
     * Converts an anomaly list element by element, keeping order and length; a null element
     * becomes null and a null list yields null.
     */
    protected List<io.arenadata.adscc.ui.cruise.control.model.AnomalyDetails> anomalyDetailsListToAnomalyDetailsList(List<AnomalyDetails> list) {
        if ( list == null ) {
            return null;
        }

        List<io.arenadata.adscc.ui.cruise.control.model.AnomalyDetails> list1 = new ArrayList<io.arenadata.adscc.ui.cruise.control.model.AnomalyDetails>( list.size() );
        for ( AnomalyDetails anomalyDetails : list ) {
            list1.add( anomalyDetailsToAnomalyDetails( anomalyDetails ) );
        }

        return list1;
    }

    /**
     * Converts the mean time between anomalies through the matching toAdsccModel overload and
     * copies the time-to-fix, self-healing counts and ongoing duration unchanged.
     */
    protected AnomalyMetrics anomalyMetricsToAnomalyMetrics(io.arenadata.adscc.ui.cruise.control.client.model.AnomalyMetrics anomalyMetrics) {
        if ( anomalyMetrics == null ) {
            return null;
        }

        AnomalyMetrics anomalyMetrics1 = new AnomalyMetrics();

        anomalyMetrics1.setMeanTimeBetweenAnomaliesMs( toAdsccModel( anomalyMetrics.getMeanTimeBetweenAnomaliesMs() ) );
        anomalyMetrics1.setMeanTimeToStartFixMs( anomalyMetrics.getMeanTimeToStartFixMs() );
        anomalyMetrics1.setNumSelfHealingStarted( anomalyMetrics.getNumSelfHealingStarted() );
        anomalyMetrics1.setNumSelfHealingFailedToStart( anomalyMetrics.getNumSelfHealingFailedToStart() );
        anomalyMetrics1.setOngoingAnomalyDurationMs( anomalyMetrics.getOngoingAnomalyDurationMs() );

        return anomalyMetrics1;
    }

    /**
     * Builds the model anomaly detector state. The enabled and disabled self-healing lists are
     * copied when present, the ratio goes through its toAdsccModel overload, and the six
     * recent-anomaly lists go through anomalyDetailsListToAnomalyDetailsList. The metrics go
     * through anomalyMetricsToAnomalyMetrics, and the ongoing anomaly value and balancedness score
     * are copied unchanged.
     */
    protected AnomalyDetectorState anomalyDetectorStateToAnomalyDetectorState(io.arenadata.adscc.ui.cruise.control.client.model.AnomalyDetectorState anomalyDetectorState) {
        if ( anomalyDetectorState == null ) {
            return null;
        }

        AnomalyDetectorState anomalyDetectorState1 = new AnomalyDetectorState();

        List<String> list = anomalyDetectorState.getSelfHealingEnabled();
        if ( list != null ) {
            anomalyDetectorState1.setSelfHealingEnabled( new ArrayList<String>( list ) );
        }
        List<String> list1 = anomalyDetectorState.getSelfHealingDisabled();
        if ( list1 != null ) {
            anomalyDetectorState1.setSelfHealingDisabled( new ArrayList<String>( list1 ) );
        }
        anomalyDetectorState1.setSelfHealingEnabledRatio( toAdsccModel( anomalyDetectorState.getSelfHealingEnabledRatio() ) );
        // Each recent-anomaly list is converted separately, so an unknown status constant in any
        // one of them throws and stops the whole detector state mapping.
        anomalyDetectorState1.setRecentGoalViolations( anomalyDetailsListToAnomalyDetailsList( anomalyDetectorState.getRecentGoalViolations() ) );
        anomalyDetectorState1.setRecentBrokerFailures( anomalyDetailsListToAnomalyDetailsList( anomalyDetectorState.getRecentBrokerFailures() ) );
        anomalyDetectorState1.setRecentMetricAnomalies( anomalyDetailsListToAnomalyDetailsList( anomalyDetectorState.getRecentMetricAnomalies() ) );
        anomalyDetectorState1.setRecentDiskFailures( anomalyDetailsListToAnomalyDetailsList( anomalyDetectorState.getRecentDiskFailures() ) );
        anomalyDetectorState1.setRecentTopicAnomalies( anomalyDetailsListToAnomalyDetailsList( anomalyDetectorState.getRecentTopicAnomalies() ) );
        anomalyDetectorState1.setRecentMaintenanceEvents( anomalyDetailsListToAnomalyDetailsList( anomalyDetectorState.getRecentMaintenanceEvents() ) );
        anomalyDetectorState1.setMetrics( anomalyMetricsToAnomalyMetrics( anomalyDetectorState.getMetrics() ) );
        anomalyDetectorState1.setOngoingSelfHealingAnomaly( anomalyDetectorState.getOngoingSelfHealingAnomaly() );
        anomalyDetectorState1.setBalancednessScore( anomalyDetectorState.getBalancednessScore() );

        return anomalyDetectorState1;
    }

    /**
     * Maps the four model substates to the client constants of the same name; it is called from
     * toCruiseControlParam for each list element, so a null element maps to null and an unhandled
     * constant throws.
     */
    protected io.arenadata.adscc.ui.cruise.control.client.model.CruiseControlSubstate cruiseControlSubstateToCruiseControlSubstate(CruiseControlSubstate cruiseControlSubstate) {
        if ( cruiseControlSubstate == null ) {
            return null;
        }

        io.arenadata.adscc.ui.cruise.control.client.model.CruiseControlSubstate cruiseControlSubstate1;

        switch ( cruiseControlSubstate ) {
            case EXECUTOR: cruiseControlSubstate1 = io.arenadata.adscc.ui.cruise.control.client.model.CruiseControlSubstate.EXECUTOR;
            break;
            case ANALYZER: cruiseControlSubstate1 = io.arenadata.adscc.ui.cruise.control.client.model.CruiseControlSubstate.ANALYZER;
            break;
            case MONITOR: cruiseControlSubstate1 = io.arenadata.adscc.ui.cruise.control.client.model.CruiseControlSubstate.MONITOR;
            break;
            case ANOMALY_DETECTOR: cruiseControlSubstate1 = io.arenadata.adscc.ui.cruise.control.client.model.CruiseControlSubstate.ANOMALY_DETECTOR;
            break;
            default: throw new IllegalArgumentException( "Unexpected enum constant: " + cruiseControlSubstate );
        }

        return cruiseControlSubstate1;
    }
}
