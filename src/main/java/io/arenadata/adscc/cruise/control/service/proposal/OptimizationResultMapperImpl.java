/*
 * Converts a client optimization result and its parts into the UI model by creating new target
 * objects and copying values field by field. The OptimizationResult overload is the entry point.
 * It converts the proposal list and the goal summary through local helpers and the summary through
 * a toAdsccModel overload. It converts the load before and after optimization through the injected
 * BrokerStatsMapper. Each goal's cluster model statistics come back into the
 * ClusterModelStatsValue overload. Every method returns null for a null input, and enum values are
 * translated constant by constant, throwing IllegalArgumentException for a constant with no match.
 */
package io.arenadata.adscc.cruise.control.service.proposal;

import io.arenadata.adscc.cruise.control.service.cluster.BrokerStatsMapper;
import io.arenadata.adscc.ui.cruise.control.client.model.GoalStatus;
import io.arenadata.adscc.ui.cruise.control.model.ClusterModelStats;
import io.arenadata.adscc.ui.cruise.control.model.ClusterModelStatsMetaData;
import io.arenadata.adscc.ui.cruise.control.model.ClusterModelStatsValue;
import io.arenadata.adscc.ui.cruise.control.model.ClusterModelStatsValueHolder;
import io.arenadata.adscc.ui.cruise.control.model.ExecutionProposal;
import io.arenadata.adscc.ui.cruise.control.model.GoalStatusType;
import io.arenadata.adscc.ui.cruise.control.model.OptimizationResult;
import io.arenadata.adscc.ui.cruise.control.model.OptimizerResult;
import io.arenadata.adscc.ui.cruise.control.model.ProvisionStatus;
import io.arenadata.adscc.ui.cruise.control.model.TopicPartition;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class OptimizationResultMapperImpl implements OptimizationResultMapper {

    /**
     * Spring sets this field by injection. It must be set before the OptimizationResult overload
     * runs, because that overload calls it for both broker loads.
     */
    @Autowired
    private BrokerStatsMapper brokerStatsMapper;

    /**
     * Copies the scalar counters and percentages and renames the MB getters onto the Mb setters.
     * It copies the three exclusion lists into new ArrayLists and translates the provision status
     * through its enum helper.
     */
    @Override
    public OptimizerResult toAdsccModel(io.arenadata.adscc.ui.cruise.control.client.model.OptimizerResult result) {
        if (result == null) {
            return null;
        }

        OptimizerResult optimizerResult = new OptimizerResult();

        optimizerResult.setIntraBrokerDataToMoveMb(result.getIntraBrokerDataToMoveMB());
        optimizerResult.setDataToMoveMb(result.getDataToMoveMB());
        optimizerResult.setNumReplicaMovements(result.getNumReplicaMovements());
        optimizerResult.setNumIntraBrokerReplicaMovements(result.getNumIntraBrokerReplicaMovements());
        optimizerResult.setNumLeaderMovements(result.getNumLeaderMovements());
        optimizerResult.setRecentWindows(result.getRecentWindows());
        optimizerResult.setMonitoredPartitionsPercentage(result.getMonitoredPartitionsPercentage());
        // A null exclusion list leaves the target field unset instead of producing an empty list.
        List<String> list = result.getExcludedTopics();
        if (list != null) {
            optimizerResult.setExcludedTopics(new ArrayList<String>(list));
        }
        List<Integer> list1 = result.getExcludedBrokersForReplicaMove();
        if (list1 != null) {
            optimizerResult.setExcludedBrokersForReplicaMove(new ArrayList<Integer>(list1));
        }
        List<Integer> list2 = result.getExcludedBrokersForLeadership();
        if (list2 != null) {
            optimizerResult.setExcludedBrokersForLeadership(new ArrayList<Integer>(list2));
        }
        optimizerResult.setOnDemandBalancednessScoreBefore(result.getOnDemandBalancednessScoreBefore());
        optimizerResult.setOnDemandBalancednessScoreAfter(result.getOnDemandBalancednessScoreAfter());
        // An unexpected provision status constant throws IllegalArgumentException and aborts the
        // whole conversion, not just this field.
        optimizerResult.setProvisionStatus(provisionStatusEnumToProvisionStatus(result.getProvisionStatus()));
        optimizerResult.setProvisionRecommendation(result.getProvisionRecommendation());

        return optimizerResult;
    }

    /**
     * The four statistic holders are converted independently by one helper, so any of them can be
     * null on its own. AVG lands in average.
     */
    @Override
    public ClusterModelStatsValue toAdsccModel(io.arenadata.adscc.ui.cruise.control.client.model.ClusterModelStatsValue result) {
        if (result == null) {
            return null;
        }

        ClusterModelStatsValue clusterModelStatsValue = new ClusterModelStatsValue();

        clusterModelStatsValue.setStd(clusterModelStatsValueHolderToClusterModelStatsValueHolder(result.getSTD()));
        clusterModelStatsValue.setMin(clusterModelStatsValueHolderToClusterModelStatsValueHolder(result.getMIN()));
        clusterModelStatsValue.setMax(clusterModelStatsValueHolderToClusterModelStatsValueHolder(result.getMAX()));
        clusterModelStatsValue.setAverage(clusterModelStatsValueHolderToClusterModelStatsValueHolder(result.getAVG()));

        return clusterModelStatsValue;
    }

    /**
     * The proposals, summary, goal summary and both broker loads are converted separately, so a
     * null in one leaves only that target field null. The injected mapper is called once for the
     * load before optimization and once for the load after it.
     */
    @Override
    public OptimizationResult toAdsccModel(io.arenadata.adscc.ui.cruise.control.client.model.OptimizationResult result) {
        if (result == null) {
            return null;
        }

        OptimizationResult optimizationResult = new OptimizationResult();

        optimizationResult.setProposals(executionProposalListToExecutionProposalList(result.getProposals()));
        optimizationResult.setLoadBeforeOptimization(brokerStatsMapper.toAdsccModel(result.getLoadBeforeOptimization()));
        optimizationResult.setSummary(toAdsccModel(result.getSummary()));
        optimizationResult.setGoalSummary(goalStatusListToGoalStatusList(result.getGoalSummary()));
        optimizationResult.setLoadAfterOptimization(brokerStatsMapper.toAdsccModel(result.getLoadAfterOptimization()));
        optimizationResult.setVersion(result.getVersion());

        return optimizationResult;
    }

    /**
     * Maps the four provision constants by name, returns null for null, and throws
     * IllegalArgumentException naming the constant for any other value reaching the default
     * branch.
     */
    protected ProvisionStatus provisionStatusEnumToProvisionStatus(io.arenadata.adscc.ui.cruise.control.client.model.OptimizerResult.ProvisionStatusEnum provisionStatusEnum) {
        if (provisionStatusEnum == null) {
            return null;
        }

        ProvisionStatus provisionStatus;
        switch (provisionStatusEnum) {
            case UNDER_PROVISIONED:
                provisionStatus = ProvisionStatus.UNDER_PROVISIONED;
                break;
            case RIGHT_SIZED:
                provisionStatus = ProvisionStatus.RIGHT_SIZED;
                break;
            case OVER_PROVISIONED:
                provisionStatus = ProvisionStatus.OVER_PROVISIONED;
                break;
            case UNDECIDED:
                provisionStatus = ProvisionStatus.UNDECIDED;
                break;
            default:
                throw new IllegalArgumentException("Unexpected enum constant: " + provisionStatusEnum);
        }

        return provisionStatus;
    }

    /**
     * The five resource values are copied as is. The three replica counts are widened to double
     * through doubleValue(), so a count of 12 becomes 12.0. Each count is checked for null first,
     * because calling doubleValue() on null would throw NullPointerException. A null count leaves
     * the target field unset.
     */
    protected ClusterModelStatsValueHolder clusterModelStatsValueHolderToClusterModelStatsValueHolder(io.arenadata.adscc.ui.cruise.control.client.model.ClusterModelStatsValueHolder clusterModelStatsValueHolder) {
        if (clusterModelStatsValueHolder == null) {
            return null;
        }

        ClusterModelStatsValueHolder clusterModelStatsValueHolder1 = new ClusterModelStatsValueHolder();

        clusterModelStatsValueHolder1.setCpu(clusterModelStatsValueHolder.getCpu());
        clusterModelStatsValueHolder1.setNetworkInbound(clusterModelStatsValueHolder.getNetworkInbound());
        clusterModelStatsValueHolder1.setNetworkOutbound(clusterModelStatsValueHolder.getNetworkOutbound());
        clusterModelStatsValueHolder1.setDisk(clusterModelStatsValueHolder.getDisk());
        clusterModelStatsValueHolder1.setPotentialNwOut(clusterModelStatsValueHolder.getPotentialNwOut());
        if (clusterModelStatsValueHolder.getReplicas() != null) {
            clusterModelStatsValueHolder1.setReplicas(clusterModelStatsValueHolder.getReplicas().doubleValue());
        }
        if (clusterModelStatsValueHolder.getLeaderReplicas() != null) {
            clusterModelStatsValueHolder1.setLeaderReplicas(clusterModelStatsValueHolder.getLeaderReplicas().doubleValue());
        }
        if (clusterModelStatsValueHolder.getTopicReplicas() != null) {
            clusterModelStatsValueHolder1.setTopicReplicas(clusterModelStatsValueHolder.getTopicReplicas().doubleValue());
        }

        return clusterModelStatsValueHolder1;
    }

    /**
     * Copies hash, partition and topic unchanged.
     */
    protected TopicPartition topicPartitionToTopicPartition(io.arenadata.adscc.ui.cruise.control.client.model.TopicPartition topicPartition) {
        if (topicPartition == null) {
            return null;
        }

        TopicPartition topicPartition1 = new TopicPartition();

        topicPartition1.setHash(topicPartition.getHash());
        topicPartition1.setPartition(topicPartition.getPartition());
        topicPartition1.setTopic(topicPartition.getTopic());

        return topicPartition1;
    }

    /**
     * The old leader is copied as is. The old and new replica lists are copied into new ArrayLists
     * in their original order, so old [1, 2] and new [2, 3] stay in that order. A null list leaves
     * the target field unset.
     */
    protected ExecutionProposal executionProposalToExecutionProposal(io.arenadata.adscc.ui.cruise.control.client.model.ExecutionProposal executionProposal) {
        if (executionProposal == null) {
            return null;
        }

        ExecutionProposal executionProposal1 = new ExecutionProposal();

        executionProposal1.setTopicPartition(topicPartitionToTopicPartition(executionProposal.getTopicPartition()));
        executionProposal1.setOldLeader(executionProposal.getOldLeader());
        List<Integer> list = executionProposal.getOldReplicas();
        if (list != null) {
            executionProposal1.setOldReplicas(new ArrayList<Integer>(list));
        }
        List<Integer> list1 = executionProposal.getNewReplicas();
        if (list1 != null) {
            executionProposal1.setNewReplicas(new ArrayList<Integer>(list1));
        }

        return executionProposal1;
    }

    /**
     * Keeps size and order; a null proposal in the source becomes a null entry in the result
     * rather than being dropped.
     */
    protected List<ExecutionProposal> executionProposalListToExecutionProposalList(List<io.arenadata.adscc.ui.cruise.control.client.model.ExecutionProposal> list) {
        if (list == null) {
            return null;
        }

        List<ExecutionProposal> list1 = new ArrayList<ExecutionProposal>(list.size());
        for (io.arenadata.adscc.ui.cruise.control.client.model.ExecutionProposal executionProposal : list) {
            list1.add(executionProposalToExecutionProposal(executionProposal));
        }

        return list1;
    }

    /**
     * Only VIOLATED, FIXED and NO_ACTION have a match. Null returns null, and any other constant
     * throws IllegalArgumentException, which aborts the enclosing goal-summary conversion.
     */
    protected GoalStatusType statusEnumToGoalStatusType(io.arenadata.adscc.ui.cruise.control.client.model.GoalStatus.StatusEnum statusEnum) {
        if (statusEnum == null) {
            return null;
        }

        GoalStatusType goalStatusType;
        switch (statusEnum) {
            case VIOLATED:
                goalStatusType = GoalStatusType.VIOLATED;
                break;
            case FIXED:
                goalStatusType = GoalStatusType.FIXED;
                break;
            case NO_ACTION:
                goalStatusType = GoalStatusType.NO_ACTION;
                break;
            default:
                throw new IllegalArgumentException("Unexpected enum constant: " + statusEnum);
        }

        return goalStatusType;
    }

    /**
     * Copies the broker, replica and topic values one to one.
     */
    protected ClusterModelStatsMetaData clusterModelStatsMetaDataToClusterModelStatsMetaData(io.arenadata.adscc.ui.cruise.control.client.model.ClusterModelStatsMetaData clusterModelStatsMetaData) {
        if (clusterModelStatsMetaData == null) {
            return null;
        }

        ClusterModelStatsMetaData clusterModelStatsMetaData1 = new ClusterModelStatsMetaData();

        clusterModelStatsMetaData1.setBrokers(clusterModelStatsMetaData.getBrokers());
        clusterModelStatsMetaData1.setReplicas(clusterModelStatsMetaData.getReplicas());
        clusterModelStatsMetaData1.setTopics(clusterModelStatsMetaData.getTopics());

        return clusterModelStatsMetaData1;
    }

    /**
     * Statistics go through the public toAdsccModel overload matching their type, so any field
     * renaming declared on that overload also applies here.
     */
    protected ClusterModelStats clusterModelStatsToClusterModelStats(io.arenadata.adscc.ui.cruise.control.client.model.ClusterModelStats clusterModelStats) {
        if (clusterModelStats == null) {
            return null;
        }

        ClusterModelStats clusterModelStats1 = new ClusterModelStats();

        clusterModelStats1.setMetadata(clusterModelStatsMetaDataToClusterModelStatsMetaData(clusterModelStats.getMetadata()));
        clusterModelStats1.setStatistics(toAdsccModel(clusterModelStats.getStatistics()));

        return clusterModelStats1;
    }

    /**
     * The UI GoalStatus is written fully qualified because the simple name GoalStatus refers to
     * the imported client type. The status translation can throw for an unmatched constant, while
     * the cluster model stats may be null independently.
     */
    protected io.arenadata.adscc.ui.cruise.control.model.GoalStatus goalStatusToGoalStatus(GoalStatus goalStatus) {
        if (goalStatus == null) {
            return null;
        }

        io.arenadata.adscc.ui.cruise.control.model.GoalStatus goalStatus1 = new io.arenadata.adscc.ui.cruise.control.model.GoalStatus();

        goalStatus1.setGoal(goalStatus.getGoal());
        goalStatus1.setStatus(statusEnumToGoalStatusType(goalStatus.getStatus()));
        goalStatus1.setClusterModelStats(clusterModelStatsToClusterModelStats(goalStatus.getClusterModelStats()));
        goalStatus1.setOptimizationTimeMs(goalStatus.getOptimizationTimeMs());

        return goalStatus1;
    }

    /**
     * Keeps size and order; null goal entries stay null in the result.
     */
    protected List<io.arenadata.adscc.ui.cruise.control.model.GoalStatus> goalStatusListToGoalStatusList(List<GoalStatus> list) {
        if (list == null) {
            return null;
        }

        List<io.arenadata.adscc.ui.cruise.control.model.GoalStatus> list1 = new ArrayList<io.arenadata.adscc.ui.cruise.control.model.GoalStatus>(list.size());
        for (GoalStatus goalStatus : list) {
            list1.add(goalStatusToGoalStatus(goalStatus));
        }

        return list1;
    }
}
