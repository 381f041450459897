/*
 * Holds one goal's optimization outcome as a JSON model with four fields: the goal name, a status
 * limited to three wire strings, cluster model stats, and run time in milliseconds. Jackson reads
 * and writes it through the annotated getter and setter pairs, in the key order fixed above the
 * class. The status goes through the enum's value string, not its constant name. Objects are
 * filled by plain setters, by fluent methods that return this, or by the nested Builder, which
 * fills one instance and hands it over once. equals, hashCode and toString all cover the same four
 * fields.
 */
package io.arenadata.adscc.ui.cruise.control.client.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonValue;

import jakarta.annotation.Nonnull;

import java.util.Objects;

/**
 * Serialized keys always come out as goal, status, clusterModelStats, optimizationTimeMs, whatever
 * order the getters are found in.
 */
@JsonPropertyOrder({ GoalStatus.JSON_PROPERTY_GOAL, GoalStatus.JSON_PROPERTY_STATUS,
    GoalStatus.JSON_PROPERTY_CLUSTER_MODEL_STATS, GoalStatus.JSON_PROPERTY_OPTIMIZATION_TIME_MS })

public class GoalStatus {
  // Each key constant is used by both the property-order list and the getter and setter
  // annotations, so a JSON key is renamed in one place.
  public static final String JSON_PROPERTY_GOAL = "goal";
  @Nonnull private String goal;

  public static final String JSON_PROPERTY_STATUS = "status";
  @Nonnull private StatusEnum status;

  public static final String JSON_PROPERTY_CLUSTER_MODEL_STATS = "clusterModelStats";
  @Nonnull private ClusterModelStats clusterModelStats;

  public static final String JSON_PROPERTY_OPTIMIZATION_TIME_MS = "optimizationTimeMs";
  @Nonnull private Long optimizationTimeMs;

  /** Status of the goal optimization */
  public enum StatusEnum {
    /**
     * Each constant carries its wire string; only NO_ACTION differs from its name, using a hyphen
     * where a Java name needs an underscore.
     */
    VIOLATED(String.valueOf("VIOLATED")),

    FIXED(String.valueOf("FIXED")),

    NO_ACTION(String.valueOf("NO-ACTION"));

    private String value;

    StatusEnum(String value) {
      this.value = value;
    }

    /**
     * Jackson writes the enum as this string, so NO_ACTION serializes as "NO-ACTION".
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
     * Reading JSON goes through this exact, case-sensitive match: "NO-ACTION" yields NO_ACTION,
     * while "NO_ACTION", "fixed" or null match nothing and throw IllegalArgumentException, which
     * fails the parse.
     */
    @JsonCreator
    public static StatusEnum fromValue(String value) {
      for (StatusEnum b : StatusEnum.values()) {
        if (b.value.equals(value)) {
          return b;
        }
      }
      throw new IllegalArgumentException("Unexpected value '" + value + "'");
    }
  }

  // Returns this so calls chain, e.g. new GoalStatus().goal(g).status(s); the object stays open to
  // later changes.
  public GoalStatus goal(@Nonnull String goal) {

    this.goal = goal;
    return this;
  }

  /**
   * Get goal
   *
   * @return goal
   */
  @Nonnull
  @JsonProperty(JSON_PROPERTY_GOAL)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public String getGoal() {
    return goal;
  }

  // Carries the same key as the getter so Jackson binds an incoming "goal" here; ALWAYS means a
  // null goal is still written as "goal": null rather than dropped.
  @JsonProperty(JSON_PROPERTY_GOAL)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setGoal(@Nonnull String goal) {
    this.goal = goal;
  }

  public GoalStatus status(@Nonnull StatusEnum status) {

    this.status = status;
    return this;
  }

  /**
   * Status of the goal optimization
   *
   * @return status
   */
  @Nonnull
  @JsonProperty(JSON_PROPERTY_STATUS)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public StatusEnum getStatus() {
    return status;
  }

  @JsonProperty(JSON_PROPERTY_STATUS)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setStatus(@Nonnull StatusEnum status) {
    this.status = status;
  }

  public GoalStatus clusterModelStats(@Nonnull ClusterModelStats clusterModelStats) {

    this.clusterModelStats = clusterModelStats;
    return this;
  }

  /**
   * Get clusterModelStats
   *
   * @return clusterModelStats
   */
  @Nonnull
  @JsonProperty(JSON_PROPERTY_CLUSTER_MODEL_STATS)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public ClusterModelStats getClusterModelStats() {
    return clusterModelStats;
  }

