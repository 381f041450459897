/*
 * Holds the parameters of one rebalance request as a mutable bean shaped for Jackson, with one
 * field, getter and setter per parameter. Each field starts either at a declared default (empty
 * lists, fixed boolean flags, the VALID_WINDOWS data source) or at null. Because of NON_NULL
 * inclusion, the null ones are left out of the JSON, so a request carries only the numeric limits
 * and identifiers a caller actually set. The no-argument constructor keeps the defaults and leaves
 * the rest to setters, while the all-arguments constructor overwrites every field. Equality,
 * hashing and the text form all walk the same twenty-three fields in declaration order.
 */
package io.arenadata.adscc.ui.cruise.control.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * With NON_NULL, Jackson drops any property whose getter returns null when writing JSON. Empty
 * lists and false flags are still written, since only null is filtered. A default request
 * therefore always carries goals: [], the boolean flags and dataFrom, while the unset Integer and
 * Long limits, the regex and reviewId are absent.
 */
@JsonInclude(value = JsonInclude.Include.NON_NULL)

public class RebalanceRequest  {
  
    /**
     * Starts as an empty list rather than null, so by default it is serialized as [] and getGoals
     * never yields null. The all-arguments constructor or setGoals can still store null, which
     * then drops the property from the JSON.
     */
    private List<String> goals = new ArrayList<>();
    /**
     * The flags use boxed Boolean so they can hold null; each default written here applies only
     * through the no-argument constructor.
     */
    private Boolean allowCapacityEstimation = false;
    private Boolean stopOngoingExecution = false;
    private Integer concurrentPartitionMovementsPerBroker;
    /**
     * These Integer and Long tuning fields have no default and stay null until set, which keeps
     * them out of the serialized request entirely. No range check is made, so zero or negative
     * values pass through unchanged.
     */
    private Integer maxPartitionMovementsInCluster;
    private Integer concurrentIntraBrokerPartitionMovements;
    private Integer concurrentLeaderMovements;
    private Integer brokerConcurrentLeaderMovements;
    private Boolean skipHardGoalCheck = false;
    private String excludedTopicsRegex;
    private Boolean useReadyDefaultGoals = false;
    /**
     * Defaults to the VALID_WINDOWS constant of DataSource; storing null here removes dataFrom
     * from the JSON rather than sending that default.
     */
    private DataSource dataFrom = DataSource.VALID_WINDOWS;
    private Boolean excludeRecentlyDemotedBrokers = false;
    /**
     * The only exclusion flag that defaults to true, so a default request excludes recently
     * removed brokers but not recently demoted ones.
     */
    private Boolean excludeRecentlyRemovedBrokers = true;
    private List<String> replicaMovementStrategies = new ArrayList<>();
    private Boolean ignoreProposalCache = false;
    private List<Long> destinationBrokerIds = new ArrayList<>();
    private Boolean useKafkaAssigner = false;
    private Boolean rebalanceDisk = false;
    private Integer reviewId;
    private Long replicationThrottle;
    private Long executionProgressCheckIntervalMs;
    /**
     * Together with excludeRecentlyRemovedBrokers, the only flag whose default is true.
     */
    private Boolean fastMode = true;

    /**
     * Leaves every field at its declared default; Jackson's default deserialization needs a
     * no-argument constructor to create the object before calling the setters.
     */
    public RebalanceRequest() {

    }

