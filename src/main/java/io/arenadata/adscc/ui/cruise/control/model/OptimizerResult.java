/*
 * Holds the figures, exclusion lists and provisioning outcome of an optimizer run as a mutable
 * bean that Jackson reads and writes. Values come in either through the all-arguments constructor
 * or through the setters, and nothing is validated or derived along the way. equals and hashCode
 * both cover all fourteen fields, so two results match only when every count, score, list and
 * provision field is equal. toString prints one field per line and relies on toIndentedString to
 * keep nested multi-line values indented under their field.
 */
package io.arenadata.adscc.ui.cruise.control.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Null fields are left out of the serialized JSON, but empty lists are not null and are still
 * written, for example as "excludedTopics": [].
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class OptimizerResult {

  /**
   * The scalar fields use boxed types so an unknown value stays null and is omitted from the JSON
   * instead of appearing as 0 or 0.0.
   */
  private Integer numReplicaMovements;
  private Long dataToMoveMb;
  private Integer numIntraBrokerReplicaMovements;
  private Long intraBrokerDataToMoveMb;
  private Integer numLeaderMovements;
  private Integer recentWindows;
  private Double monitoredPartitionsPercentage;
  /**
   * The three lists start empty, so a default-constructed instance writes them as [] rather than
   * omitting them; passing null through the constructor or a setter replaces the list and drops
   * the key from the output.
   */
  private List<String> excludedTopics = new ArrayList<>();
  private List<Integer> excludedBrokersForReplicaMove = new ArrayList<>();
  private List<Integer> excludedBrokersForLeadership = new ArrayList<>();
  private Double onDemandBalancednessScoreBefore;
  private Double onDemandBalancednessScoreAfter;
  private ProvisionStatus provisionStatus;
  private String provisionRecommendation;

  /**
   * Jackson can create an instance through this no-argument constructor and then fill it via the
   * setters, which match the property names on the getters.
   */
  public OptimizerResult() {
  }

  /**
   * Every argument is stored as given with no null checks or copies, so the caller's list objects
   * become this instance's lists and later changes to them show up here.
   */
  public OptimizerResult(Integer numReplicaMovements, Long dataToMoveMb,
      Integer numIntraBrokerReplicaMovements, Long intraBrokerDataToMoveMb,
      Integer numLeaderMovements, Integer recentWindows, Double monitoredPartitionsPercentage,
      List<String> excludedTopics, List<Integer> excludedBrokersForReplicaMove,
      List<Integer> excludedBrokersForLeadership, Double onDemandBalancednessScoreBefore,
      Double onDemandBalancednessScoreAfter, ProvisionStatus provisionStatus,
      String provisionRecommendation) {
    this.numReplicaMovements = numReplicaMovements;
    this.dataToMoveMb = dataToMoveMb;
    this.numIntraBrokerReplicaMovements = numIntraBrokerReplicaMovements;
    this.intraBrokerDataToMoveMb = intraBrokerDataToMoveMb;
    this.numLeaderMovements = numLeaderMovements;
    this.recentWindows = recentWindows;
    this.monitoredPartitionsPercentage = monitoredPartitionsPercentage;
    this.excludedTopics = excludedTopics;
    this.excludedBrokersForReplicaMove = excludedBrokersForReplicaMove;
    this.excludedBrokersForLeadership = excludedBrokersForLeadership;
    this.onDemandBalancednessScoreBefore = onDemandBalancednessScoreBefore;
    this.onDemandBalancednessScoreAfter = onDemandBalancednessScoreAfter;
    this.provisionStatus = provisionStatus;
    this.provisionRecommendation = provisionRecommendation;
  }

  /**
   * The explicit property name fixes the JSON key, so renaming the getter or the field does not
   * change the wire format as long as this annotation stays.
   */
  @JsonProperty("numReplicaMovements")
  public Integer getNumReplicaMovements() {
    return numReplicaMovements;
  }

  public void setNumReplicaMovements(Integer numReplicaMovements) {
    this.numReplicaMovements = numReplicaMovements;
  }

  @JsonProperty("dataToMoveMb")
  public Long getDataToMoveMb() {
    return dataToMoveMb;
  }

  public void setDataToMoveMb(Long dataToMoveMb) {
    this.dataToMoveMb = dataToMoveMb;
  }

  @JsonProperty("numIntraBrokerReplicaMovements")
  public Integer getNumIntraBrokerReplicaMovements() {
    return numIntraBrokerReplicaMovements;
  }

  public void setNumIntraBrokerReplicaMovements(Integer numIntraBrokerReplicaMovements) {
    this.numIntraBrokerReplicaMovements = numIntraBrokerReplicaMovements;
  }

  @JsonProperty("intraBrokerDataToMoveMb")
  public Long getIntraBrokerDataToMoveMb() {
    return intraBrokerDataToMoveMb;
  }

  public void setIntraBrokerDataToMoveMb(Long intraBrokerDataToMoveMb) {
    this.intraBrokerDataToMoveMb = intraBrokerDataToMoveMb;
  }

  @JsonProperty("numLeaderMovements")
  public Integer getNumLeaderMovements() {
    return numLeaderMovements;
  }

  public void setNumLeaderMovements(Integer numLeaderMovements) {
    this.numLeaderMovements = numLeaderMovements;
  }

  @JsonProperty("recentWindows")
  public Integer getRecentWindows() {
    return recentWindows;
  }

  public void setRecentWindows(Integer recentWindows) {
    this.recentWindows = recentWindows;
  }

  @JsonProperty("monitoredPartitionsPercentage")
  public Double getMonitoredPartitionsPercentage() {
    return monitoredPartitionsPercentage;
  }

  public void setMonitoredPartitionsPercentage(Double monitoredPartitionsPercentage) {
    this.monitoredPartitionsPercentage = monitoredPartitionsPercentage;
  }

  @JsonProperty("excludedTopics")
  public List<String> getExcludedTopics() {
    // Returns the stored list itself, so a caller adding to it changes this object, and with it
    // the results of equals and hashCode.
    return excludedTopics;
  }

  public void setExcludedTopics(List<String> excludedTopics) {
    this.excludedTopics = excludedTopics;
  }

  @JsonProperty("excludedBrokersForReplicaMove")
  public List<Integer> getExcludedBrokersForReplicaMove() {
    return excludedBrokersForReplicaMove;
  }

  public void setExcludedBrokersForReplicaMove(List<Integer> excludedBrokersForReplicaMove) {
    this.excludedBrokersForReplicaMove = excludedBrokersForReplicaMove;
  }

  @JsonProperty("excludedBrokersForLeadership")
  public List<Integer> getExcludedBrokersForLeadership() {
    return excludedBrokersForLeadership;
  }

  public void setExcludedBrokersForLeadership(List<Integer> excludedBrokersForLeadership) {
    this.excludedBrokersForLeadership = excludedBrokersForLeadership;
  }

  @JsonProperty("onDemandBalancednessScoreBefore")
  public Double getOnDemandBalancednessScoreBefore() {
    return onDemandBalancednessScoreBefore;
  }

  public void setOnDemandBalancednessScoreBefore(Double onDemandBalancednessScoreBefore) {
    this.onDemandBalancednessScoreBefore = onDemandBalancednessScoreBefore;
  }

  @JsonProperty("onDemandBalancednessScoreAfter")
  public Double getOnDemandBalancednessScoreAfter() {
    return onDemandBalancednessScoreAfter;
  }

  public void setOnDemandBalancednessScoreAfter(Double onDemandBalancednessScoreAfter) {
    this.onDemandBalancednessScoreAfter = onDemandBalancednessScoreAfter;
  }

  @JsonProperty("provisionStatus")
  public ProvisionStatus getProvisionStatus() {
    return provisionStatus;
  }

  public void setProvisionStatus(
      ProvisionStatus provisionStatus) {
    this.provisionStatus = provisionStatus;
  }

  @JsonProperty("provisionRecommendation")
  public String getProvisionRecommendation() {
    return provisionRecommendation;
  }

  public void setProvisionRecommendation(String provisionRecommendation) {
    this.provisionRecommendation = provisionRecommendation;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Comparing with getClass rather than instanceof means an instance of a subclass is never
    // equal to a plain OptimizerResult, even when every field matches.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    OptimizerResult optimizerResult = (OptimizerResult) o;
    // Objects.equals counts two nulls as equal. Double fields compare by Double.equals, so NaN
    // equals NaN but 0.0 and -0.0 differ. Lists compare element by element in order, so [1, 2] and
    // [2, 1] are not equal.
    return Objects.equals(this.numReplicaMovements, optimizerResult.numReplicaMovements)
        && Objects.equals(this.dataToMoveMb, optimizerResult.dataToMoveMb)
        && Objects.equals(this.numIntraBrokerReplicaMovements,
        optimizerResult.numIntraBrokerReplicaMovements)
        && Objects.equals(this.intraBrokerDataToMoveMb, optimizerResult.intraBrokerDataToMoveMb)
        && Objects.equals(this.numLeaderMovements, optimizerResult.numLeaderMovements)
        && Objects.equals(this.recentWindows, optimizerResult.recentWindows)
        && Objects.equals(this.monitoredPartitionsPercentage,
        optimizerResult.monitoredPartitionsPercentage)
        && Objects.equals(this.excludedTopics, optimizerResult.excludedTopics)
        && Objects.equals(this.excludedBrokersForReplicaMove,
        optimizerResult.excludedBrokersForReplicaMove)
        && Objects.equals(this.excludedBrokersForLeadership,
        optimizerResult.excludedBrokersForLeadership)
        && Objects.equals(this.onDemandBalancednessScoreBefore,
        optimizerResult.onDemandBalancednessScoreBefore)
        && Objects.equals(this.onDemandBalancednessScoreAfter,
        optimizerResult.onDemandBalancednessScoreAfter)
        && Objects.equals(this.provisionStatus, optimizerResult.provisionStatus)
        && Objects.equals(this.provisionRecommendation, optimizerResult.provisionRecommendation);
  }

  @Override
  public int hashCode() {
    // Hashes the same fourteen fields that equals compares, which keeps equal objects on equal
    // hashes; any field added to one method must be added to the other. Changing a field after the
    // object is placed in a hash-based collection makes it unfindable there.
    return Objects.hash(numReplicaMovements, dataToMoveMb, numIntraBrokerReplicaMovements,
        intraBrokerDataToMoveMb, numLeaderMovements, recentWindows, monitoredPartitionsPercentage,
        excludedTopics, excludedBrokersForReplicaMove, excludedBrokersForLeadership,
        onDemandBalancednessScoreBefore, onDemandBalancednessScoreAfter, provisionStatus,
        provisionRecommendation);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    // Output has the form "class OptimizerResult {", then one line per field such as "
    // numLeaderMovements: 3", then a closing brace on its own line.
    sb.append("class OptimizerResult {\n");

    sb.append("    numReplicaMovements: ").append(toIndentedString(numReplicaMovements))
        .append("\n");
    sb.append("    dataToMoveMb: ").append(toIndentedString(dataToMoveMb)).append("\n");
    sb.append("    numIntraBrokerReplicaMovements: ")
        .append(toIndentedString(numIntraBrokerReplicaMovements)).append("\n");
    sb.append("    intraBrokerDataToMoveMb: ").append(toIndentedString(intraBrokerDataToMoveMb))
        .append("\n");
    sb.append("    numLeaderMovements: ").append(toIndentedString(numLeaderMovements))
        .append("\n");
    sb.append("    recentWindows: ").append(toIndentedString(recentWindows))
        .append("\n");
    sb.append("    monitoredPartitionsPercentage: ")
        .append(toIndentedString(monitoredPartitionsPercentage)).append("\n");
    // Lists are rendered by their own toString, so broker ids appear as "[1, 2]" and an empty list
    // as "[]".
    sb.append("    excludedTopics: ").append(toIndentedString(excludedTopics)).append("\n");
    sb.append("    excludedBrokersForReplicaMove: ")
        .append(toIndentedString(excludedBrokersForReplicaMove)).append("\n");
    sb.append("    excludedBrokersForLeadership: ")
        .append(toIndentedString(excludedBrokersForLeadership)).append("\n");
    sb.append("    onDemandBalancednessScoreBefore: ")
        .append(toIndentedString(onDemandBalancednessScoreBefore)).append("\n");
    sb.append("    onDemandBalancednessScoreAfter: ")
        .append(toIndentedString(onDemandBalancednessScoreAfter)).append("\n");
    // The enum is rendered by its toString, which gives the constant name unless ProvisionStatus
    // overrides it.
    sb.append("    provisionStatus: ").append(toIndentedString(provisionStatus)).append("\n");
    sb.append("    provisionRecommendation: ").append(toIndentedString(provisionRecommendation)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces (except the first line).
   */
  private String toIndentedString(Object o) {
    // A null field prints as the text "null", so every field keeps its line in the output even
    // when it would be absent from the JSON.
    if (o == null) {
      return "null";
    }
    // Every newline inside the value gains four spaces after it, so a nested "a\nb" becomes "a\n
    // b" and its later lines line up with the field indent; the first line gets no extra indent
    // because it follows the field label.
    return o.toString().replace("\n", "\n    ");
  }
}
