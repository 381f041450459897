/*
 * Holds fourteen JSON-mapped values (movement counts, megabyte sizes, a window count, a partition
 * percentage, excluded topic names and broker ids, before and after scores, and a provision status
 * with recommendation text) and lets Jackson read and write them as one object. Each value can be
 * set three ways: a chaining method that returns this, a set method that Jackson calls while
 * reading, or the nested Builder, which writes the fields directly. Lists are stored by reference
 * throughout, so the object, its builders and any caller that passed in a list all share that
 * list. equals, hashCode and toString all cover the same fourteen fields.
 */
package io.arenadata.adscc.ui.cruise.control.client.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonValue;

import jakarta.annotation.Nonnull;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * OptimizerResult
 */
@JsonPropertyOrder({
    // Fixes the order in which Jackson writes the properties; reading accepts them in any order. A
    // new property needs its constant added here as well as on its getter and setter, or it is
    // written after the listed ones.
    OptimizerResult.JSON_PROPERTY_NUM_REPLICA_MOVEMENTS,
    OptimizerResult.JSON_PROPERTY_DATA_TO_MOVE_M_B,
    OptimizerResult.JSON_PROPERTY_NUM_INTRA_BROKER_REPLICA_MOVEMENTS,
    OptimizerResult.JSON_PROPERTY_INTRA_BROKER_DATA_TO_MOVE_M_B,
    OptimizerResult.JSON_PROPERTY_NUM_LEADER_MOVEMENTS,
    OptimizerResult.JSON_PROPERTY_RECENT_WINDOWS,
    OptimizerResult.JSON_PROPERTY_MONITORED_PARTITIONS_PERCENTAGE,
    OptimizerResult.JSON_PROPERTY_EXCLUDED_TOPICS,
    OptimizerResult.JSON_PROPERTY_EXCLUDED_BROKERS_FOR_REPLICA_MOVE,
    OptimizerResult.JSON_PROPERTY_EXCLUDED_BROKERS_FOR_LEADERSHIP,
    OptimizerResult.JSON_PROPERTY_ON_DEMAND_BALANCEDNESS_SCORE_BEFORE,
    OptimizerResult.JSON_PROPERTY_ON_DEMAND_BALANCEDNESS_SCORE_AFTER,
    OptimizerResult.JSON_PROPERTY_PROVISION_STATUS,
    OptimizerResult.JSON_PROPERTY_PROVISION_RECOMMENDATION
})
public class OptimizerResult {
  // Each JSON name is a constant, so the order list, getter and setter annotations all use one
  // spelling; changing it here renames the property for both reading and writing.
  public static final String JSON_PROPERTY_NUM_REPLICA_MOVEMENTS = "numReplicaMovements";
  // @Nonnull is only a marker and nothing in this class checks it, so scalar fields stay null
  // until set and a null passed to any setter or builder method is stored as is. Such a field is
  // then written as null, because every getter uses Include.ALWAYS.
  @Nonnull private Integer numReplicaMovements;

  public static final String JSON_PROPERTY_DATA_TO_MOVE_M_B = "dataToMoveMB";
  // Sizes use Long while counts use Integer, so a size above Integer.MAX_VALUE still fits.
  @Nonnull private Long dataToMoveMB;

  public static final String JSON_PROPERTY_NUM_INTRA_BROKER_REPLICA_MOVEMENTS = "numIntraBrokerReplicaMovements";
  @Nonnull private Integer numIntraBrokerReplicaMovements;

  public static final String JSON_PROPERTY_INTRA_BROKER_DATA_TO_MOVE_M_B = "intraBrokerDataToMoveMB";
  @Nonnull private Long intraBrokerDataToMoveMB;

  public static final String JSON_PROPERTY_NUM_LEADER_MOVEMENTS = "numLeaderMovements";
  @Nonnull private Integer numLeaderMovements;

  public static final String JSON_PROPERTY_RECENT_WINDOWS = "recentWindows";
  @Nonnull private Integer recentWindows;