    /**
     * Assigns every argument as is, with no null check and no defaulting. Passing null for a field
     * such as dataFrom or fastMode therefore clears the default the no-argument constructor would
     * have kept and drops that property from the JSON. Arguments are positional, and several
     * neighbours share a type (five Integers in a row, runs of Booleans), so swapped arguments
     * compile silently.
     */
    public RebalanceRequest(List<String> goals, Boolean allowCapacityEstimation, Boolean stopOngoingExecution, Integer concurrentPartitionMovementsPerBroker, Integer maxPartitionMovementsInCluster, Integer concurrentIntraBrokerPartitionMovements, Integer concurrentLeaderMovements, Integer brokerConcurrentLeaderMovements, Boolean skipHardGoalCheck, String excludedTopicsRegex, Boolean useReadyDefaultGoals, DataSource dataFrom, Boolean excludeRecentlyDemotedBrokers, Boolean excludeRecentlyRemovedBrokers, List<String> replicaMovementStrategies, Boolean ignoreProposalCache, List<Long> destinationBrokerIds, Boolean useKafkaAssigner, Boolean rebalanceDisk, Integer reviewId, Long replicationThrottle, Long executionProgressCheckIntervalMs, Boolean fastMode){
        // The list is stored by reference, not copied, as are replicaMovementStrategies and
        // destinationBrokerIds. Later changes the caller makes to a passed list show up in this
        // request, its hash and its JSON.
        this.goals = goals;
        this.allowCapacityEstimation = allowCapacityEstimation;
        this.stopOngoingExecution = stopOngoingExecution;
        this.concurrentPartitionMovementsPerBroker = concurrentPartitionMovementsPerBroker;
        this.maxPartitionMovementsInCluster = maxPartitionMovementsInCluster;
        this.concurrentIntraBrokerPartitionMovements = concurrentIntraBrokerPartitionMovements;
        this.concurrentLeaderMovements = concurrentLeaderMovements;
        this.brokerConcurrentLeaderMovements = brokerConcurrentLeaderMovements;
        this.skipHardGoalCheck = skipHardGoalCheck;
        this.excludedTopicsRegex = excludedTopicsRegex;
        this.useReadyDefaultGoals = useReadyDefaultGoals;
        this.dataFrom = dataFrom;
        this.excludeRecentlyDemotedBrokers = excludeRecentlyDemotedBrokers;
        this.excludeRecentlyRemovedBrokers = excludeRecentlyRemovedBrokers;
        this.replicaMovementStrategies = replicaMovementStrategies;
        this.ignoreProposalCache = ignoreProposalCache;
        this.destinationBrokerIds = destinationBrokerIds;
        this.useKafkaAssigner = useKafkaAssigner;
        this.rebalanceDisk = rebalanceDisk;
        this.reviewId = reviewId;
        this.replicationThrottle = replicationThrottle;
        this.executionProgressCheckIntervalMs = executionProgressCheckIntervalMs;
        this.fastMode = fastMode;
    }

    /**
     * List of goals used to generate proposal
     * @return goals
     */
    @JsonProperty(value = "goals")
    public List<String> getGoals() {
        // Returns the internal list itself, so adding to it changes this request in place.
        return goals;
    }

    public void setGoals(List<String> goals) {
        this.goals = goals;
    }

    /**
     * Whether allow capacity estimation in cluster model (if needed)
     * @return allowCapacityEstimation
     */
    @JsonProperty(value = "allowCapacityEstimation")
    public Boolean getAllowCapacityEstimation() {
        return allowCapacityEstimation;
    }

    public void setAllowCapacityEstimation(Boolean allowCapacityEstimation) {
        this.allowCapacityEstimation = allowCapacityEstimation;
    }

    /**
     * Whether stop an ongoing execution (if any)
     * @return stopOngoingExecution
     */
    @JsonProperty(value = "stopOngoingExecution")
    public Boolean getStopOngoingExecution() {
        return stopOngoingExecution;
    }

    public void setStopOngoingExecution(Boolean stopOngoingExecution) {
        this.stopOngoingExecution = stopOngoingExecution;
    }

    /**
     * When executing this proposal, the maximum number of partitions to move in/out to a particular broker at a time
     * @return concurrentPartitionMovementsPerBroker
     */
    @JsonProperty(value = "concurrentPartitionMovementsPerBroker")
    public Integer getConcurrentPartitionMovementsPerBroker() {
        return concurrentPartitionMovementsPerBroker;
    }

    public void setConcurrentPartitionMovementsPerBroker(Integer concurrentPartitionMovementsPerBroker) {
        this.concurrentPartitionMovementsPerBroker = concurrentPartitionMovementsPerBroker;
    }