  @JsonProperty(JSON_PROPERTY_CLUSTER_MODEL_STATS)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setClusterModelStats(@Nonnull ClusterModelStats clusterModelStats) {
    this.clusterModelStats = clusterModelStats;
  }

  public GoalStatus optimizationTimeMs(@Nonnull Long optimizationTimeMs) {

    this.optimizationTimeMs = optimizationTimeMs;
    return this;
  }

  /**
   * The time that this goal took to run
   *
   * @return optimizationTimeMs
   */
  @Nonnull
  @JsonProperty(JSON_PROPERTY_OPTIMIZATION_TIME_MS)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public Long getOptimizationTimeMs() {
    return optimizationTimeMs;
  }

  @JsonProperty(JSON_PROPERTY_OPTIMIZATION_TIME_MS)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setOptimizationTimeMs(@Nonnull Long optimizationTimeMs) {
    this.optimizationTimeMs = optimizationTimeMs;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Exact class comparison instead of instanceof keeps a subclass object from equalling a
    // GoalStatus, so equality stays symmetric.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    GoalStatus goalStatus = (GoalStatus) o;
    return Objects.equals(this.goal, goalStatus.goal)
        && Objects.equals(this.status, goalStatus.status)
        && Objects.equals(this.clusterModelStats, goalStatus.clusterModelStats)
        && Objects.equals(this.optimizationTimeMs, goalStatus.optimizationTimeMs);
  }

  @Override
  public int hashCode() {
    // Hashes the same four fields that equals compares, so equal objects give equal hashes.
    return Objects.hash(goal, status, clusterModelStats, optimizationTimeMs);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class GoalStatus {\n");

    sb.append("    goal: ").append(toIndentedString(goal)).append("\n");
    sb.append("    status: ").append(toIndentedString(status)).append("\n");
    sb.append("    clusterModelStats: ")
        .append(toIndentedString(clusterModelStats))
        .append("\n");
    sb.append("    optimizationTimeMs: ")
        .append(toIndentedString(optimizationTimeMs))
        .append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces (except the first line).
   */
  private String toIndentedString(Object o) {
    // An unset field prints as the word null, e.g. "    status: null".
    if (o == null) {
      return "null";
    }
    // Indents every line after the first so nested output lines up, e.g. a value printing "A {\n
    // x\n}" becomes "A {\n        x\n    }".
    return o.toString().replace("\n", "\n    ");
  }

  /** Create a builder with a shallow copy of this instance. */
  public Builder toBuilder() {
    Builder builder = new Builder();
    // Copies references only, so the new object shares the same ClusterModelStats, and a change
    // made to it through either object shows in both.
    return builder.goal(getGoal()).status(getStatus()).clusterModelStats(getClusterModelStats()).optimizationTimeMs(getOptimizationTimeMs());
  }

  /** Returns a builder for {@code GoalStatus}. */
  public static Builder builder() {
    return new Builder();
  }

  /** The builder for {@code GoalStatus}. */
  public static class Builder {

    /**
     * The one object being filled; each setter writes straight into it, and build hands it over
     * and clears this field.
     */
    private GoalStatus instance;

    public Builder() {
      this(new GoalStatus());
    }

    /**
     * The public constructor passes a fresh GoalStatus with every field null; this one lets a
     * subclass builder start from an existing object.
     */
    protected Builder(GoalStatus instance) {
      this.instance = instance;
    }

    /**
     * Builder setters assign with no checks, so any field not set stays null in the built object.
     */
    public Builder goal(String goal) {
      instance.goal = goal;
      return this;
    }

    public Builder status(StatusEnum status) {
      instance.status = status;
      return this;
    }

    public Builder clusterModelStats(ClusterModelStats clusterModelStats) {
      instance.clusterModelStats = clusterModelStats;
      return this;
    }

    public Builder optimizationTimeMs(Long optimizationTimeMs) {
      instance.optimizationTimeMs = optimizationTimeMs;
      return this;
    }

    /**
     * returns a built {@code GoalStatus}.
     *
     * @return the built instance
     */
    public GoalStatus build() {
      // finally runs after the return value is taken, so the caller gets the object while the
      // builder drops it; after that, setters throw NullPointerException and a second build
      // returns null.
      try {
        return this.instance;
      } finally {
        // ensure that this.instance is not reused
        this.instance = null;
      }
    }

    @Override
    public String toString() {
      // Prints the builder class name, and null in place of the instance once build has run.
      return getClass() + "=(" + instance + ")";
    }
  }
}