  public static final String JSON_PROPERTY_MONITORED_PARTITIONS_PERCENTAGE = "monitoredPartitionsPercentage";
  @Nonnull private Double monitoredPartitionsPercentage;

  public static final String JSON_PROPERTY_EXCLUDED_TOPICS = "excludedTopics";
  // Lists start empty rather than null, so a freshly constructed object is written with [] for
  // each list. A setter can still replace them with null, which the add...Item methods repair.
  @Nonnull private List<String> excludedTopics = new ArrayList<>();

  public static final String JSON_PROPERTY_EXCLUDED_BROKERS_FOR_REPLICA_MOVE = "excludedBrokersForReplicaMove";
  @Nonnull private List<Integer> excludedBrokersForReplicaMove = new ArrayList<>();

  public static final String JSON_PROPERTY_EXCLUDED_BROKERS_FOR_LEADERSHIP = "excludedBrokersForLeadership";
  @Nonnull private List<Integer> excludedBrokersForLeadership = new ArrayList<>();

  public static final String JSON_PROPERTY_ON_DEMAND_BALANCEDNESS_SCORE_BEFORE = "onDemandBalancednessScoreBefore";
  @Nonnull private Double onDemandBalancednessScoreBefore;

  public static final String JSON_PROPERTY_ON_DEMAND_BALANCEDNESS_SCORE_AFTER = "onDemandBalancednessScoreAfter";
  @Nonnull private Double onDemandBalancednessScoreAfter;

  public static final String JSON_PROPERTY_PROVISION_STATUS = "provisionStatus";
  @Nonnull private ProvisionStatusEnum provisionStatus;

  public static final String JSON_PROPERTY_PROVISION_RECOMMENDATION = "provisionRecommendation";
  @Nonnull private String provisionRecommendation;


  /**
   * Gets or Sets provisionStatus
   */
  public enum ProvisionStatusEnum {

    /**
     * String.valueOf on a literal yields the same text, so each constant's JSON value equals its
     * own name; for example, RIGHT_SIZED maps to "RIGHT_SIZED".
     */
    UNDER_PROVISIONED(String.valueOf("UNDER_PROVISIONED")), RIGHT_SIZED(String.valueOf("RIGHT_SIZED")), OVER_PROVISIONED(String.valueOf("OVER_PROVISIONED")), UNDECIDED(String.valueOf("UNDECIDED"));

    /**
     * Set once in the constructor and read by getValue, toString and fromValue; it is non-null for
     * all four constants.
     */
    private String value;

    ProvisionStatusEnum(String value) {
      this.value = value;
    }

    /**
     * Makes Jackson write a constant as this plain string rather than as an object.
     */
    @JsonValue
    public String getValue() {
      return value;
    }

    @Override
    public String toString() {
      return String.valueOf(value);
    }

    /**
     * Jackson calls this to turn a JSON string into a constant. The match is exact and
     * case-sensitive: "RIGHT_SIZED" gives RIGHT_SIZED, while "right_sized" or any other text falls
     * through to the throw. A null argument also ends at the throw, since equals(null) is false
     * for every constant.
     */
    @JsonCreator
    public static ProvisionStatusEnum fromValue(String value) {
      for (ProvisionStatusEnum b : ProvisionStatusEnum.values()) {
        if (b.value.equals(value)) {
          return b;
        }
      }
      // The message carries the rejected text, and the exception propagates, so one unknown status
      // makes reading the whole object fail.
      throw new IllegalArgumentException("Unexpected value '" + value + "'");
    }
  }


  // Chaining form of setNumReplicaMovements: it stores the value and returns this so calls can be
  // strung together. It has no Jackson annotation and no set prefix, so reading JSON goes through
  // the set method instead.
  public OptimizerResult numReplicaMovements(@Nonnull Integer numReplicaMovements) {
    this.numReplicaMovements = numReplicaMovements;
    return this;
  }