    /**
     * When executing this proposal, the maximum number of partition movements in the cluster at a given time
     * @return maxPartitionMovementsInCluster
     */
    @JsonProperty(value = "maxPartitionMovementsInCluster")
    public Integer getMaxPartitionMovementsInCluster() {
        return maxPartitionMovementsInCluster;
    }

    public void setMaxPartitionMovementsInCluster(Integer maxPartitionMovementsInCluster) {
        this.maxPartitionMovementsInCluster = maxPartitionMovementsInCluster;
    }

    /**
     * When executing this proposal, the number of concurrent partition movements between logdirs within a broker
     * @return concurrentIntraBrokerPartitionMovements
     */
    @JsonProperty(value = "concurrentIntraBrokerPartitionMovements")
    public Integer getConcurrentIntraBrokerPartitionMovements() {
        return concurrentIntraBrokerPartitionMovements;
    }

    public void setConcurrentIntraBrokerPartitionMovements(Integer concurrentIntraBrokerPartitionMovements) {
        this.concurrentIntraBrokerPartitionMovements = concurrentIntraBrokerPartitionMovements;
    }

    /**
     * When executing this proposal, the number of leadership movements in a given time
     * @return concurrentLeaderMovements
     */
    @JsonProperty(value = "concurrentLeaderMovements")
    public Integer getConcurrentLeaderMovements() {
        return concurrentLeaderMovements;
    }

    public void setConcurrentLeaderMovements(Integer concurrentLeaderMovements) {
        this.concurrentLeaderMovements = concurrentLeaderMovements;
    }

    /**
     * When executing this proposal, the number of concurrent leader movements allowed per-broker
     * @return brokerConcurrentLeaderMovements
     */
    @JsonProperty(value = "brokerConcurrentLeaderMovements")
    public Integer getBrokerConcurrentLeaderMovements() {
        return brokerConcurrentLeaderMovements;
    }

    public void setBrokerConcurrentLeaderMovements(Integer brokerConcurrentLeaderMovements) {
        this.brokerConcurrentLeaderMovements = brokerConcurrentLeaderMovements;
    }

    /**
     * The whether skip hard goal checks
     * @return skipHardGoalCheck
     */
    @JsonProperty(value = "skipHardGoalCheck")
    public Boolean getSkipHardGoalCheck() {
        return skipHardGoalCheck;
    }

    public void setSkipHardGoalCheck(Boolean skipHardGoalCheck) {
        this.skipHardGoalCheck = skipHardGoalCheck;
    }

    /**
     * The regular expression matching the topics to be excluded in this rebalance
     * @return excludedTopicsRegex
     */
    @JsonProperty(value = "excludedTopicsRegex")
    public String getExcludedTopicsRegex() {
        return excludedTopicsRegex;
    }

    /**
     * The pattern is kept as a plain string; nothing here compiles or checks it.
     */
    public void setExcludedTopicsRegex(String excludedTopicsRegex) {
        this.excludedTopicsRegex = excludedTopicsRegex;
    }

    /**
     * Whether rebalance using ready goals
     * @return useReadyDefaultGoals
     */
    @JsonProperty(value = "useReadyDefaultGoals")
    public Boolean getUseReadyDefaultGoals() {
        return useReadyDefaultGoals;
    }

    public void setUseReadyDefaultGoals(Boolean useReadyDefaultGoals) {
        this.useReadyDefaultGoals = useReadyDefaultGoals;
    }

    /**
     * The source for training samples
     * @return dataFrom
     */
    @JsonProperty(value = "dataFrom")
    public DataSource getDataFrom() {
        return dataFrom;
    }

    /**
     * Accepts null, which discards the VALID_WINDOWS default and leaves dataFrom out of the
     * serialized request.
     */
    public void setDataFrom(DataSource dataFrom) {
        this.dataFrom = dataFrom;
    }

    /**
     * Whether exclude recently demoted brokers or not
     * @return excludeRecentlyDemotedBrokers
     */
    @JsonProperty(value = "excludeRecentlyDemotedBrokers")
    public Boolean getExcludeRecentlyDemotedBrokers() {
        return excludeRecentlyDemotedBrokers;
    }

    public void setExcludeRecentlyDemotedBrokers(Boolean excludeRecentlyDemotedBrokers) {
        this.excludeRecentlyDemotedBrokers = excludeRecentlyDemotedBrokers;
    }

    /**
     * Whether exclude recently removed brokers or not
     * @return excludeRecentlyRemovedBrokers
     */
    @JsonProperty(value = "excludeRecentlyRemovedBrokers")
    public Boolean getExcludeRecentlyRemovedBrokers() {
        return excludeRecentlyRemovedBrokers;
    }

    public void setExcludeRecentlyRemovedBrokers(Boolean excludeRecentlyRemovedBrokers) {
        this.excludeRecentlyRemovedBrokers = excludeRecentlyRemovedBrokers;
    }

    /**
     * The replica movement strategies to use
     * @return replicaMovementStrategies
     */
    @JsonProperty(value = "replicaMovementStrategies")
    public List<String> getReplicaMovementStrategies() {
        return replicaMovementStrategies;
    }

    /**
     * Setting null removes replicaMovementStrategies from the JSON, whereas an empty list is still
     * sent as [].
     */
    public void setReplicaMovementStrategies(List<String> replicaMovementStrategies) {
        this.replicaMovementStrategies = replicaMovementStrategies;
    }

    /**
     * Whether ignore the cached proposal(if any) or not
     * @return ignoreProposalCache
     */
    @JsonProperty(value = "ignoreProposalCache")
    public Boolean getIgnoreProposalCache() {
        return ignoreProposalCache;
    }

    public void setIgnoreProposalCache(Boolean ignoreProposalCache) {
        this.ignoreProposalCache = ignoreProposalCache;
    }

    /**
     * The broker ids to include replicas from
     * @return destinationBrokerIds
     */
    @JsonProperty(value = "destinationBrokerIds")
    public List<Long> getDestinationBrokerIds() {
        // Broker ids are held as Long values; as with the other lists, the caller receives the
        // live list, not a copy.
        return destinationBrokerIds;
    }

    public void setDestinationBrokerIds(List<Long> destinationBrokerIds) {
        this.destinationBrokerIds = destinationBrokerIds;
    }

    /**
     * Whether use Kafka assigner mode or not
     * @return useKafkaAssigner
     */
    @JsonProperty(value = "useKafkaAssigner")
    public Boolean getUseKafkaAssigner() {
        return useKafkaAssigner;
    }

    public void setUseKafkaAssigner(Boolean useKafkaAssigner) {
        this.useKafkaAssigner = useKafkaAssigner;
    }

    /**
     * Whether generate proposal for intra-broker balancing or not
     * @return rebalanceDisk
     */
    @JsonProperty(value = "rebalanceDisk")
    public Boolean getRebalanceDisk() {
        return rebalanceDisk;
    }

    public void setRebalanceDisk(Boolean rebalanceDisk) {
        this.rebalanceDisk = rebalanceDisk;
    }

    /**
     * Id for approving purgatory request
     * @return reviewId
     */
    @JsonProperty(value = "reviewId")
    public Integer getReviewId() {
        // reviewId has no default, so it stays out of the JSON until a value is set.
        return reviewId;
    }

    public void setReviewId(Integer reviewId) {
        this.reviewId = reviewId;
    }

    /**
     * The replication throttle to applied for this proposal execution, in bytes/sec unit of data
     * @return replicationThrottle
     */
    @JsonProperty(value = "replicationThrottle")
    public Long getReplicationThrottle() {
        // Returned exactly as stored, with no unit conversion; null means no throttle property is
        // sent at all.
        return replicationThrottle;
    }

    public void setReplicationThrottle(Long replicationThrottle) {
        this.replicationThrottle = replicationThrottle;
    }

    /**
     * The execution progress check interval in milliseconds
     * @return executionProgressCheckIntervalMs
     */
    @JsonProperty(value = "executionProgressCheckIntervalMs")
    public Long getExecutionProgressCheckIntervalMs() {
        return executionProgressCheckIntervalMs;
    }