  /**
   * Get numReplicaMovements
   * @return numReplicaMovements
   */
  @Nonnull
  @JsonProperty(JSON_PROPERTY_NUM_REPLICA_MOVEMENTS)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)

  public Integer getNumReplicaMovements() {
    return numReplicaMovements;
  }


  // The setter Jackson calls when reading this property; the getter's annotations govern writing.
  // Both must keep the same JSON name, or the property would be written under one name and read
  // under another.
  @JsonProperty(JSON_PROPERTY_NUM_REPLICA_MOVEMENTS)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setNumReplicaMovements(@Nonnull Integer numReplicaMovements) {
    this.numReplicaMovements = numReplicaMovements;
  }


  public OptimizerResult dataToMoveMB(@Nonnull Long dataToMoveMB) {
    this.dataToMoveMB = dataToMoveMB;
    return this;
  }

  /**
   * Get dataToMoveMB
   * @return dataToMoveMB
   */
  @Nonnull
  @JsonProperty(JSON_PROPERTY_DATA_TO_MOVE_M_B)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)

  public Long getDataToMoveMB() {
    return dataToMoveMB;
  }


  @JsonProperty(JSON_PROPERTY_DATA_TO_MOVE_M_B)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setDataToMoveMB(@Nonnull Long dataToMoveMB) {
    this.dataToMoveMB = dataToMoveMB;
  }


  public OptimizerResult numIntraBrokerReplicaMovements(@Nonnull Integer numIntraBrokerReplicaMovements) {
    this.numIntraBrokerReplicaMovements = numIntraBrokerReplicaMovements;
    return this;
  }

  /**
   * Get numIntraBrokerReplicaMovements
   * @return numIntraBrokerReplicaMovements
   */
  @Nonnull
  @JsonProperty(JSON_PROPERTY_NUM_INTRA_BROKER_REPLICA_MOVEMENTS)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)

  public Integer getNumIntraBrokerReplicaMovements() {
    return numIntraBrokerReplicaMovements;
  }


  @JsonProperty(JSON_PROPERTY_NUM_INTRA_BROKER_REPLICA_MOVEMENTS)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setNumIntraBrokerReplicaMovements(@Nonnull Integer numIntraBrokerReplicaMovements) {
    this.numIntraBrokerReplicaMovements = numIntraBrokerReplicaMovements;
  }


  public OptimizerResult intraBrokerDataToMoveMB(@Nonnull Long intraBrokerDataToMoveMB) {
    this.intraBrokerDataToMoveMB = intraBrokerDataToMoveMB;
    return this;
  }

  /**
   * Get intraBrokerDataToMoveMB
   * @return intraBrokerDataToMoveMB
   */
  @Nonnull
  @JsonProperty(JSON_PROPERTY_INTRA_BROKER_DATA_TO_MOVE_M_B)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)

  public Long getIntraBrokerDataToMoveMB() {
    return intraBrokerDataToMoveMB;
  }


  @JsonProperty(JSON_PROPERTY_INTRA_BROKER_DATA_TO_MOVE_M_B)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setIntraBrokerDataToMoveMB(@Nonnull Long intraBrokerDataToMoveMB) {
    this.intraBrokerDataToMoveMB = intraBrokerDataToMoveMB;
  }


  public OptimizerResult numLeaderMovements(@Nonnull Integer numLeaderMovements) {
    this.numLeaderMovements = numLeaderMovements;
    return this;
  }

  /**
   * Get numLeaderMovements
   * @return numLeaderMovements
   */
  @Nonnull
  @JsonProperty(JSON_PROPERTY_NUM_LEADER_MOVEMENTS)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)

  public Integer getNumLeaderMovements() {
    return numLeaderMovements;
  }


  @JsonProperty(JSON_PROPERTY_NUM_LEADER_MOVEMENTS)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setNumLeaderMovements(@Nonnull Integer numLeaderMovements) {
    this.numLeaderMovements = numLeaderMovements;
  }


  public OptimizerResult recentWindows(@Nonnull Integer recentWindows) {
    this.recentWindows = recentWindows;
    return this;
  }

  /**
   * Get recentWindows
   * @return recentWindows
   */
  @Nonnull
  @JsonProperty(JSON_PROPERTY_RECENT_WINDOWS)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)

  public Integer getRecentWindows() {
    return recentWindows;
  }


  @JsonProperty(JSON_PROPERTY_RECENT_WINDOWS)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setRecentWindows(@Nonnull Integer recentWindows) {
    this.recentWindows = recentWindows;
  }


  // The value is stored as given; nothing here limits it to 0 through 100 or to any other range.
  public OptimizerResult monitoredPartitionsPercentage(@Nonnull Double monitoredPartitionsPercentage) {
    this.monitoredPartitionsPercentage = monitoredPartitionsPercentage;
    return this;
  }

  /**
   * Get monitoredPartitionsPercentage
   * @return monitoredPartitionsPercentage
   */
  @Nonnull
  @JsonProperty(JSON_PROPERTY_MONITORED_PARTITIONS_PERCENTAGE)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)

  public Double getMonitoredPartitionsPercentage() {
    return monitoredPartitionsPercentage;
  }


  @JsonProperty(JSON_PROPERTY_MONITORED_PARTITIONS_PERCENTAGE)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setMonitoredPartitionsPercentage(@Nonnull Double monitoredPartitionsPercentage) {
    this.monitoredPartitionsPercentage = monitoredPartitionsPercentage;
  }


  // Stores the caller's list itself, not a copy: later changes to that list show up here, and
  // add...Item calls change the caller's list.
  public OptimizerResult excludedTopics(@Nonnull List<String> excludedTopics) {
    this.excludedTopics = excludedTopics;
    return this;
  }

  // Appends one topic name, first creating an empty list if the field was set to null. Duplicates
  // and null items are appended as given. If the stored list came from a caller and cannot grow,
  // such as one from List.of, add throws UnsupportedOperationException.
  public OptimizerResult addExcludedTopicsItem(String excludedTopicsItem) {
    if (this.excludedTopics == null) {
      this.excludedTopics = new ArrayList<>();
    }
    this.excludedTopics.add(excludedTopicsItem);
    return this;
  }

  /**
   * Get excludedTopics
   * @return excludedTopics
   */
  @Nonnull
  @JsonProperty(JSON_PROPERTY_EXCLUDED_TOPICS)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)

  public List<String> getExcludedTopics() {
    // Returns the stored list rather than a copy, so a caller that modifies it changes this object
    // and its equals and hashCode results.
    return excludedTopics;
  }


  // Jackson calls this with the list it built from the JSON array; an explicit JSON null stores
  // null, which a later add...Item call replaces with an empty list.
  @JsonProperty(JSON_PROPERTY_EXCLUDED_TOPICS)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setExcludedTopics(@Nonnull List<String> excludedTopics) {
    this.excludedTopics = excludedTopics;
  }


  public OptimizerResult excludedBrokersForReplicaMove(@Nonnull List<Integer> excludedBrokersForReplicaMove) {
    this.excludedBrokersForReplicaMove = excludedBrokersForReplicaMove;
    return this;
  }

  // Same rule as addExcludedTopicsItem: a null list is replaced by a new empty one before
  // appending, and a broker id is added even if it is already present.
  public OptimizerResult addExcludedBrokersForReplicaMoveItem(Integer excludedBrokersForReplicaMoveItem) {
    if (this.excludedBrokersForReplicaMove == null) {
      this.excludedBrokersForReplicaMove = new ArrayList<>();
    }
    this.excludedBrokersForReplicaMove.add(excludedBrokersForReplicaMoveItem);
    return this;
  }

  /**
   * Get excludedBrokersForReplicaMove
   * @return excludedBrokersForReplicaMove
   */
  @Nonnull
  @JsonProperty(JSON_PROPERTY_EXCLUDED_BROKERS_FOR_REPLICA_MOVE)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)

  public List<Integer> getExcludedBrokersForReplicaMove() {
    return excludedBrokersForReplicaMove;
  }


  @JsonProperty(JSON_PROPERTY_EXCLUDED_BROKERS_FOR_REPLICA_MOVE)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setExcludedBrokersForReplicaMove(@Nonnull List<Integer> excludedBrokersForReplicaMove) {
    this.excludedBrokersForReplicaMove = excludedBrokersForReplicaMove;
  }


  public OptimizerResult excludedBrokersForLeadership(@Nonnull List<Integer> excludedBrokersForLeadership) {
    this.excludedBrokersForLeadership = excludedBrokersForLeadership;
    return this;
  }

  public OptimizerResult addExcludedBrokersForLeadershipItem(Integer excludedBrokersForLeadershipItem) {
    if (this.excludedBrokersForLeadership == null) {
      this.excludedBrokersForLeadership = new ArrayList<>();
    }
    this.excludedBrokersForLeadership.add(excludedBrokersForLeadershipItem);
    return this;
  }

  /**
   * Get excludedBrokersForLeadership
   * @return excludedBrokersForLeadership
   */
  @Nonnull
  @JsonProperty(JSON_PROPERTY_EXCLUDED_BROKERS_FOR_LEADERSHIP)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)

  public List<Integer> getExcludedBrokersForLeadership() {
    return excludedBrokersForLeadership;
  }


  @JsonProperty(JSON_PROPERTY_EXCLUDED_BROKERS_FOR_LEADERSHIP)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setExcludedBrokersForLeadership(@Nonnull List<Integer> excludedBrokersForLeadership) {
    this.excludedBrokersForLeadership = excludedBrokersForLeadership;
  }


  // Any Double is accepted, including NaN; no relation to the after score is checked.
  public OptimizerResult onDemandBalancednessScoreBefore(@Nonnull Double onDemandBalancednessScoreBefore) {
    this.onDemandBalancednessScoreBefore = onDemandBalancednessScoreBefore;
    return this;
  }

  /**
   * Get onDemandBalancednessScoreBefore
   * @return onDemandBalancednessScoreBefore
   */
  @Nonnull
  @JsonProperty(JSON_PROPERTY_ON_DEMAND_BALANCEDNESS_SCORE_BEFORE)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)

  public Double getOnDemandBalancednessScoreBefore() {
    return onDemandBalancednessScoreBefore;
  }


  @JsonProperty(JSON_PROPERTY_ON_DEMAND_BALANCEDNESS_SCORE_BEFORE)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setOnDemandBalancednessScoreBefore(@Nonnull Double onDemandBalancednessScoreBefore) {
    this.onDemandBalancednessScoreBefore = onDemandBalancednessScoreBefore;
  }


  public OptimizerResult onDemandBalancednessScoreAfter(@Nonnull Double onDemandBalancednessScoreAfter) {
    this.onDemandBalancednessScoreAfter = onDemandBalancednessScoreAfter;
    return this;
  }

  /**
   * Get onDemandBalancednessScoreAfter
   * @return onDemandBalancednessScoreAfter
   */
  @Nonnull
  @JsonProperty(JSON_PROPERTY_ON_DEMAND_BALANCEDNESS_SCORE_AFTER)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)

  public Double getOnDemandBalancednessScoreAfter() {
    return onDemandBalancednessScoreAfter;
  }


  @JsonProperty(JSON_PROPERTY_ON_DEMAND_BALANCEDNESS_SCORE_AFTER)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setOnDemandBalancednessScoreAfter(@Nonnull Double onDemandBalancednessScoreAfter) {
    this.onDemandBalancednessScoreAfter = onDemandBalancednessScoreAfter;
  }


  // Accepts any of the four constants or null; to set it from text, go through
  // ProvisionStatusEnum.fromValue, which rejects unknown strings.
  public OptimizerResult provisionStatus(@Nonnull ProvisionStatusEnum provisionStatus) {
    this.provisionStatus = provisionStatus;
    return this;
  }

  /**
   * Get provisionStatus
   * @return provisionStatus
   */
  @Nonnull
  @JsonProperty(JSON_PROPERTY_PROVISION_STATUS)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)

  public ProvisionStatusEnum getProvisionStatus() {
    return provisionStatus;
  }


  @JsonProperty(JSON_PROPERTY_PROVISION_STATUS)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setProvisionStatus(@Nonnull ProvisionStatusEnum provisionStatus) {
    this.provisionStatus = provisionStatus;
  }


  public OptimizerResult provisionRecommendation(@Nonnull String provisionRecommendation) {
    this.provisionRecommendation = provisionRecommendation;
    return this;
  }

  /**
   * Get provisionRecommendation
   * @return provisionRecommendation
   */
  @Nonnull
  @JsonProperty(JSON_PROPERTY_PROVISION_RECOMMENDATION)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)

  public String getProvisionRecommendation() {
    return provisionRecommendation;
  }


  @JsonProperty(JSON_PROPERTY_PROVISION_RECOMMENDATION)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setProvisionRecommendation(@Nonnull String provisionRecommendation) {
    this.provisionRecommendation = provisionRecommendation;
  }



  // Two results are equal only when they have exactly the same class and all fourteen fields match
  // by Objects.equals, so a subclass instance never equals a plain OptimizerResult.
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    OptimizerResult optimizerResult = (OptimizerResult) o;
    // Doubles compare with Double.equals, so NaN equals NaN while 0.0 and -0.0 differ. Lists
    // compare element by element in order, so [1, 2] and [2, 1] are unequal.
    return Objects.equals(this.numReplicaMovements, optimizerResult.numReplicaMovements) &&
        Objects.equals(this.dataToMoveMB, optimizerResult.dataToMoveMB) &&
        Objects.equals(this.numIntraBrokerReplicaMovements, optimizerResult.numIntraBrokerReplicaMovements) &&
        Objects.equals(this.intraBrokerDataToMoveMB, optimizerResult.intraBrokerDataToMoveMB) &&
        Objects.equals(this.numLeaderMovements, optimizerResult.numLeaderMovements) &&
        Objects.equals(this.recentWindows, optimizerResult.recentWindows) &&
        Objects.equals(this.monitoredPartitionsPercentage, optimizerResult.monitoredPartitionsPercentage) &&
        Objects.equals(this.excludedTopics, optimizerResult.excludedTopics) &&
        Objects.equals(this.excludedBrokersForReplicaMove, optimizerResult.excludedBrokersForReplicaMove) &&
        Objects.equals(this.excludedBrokersForLeadership, optimizerResult.excludedBrokersForLeadership) &&
        Objects.equals(this.onDemandBalancednessScoreBefore, optimizerResult.onDemandBalancednessScoreBefore) &&
        Objects.equals(this.onDemandBalancednessScoreAfter, optimizerResult.onDemandBalancednessScoreAfter) &&
        Objects.equals(this.provisionStatus, optimizerResult.provisionStatus) &&
        Objects.equals(this.provisionRecommendation, optimizerResult.provisionRecommendation);
  }

  // Hashes the same fields that equals compares, so equal objects get equal hashes. Because fields
  // and shared lists can change, an object mutated after being put into a hash-based set or map
  // may no longer be found there.
  @Override
  public int hashCode() {
    return Objects.hash(numReplicaMovements, dataToMoveMB, numIntraBrokerReplicaMovements, intraBrokerDataToMoveMB, numLeaderMovements, recentWindows, monitoredPartitionsPercentage, excludedTopics, excludedBrokersForReplicaMove, excludedBrokersForLeadership, onDemandBalancednessScoreBefore, onDemandBalancednessScoreAfter, provisionStatus, provisionRecommendation);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class OptimizerResult {\n");
    
    // Each field goes on its own line indented by four spaces; toIndentedString indents any line
    // breaks inside a value again so they stay under their field.
    sb.append("    numReplicaMovements: ").append(toIndentedString(numReplicaMovements)).append("\n");
    sb.append("    dataToMoveMB: ").append(toIndentedString(dataToMoveMB)).append("\n");
    sb.append("    numIntraBrokerReplicaMovements: ").append(toIndentedString(numIntraBrokerReplicaMovements)).append("\n");
    sb.append("    intraBrokerDataToMoveMB: ").append(toIndentedString(intraBrokerDataToMoveMB)).append("\n");
    sb.append("    numLeaderMovements: ").append(toIndentedString(numLeaderMovements)).append("\n");
    sb.append("    recentWindows: ").append(toIndentedString(recentWindows)).append("\n");
    sb.append("    monitoredPartitionsPercentage: ").append(toIndentedString(monitoredPartitionsPercentage)).append("\n");
    sb.append("    excludedTopics: ").append(toIndentedString(excludedTopics)).append("\n");
    sb.append("    excludedBrokersForReplicaMove: ").append(toIndentedString(excludedBrokersForReplicaMove)).append("\n");
    sb.append("    excludedBrokersForLeadership: ").append(toIndentedString(excludedBrokersForLeadership)).append("\n");
    sb.append("    onDemandBalancednessScoreBefore: ").append(toIndentedString(onDemandBalancednessScoreBefore)).append("\n");
    sb.append("    onDemandBalancednessScoreAfter: ").append(toIndentedString(onDemandBalancednessScoreAfter)).append("\n");
    sb.append("    provisionStatus: ").append(toIndentedString(provisionStatus)).append("\n");
    sb.append("    provisionRecommendation: ").append(toIndentedString(provisionRecommendation)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    // A null field prints as the word null instead of failing on toString.
    if (o == null) {
      return "null";
    }
    // Indents every line after the first: a value printing as a, newline, b becomes a, newline,
    // four spaces, b.
    return o.toString().replace("\n", "\n    ");
  }


  // Wraps one OptimizerResult and writes its fields directly, skipping the set methods; build
  // hands over that same object rather than a copy.
  public static class Builder {

    /**
     * The object under construction. build sets it to null, after which any setter call throws
     * NullPointerException and a second build returns null.
     */
    private OptimizerResult instance;

    /**
     * Starts from a new OptimizerResult, so unset scalars stay null and unset lists stay empty.
     */
    public Builder() {
      this(new OptimizerResult());
    }

    /**
     * Lets a subclass builder wrap an existing instance, whose fields its methods then change in
     * place.
     */
    protected Builder(OptimizerResult instance) {
      this.instance = instance;
    }

    public OptimizerResult.Builder numReplicaMovements(Integer numReplicaMovements) {
      this.instance.numReplicaMovements = numReplicaMovements;
      return this;
    }
    public OptimizerResult.Builder dataToMoveMB(Long dataToMoveMB) {
      this.instance.dataToMoveMB = dataToMoveMB;
      return this;
    }
    public OptimizerResult.Builder numIntraBrokerReplicaMovements(Integer numIntraBrokerReplicaMovements) {
      this.instance.numIntraBrokerReplicaMovements = numIntraBrokerReplicaMovements;
      return this;
    }
    public OptimizerResult.Builder intraBrokerDataToMoveMB(Long intraBrokerDataToMoveMB) {
      this.instance.intraBrokerDataToMoveMB = intraBrokerDataToMoveMB;
      return this;
    }
    public OptimizerResult.Builder numLeaderMovements(Integer numLeaderMovements) {
      this.instance.numLeaderMovements = numLeaderMovements;
      return this;
    }
    public OptimizerResult.Builder recentWindows(Integer recentWindows) {
      this.instance.recentWindows = recentWindows;
      return this;
    }
    public OptimizerResult.Builder monitoredPartitionsPercentage(Double monitoredPartitionsPercentage) {
      this.instance.monitoredPartitionsPercentage = monitoredPartitionsPercentage;
      return this;
    }
    public OptimizerResult.Builder excludedTopics(List<String> excludedTopics) {
      this.instance.excludedTopics = excludedTopics;
      return this;
    }
    public OptimizerResult.Builder excludedBrokersForReplicaMove(List<Integer> excludedBrokersForReplicaMove) {
      this.instance.excludedBrokersForReplicaMove = excludedBrokersForReplicaMove;
      return this;
    }
    public OptimizerResult.Builder excludedBrokersForLeadership(List<Integer> excludedBrokersForLeadership) {
      this.instance.excludedBrokersForLeadership = excludedBrokersForLeadership;
      return this;
    }
    public OptimizerResult.Builder onDemandBalancednessScoreBefore(Double onDemandBalancednessScoreBefore) {
      this.instance.onDemandBalancednessScoreBefore = onDemandBalancednessScoreBefore;
      return this;
    }
    public OptimizerResult.Builder onDemandBalancednessScoreAfter(Double onDemandBalancednessScoreAfter) {
      this.instance.onDemandBalancednessScoreAfter = onDemandBalancednessScoreAfter;
      return this;
    }
    public OptimizerResult.Builder provisionStatus(ProvisionStatusEnum provisionStatus) {
      this.instance.provisionStatus = provisionStatus;
      return this;
    }
    public OptimizerResult.Builder provisionRecommendation(String provisionRecommendation) {
      this.instance.provisionRecommendation = provisionRecommendation;
      return this;
    }

    /**
    * returns a built OptimizerResult instance.
    *
    * The builder is not reusable (NullPointerException)
    */
    public OptimizerResult build() {
      // The finally block runs after the return value has been taken, so the caller still receives
      // the object while the builder drops its reference.
      try {
        return this.instance;
      } finally {
        // ensure that this.instance is not reused
        this.instance = null;
      }
    }

    /**
     * After build this prints the builder's class followed by =(null).
     */
    @Override
    public String toString() {
      return getClass() + "=(" + instance + ")";
    }
  }

  /**
   * Create a builder for a new instance.
   */
  public static OptimizerResult.Builder builder() {
    // Same as new Builder(); each call wraps its own fresh instance.
    return new OptimizerResult.Builder();
  }

  /**
   * Create a builder with all fields initialized to the current values.
   * The list fields are shared with this instance, not copied.
   *
   * @return a builder with all fields set to the current values.
   */
  public OptimizerResult.Builder toBuilder() {
    // Copies each value through its getter into a new builder. Building from it and then changing
    // a scalar leaves this object unchanged, while changing one of the shared lists affects both
    // objects.
    return new OptimizerResult
    .Builder()
    .numReplicaMovements(getNumReplicaMovements())
    .dataToMoveMB(getDataToMoveMB())
    .numIntraBrokerReplicaMovements(getNumIntraBrokerReplicaMovements())
    .intraBrokerDataToMoveMB(getIntraBrokerDataToMoveMB())
    .numLeaderMovements(getNumLeaderMovements())
    .recentWindows(getRecentWindows())
    .monitoredPartitionsPercentage(getMonitoredPartitionsPercentage())
    .excludedTopics(getExcludedTopics())
    .excludedBrokersForReplicaMove(getExcludedBrokersForReplicaMove())
    .excludedBrokersForLeadership(getExcludedBrokersForLeadership())
    .onDemandBalancednessScoreBefore(getOnDemandBalancednessScoreBefore())
    .onDemandBalancednessScoreAfter(getOnDemandBalancednessScoreAfter())
    .provisionStatus(getProvisionStatus())
    .provisionRecommendation(getProvisionRecommendation());
  }

}