    public void setExecutionProgressCheckIntervalMs(Long executionProgressCheckIntervalMs) {
        this.executionProgressCheckIntervalMs = executionProgressCheckIntervalMs;
    }

    /**
     * Whether to execute proposals in a fast mode
     * @return fastMode
     */
    @JsonProperty(value = "fastMode")
    public Boolean getFastMode() {
        return fastMode;
    }

    public void setFastMode(Boolean fastMode) {
        this.fastMode = fastMode;
    }

    /**
     * Two requests are equal only if they are the same concrete class and all twenty-three fields
     * match under Objects.equals, which treats two nulls as equal. Lists compare element by
     * element in order, so goals [a, b] and [b, a] are not equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // getClass rather than instanceof means an instance of a subclass never equals a plain
        // RebalanceRequest, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        RebalanceRequest rebalanceRequest = (RebalanceRequest) o;
        // Boolean fields compare by value, so a flag set to Boolean.FALSE equals the default
        // false, but a flag set to null does not.
        return Objects.equals(goals, rebalanceRequest.goals)
                && Objects.equals(allowCapacityEstimation, rebalanceRequest.allowCapacityEstimation)
                && Objects.equals(stopOngoingExecution, rebalanceRequest.stopOngoingExecution)
                && Objects.equals(concurrentPartitionMovementsPerBroker, rebalanceRequest.concurrentPartitionMovementsPerBroker)
                && Objects.equals(maxPartitionMovementsInCluster, rebalanceRequest.maxPartitionMovementsInCluster)
                && Objects.equals(concurrentIntraBrokerPartitionMovements, rebalanceRequest.concurrentIntraBrokerPartitionMovements)
                && Objects.equals(concurrentLeaderMovements, rebalanceRequest.concurrentLeaderMovements)
                && Objects.equals(brokerConcurrentLeaderMovements, rebalanceRequest.brokerConcurrentLeaderMovements)
                && Objects.equals(skipHardGoalCheck, rebalanceRequest.skipHardGoalCheck)
                && Objects.equals(excludedTopicsRegex, rebalanceRequest.excludedTopicsRegex)
                && Objects.equals(useReadyDefaultGoals, rebalanceRequest.useReadyDefaultGoals)
                && Objects.equals(dataFrom, rebalanceRequest.dataFrom)
                && Objects.equals(excludeRecentlyDemotedBrokers, rebalanceRequest.excludeRecentlyDemotedBrokers)
                && Objects.equals(excludeRecentlyRemovedBrokers, rebalanceRequest.excludeRecentlyRemovedBrokers)
                && Objects.equals(replicaMovementStrategies, rebalanceRequest.replicaMovementStrategies)
                && Objects.equals(ignoreProposalCache, rebalanceRequest.ignoreProposalCache)
                && Objects.equals(destinationBrokerIds, rebalanceRequest.destinationBrokerIds)
                && Objects.equals(useKafkaAssigner, rebalanceRequest.useKafkaAssigner)
                && Objects.equals(rebalanceDisk, rebalanceRequest.rebalanceDisk)
                && Objects.equals(reviewId, rebalanceRequest.reviewId)
                && Objects.equals(replicationThrottle, rebalanceRequest.replicationThrottle)
                && Objects.equals(executionProgressCheckIntervalMs, rebalanceRequest.executionProgressCheckIntervalMs)
                && Objects.equals(fastMode, rebalanceRequest.fastMode);
    }

    /**
     * Hashes the same twenty-three fields that equals compares, so equal requests get equal
     * hashes. Every field is mutable and the lists are shared by reference, so a request changed
     * after being put in a hash-based set or map may no longer be found there.
     */
    @Override
    public int hashCode() {
        return Objects.hash(goals, allowCapacityEstimation, stopOngoingExecution, concurrentPartitionMovementsPerBroker, maxPartitionMovementsInCluster, concurrentIntraBrokerPartitionMovements, concurrentLeaderMovements, brokerConcurrentLeaderMovements, skipHardGoalCheck, excludedTopicsRegex, useReadyDefaultGoals, dataFrom, excludeRecentlyDemotedBrokers, excludeRecentlyRemovedBrokers, replicaMovementStrategies, ignoreProposalCache, destinationBrokerIds, useKafkaAssigner, rebalanceDisk, reviewId, replicationThrottle, executionProgressCheckIntervalMs, fastMode);
    }

    
    /**
     * Builds a multi-line text form with one field per line, in declaration order, for logs and
     * debugging; it is not the JSON representation.
     */
    @Override
    public String toString()  {
        StringBuilder sb = new StringBuilder();
        // The header is a fixed literal, so the class name printed does not follow the runtime
        // class.
        sb.append("class RebalanceRequest {\n");
        
        // Each value goes through toIndentedString, so a null prints as null and a multi-line
        // value stays indented under its field name.
        sb.append("    goals: ").append(toIndentedString(goals)).append("\n");
        sb.append("    allowCapacityEstimation: ").append(toIndentedString(allowCapacityEstimation)).append("\n");
        sb.append("    stopOngoingExecution: ").append(toIndentedString(stopOngoingExecution)).append("\n");
        sb.append("    concurrentPartitionMovementsPerBroker: ").append(toIndentedString(concurrentPartitionMovementsPerBroker)).append("\n");
        sb.append("    maxPartitionMovementsInCluster: ").append(toIndentedString(maxPartitionMovementsInCluster)).append("\n");
        sb.append("    concurrentIntraBrokerPartitionMovements: ").append(toIndentedString(concurrentIntraBrokerPartitionMovements)).append("\n");
        sb.append("    concurrentLeaderMovements: ").append(toIndentedString(concurrentLeaderMovements)).append("\n");
        sb.append("    brokerConcurrentLeaderMovements: ").append(toIndentedString(brokerConcurrentLeaderMovements)).append("\n");
        sb.append("    skipHardGoalCheck: ").append(toIndentedString(skipHardGoalCheck)).append("\n");
        sb.append("    excludedTopicsRegex: ").append(toIndentedString(excludedTopicsRegex)).append("\n");
        sb.append("    useReadyDefaultGoals: ").append(toIndentedString(useReadyDefaultGoals)).append("\n");
        sb.append("    dataFrom: ").append(toIndentedString(dataFrom)).append("\n");
        sb.append("    excludeRecentlyDemotedBrokers: ").append(toIndentedString(excludeRecentlyDemotedBrokers)).append("\n");
        sb.append("    excludeRecentlyRemovedBrokers: ").append(toIndentedString(excludeRecentlyRemovedBrokers)).append("\n");
        sb.append("    replicaMovementStrategies: ").append(toIndentedString(replicaMovementStrategies)).append("\n");
        sb.append("    ignoreProposalCache: ").append(toIndentedString(ignoreProposalCache)).append("\n");
        sb.append("    destinationBrokerIds: ").append(toIndentedString(destinationBrokerIds)).append("\n");
        sb.append("    useKafkaAssigner: ").append(toIndentedString(useKafkaAssigner)).append("\n");
        sb.append("    rebalanceDisk: ").append(toIndentedString(rebalanceDisk)).append("\n");
        sb.append("    reviewId: ").append(toIndentedString(reviewId)).append("\n");
        sb.append("    replicationThrottle: ").append(toIndentedString(replicationThrottle)).append("\n");
        sb.append("    executionProgressCheckIntervalMs: ").append(toIndentedString(executionProgressCheckIntervalMs)).append("\n");
        sb.append("    fastMode: ").append(toIndentedString(fastMode)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(Object o) {
        // A null field becomes the literal text null instead of failing on the toString call
        // below.
        if (o == null) {
            return "null";
        }
        // Indents every line after the first by four spaces. A value printing as a, newline, b
        // comes out as a, newline, four spaces, b. Single-line values, such as a list printed as
        // [x, y], are returned unchanged.
        return o.toString().replace("\n", "\n    ");
    }

}
