/*
 * Holds one optimization outcome for JSON mapping: proposed execution steps, broker load before
 * and after, an optimizer summary, per-goal statuses and a version number. Fields are filled
 * through fluent methods, plain setters or the nested Builder, and all three assign the same
 * private fields directly without copying any list. Jackson reads and writes through the annotated
 * getters and setters. The summary, goal list and after-load are always serialized; the other
 * three follow the mapper's default inclusion. equals, hashCode and toString each cover the same
 * six fields.
 */
package io.arenadata.adscc.ui.cruise.control.client.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import jakarta.annotation.Nonnull;
import jakarta.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * ADS Cruise Control Client Model
 */
@JsonPropertyOrder({
  // Serialized JSON keys follow this order, so a new property needs an entry here too, or Jackson
  // writes it after these listed keys.
  OptimizationResult.JSON_PROPERTY_PROPOSALS,
  OptimizationResult.JSON_PROPERTY_LOAD_BEFORE_OPTIMIZATION,
  OptimizationResult.JSON_PROPERTY_SUMMARY,
  OptimizationResult.JSON_PROPERTY_GOAL_SUMMARY,
  OptimizationResult.JSON_PROPERTY_LOAD_AFTER_OPTIMIZATION,
  OptimizationResult.JSON_PROPERTY_VERSION
})

public class OptimizationResult {
  public static final String JSON_PROPERTY_PROPOSALS = "proposals";
  // Starts as an empty list, so a fresh instance serializes proposals as an empty array rather
  // than null unless a setter stores null.
  @Nullable
  private List<ExecutionProposal> proposals = new ArrayList<>();

  public static final String JSON_PROPERTY_LOAD_BEFORE_OPTIMIZATION = "loadBeforeOptimization";
  @Nullable
  private BrokerStats loadBeforeOptimization;

  public static final String JSON_PROPERTY_SUMMARY = "summary";
  // The annotation does not enforce anything: the no-argument constructor leaves summary null
  // until a setter, fluent method or builder assigns it.
  @Nonnull
  private OptimizerResult summary;

  public static final String JSON_PROPERTY_GOAL_SUMMARY = "goalSummary";
  @Nonnull
  private List<GoalStatus> goalSummary = new ArrayList<>();

  public static final String JSON_PROPERTY_LOAD_AFTER_OPTIMIZATION = "loadAfterOptimization";
  // Like summary, this stays null after construction until something assigns it, even though the
  // annotation marks it non-null.
  @Nonnull
  private BrokerStats loadAfterOptimization;

  public static final String JSON_PROPERTY_VERSION = "version";
  @Nullable
  private Integer version;


  // Jackson needs this no-argument constructor to create the object before it calls the setters.
  public OptimizationResult() {
  }

  public OptimizationResult proposals(@Nullable List<ExecutionProposal> proposals) {
    this.proposals = proposals;
    return this;
  }

  // Recreates the list if a setter stored null, so adding after proposals(null) still works.
  // Otherwise the item goes into whatever list the caller passed, which mutates that caller's
  // list; an immutable list would throw UnsupportedOperationException.
  public OptimizationResult addProposalsItem(ExecutionProposal proposalsItem) {
    if (this.proposals == null) {
      this.proposals = new ArrayList<>();
    }
    this.proposals.add(proposalsItem);
    return this;
  }

   /**
   * Get proposals
   * @return proposals
  **/
  @Nullable
  @JsonProperty(JSON_PROPERTY_PROPOSALS)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  public List<ExecutionProposal> getProposals() {
    // Returns the live list rather than a copy, so a caller's edits change this object and its
    // equals and hashCode results.
    return proposals;
  }


  @JsonProperty(JSON_PROPERTY_PROPOSALS)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  public void setProposals(@Nullable List<ExecutionProposal> proposals) {
    this.proposals = proposals;
  }


  public OptimizationResult loadBeforeOptimization(@Nullable BrokerStats loadBeforeOptimization) {
    this.loadBeforeOptimization = loadBeforeOptimization;
    return this;
  }

   /**
   * Get loadBeforeOptimization
   * @return loadBeforeOptimization
  **/
  @Nullable
  @JsonProperty(JSON_PROPERTY_LOAD_BEFORE_OPTIMIZATION)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  public BrokerStats getLoadBeforeOptimization() {
    return loadBeforeOptimization;
  }


  @JsonProperty(JSON_PROPERTY_LOAD_BEFORE_OPTIMIZATION)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  public void setLoadBeforeOptimization(@Nullable BrokerStats loadBeforeOptimization) {
    this.loadBeforeOptimization = loadBeforeOptimization;
  }


  public OptimizationResult summary(@Nonnull OptimizerResult summary) {
    this.summary = summary;
    return this;
  }

   /**
   * Get summary
   * @return summary
  **/
  @Nonnull
  @JsonProperty(JSON_PROPERTY_SUMMARY)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public OptimizerResult getSummary() {
    // Because inclusion is ALWAYS here, a null summary is written as an explicit null instead of
    // being left out of the JSON.
    return summary;
  }


  @JsonProperty(JSON_PROPERTY_SUMMARY)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setSummary(@Nonnull OptimizerResult summary) {
    this.summary = summary;
  }


  public OptimizationResult goalSummary(@Nonnull List<GoalStatus> goalSummary) {
    this.goalSummary = goalSummary;
    return this;
  }

  // Applies the same null-recovery and shared-list rules as addProposalsItem, here for the goal
  // list.
  public OptimizationResult addGoalSummaryItem(GoalStatus goalSummaryItem) {
    if (this.goalSummary == null) {
      this.goalSummary = new ArrayList<>();
    }
    this.goalSummary.add(goalSummaryItem);
    return this;
  }

   /**
   * Get goalSummary
   * @return goalSummary
  **/
  @Nonnull
  @JsonProperty(JSON_PROPERTY_GOAL_SUMMARY)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public List<GoalStatus> getGoalSummary() {
    return goalSummary;
  }


  @JsonProperty(JSON_PROPERTY_GOAL_SUMMARY)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setGoalSummary(@Nonnull List<GoalStatus> goalSummary) {
    this.goalSummary = goalSummary;
  }


  public OptimizationResult loadAfterOptimization(@Nonnull BrokerStats loadAfterOptimization) {
    this.loadAfterOptimization = loadAfterOptimization;
    return this;
  }

   /**
   * Get loadAfterOptimization
   * @return loadAfterOptimization
  **/
  @Nonnull
  @JsonProperty(JSON_PROPERTY_LOAD_AFTER_OPTIMIZATION)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public BrokerStats getLoadAfterOptimization() {
    return loadAfterOptimization;
  }


  @JsonProperty(JSON_PROPERTY_LOAD_AFTER_OPTIMIZATION)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setLoadAfterOptimization(@Nonnull BrokerStats loadAfterOptimization) {
    this.loadAfterOptimization = loadAfterOptimization;
  }


  public OptimizationResult version(@Nullable Integer version) {
    this.version = version;
    return this;
  }

   /**
   * Get version
   * @return version
  **/
  @Nullable
  @JsonProperty(JSON_PROPERTY_VERSION)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  public Integer getVersion() {
    return version;
  }


  @JsonProperty(JSON_PROPERTY_VERSION)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  public void setVersion(@Nullable Integer version) {
    this.version = version;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Comparing exact classes means an instance of a subclass never equals a plain
    // OptimizationResult, even with identical fields.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    OptimizationResult optimizationResult = (OptimizationResult) o;
    // List fields compare element by element through List.equals, so an empty list and a null list
    // count as different.
    return Objects.equals(this.proposals, optimizationResult.proposals) &&
        Objects.equals(this.loadBeforeOptimization, optimizationResult.loadBeforeOptimization) &&
        Objects.equals(this.summary, optimizationResult.summary) &&
        Objects.equals(this.goalSummary, optimizationResult.goalSummary) &&
        Objects.equals(this.loadAfterOptimization, optimizationResult.loadAfterOptimization) &&
        Objects.equals(this.version, optimizationResult.version);
  }

  @Override
  public int hashCode() {
    // Hashes the same six fields that equals compares, so equal instances share a hash. Changing a
    // list after the object sits in a hash-based collection changes its hash.
    return Objects.hash(proposals, loadBeforeOptimization, summary, goalSummary, loadAfterOptimization, version);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class OptimizationResult {\n");
    
    // Each value goes through toIndentedString so that a nested object's multi-line output stays
    // indented under its label.
    sb.append("    proposals: ").append(toIndentedString(proposals)).append("\n");
    sb.append("    loadBeforeOptimization: ").append(toIndentedString(loadBeforeOptimization)).append("\n");
    sb.append("    summary: ").append(toIndentedString(summary)).append("\n");
    sb.append("    goalSummary: ").append(toIndentedString(goalSummary)).append("\n");
    sb.append("    loadAfterOptimization: ").append(toIndentedString(loadAfterOptimization)).append("\n");
    sb.append("    version: ").append(toIndentedString(version)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      return "null";
    }
    // For example, "a\nb" becomes "a\n    b": every line after the first gains four spaces, and
    // the first line is left for the caller's label.
    return o.toString().replace("\n", "\n    ");
  }

  /**
   * Create a builder with a shallow copy of this instance.
   */
  public Builder toBuilder() {
    // The new builder receives the same list and object references, so editing those lists through
    // the built copy also edits this instance.
    return new Builder()
       .proposals(this.getProposals())
       .loadBeforeOptimization(this.getLoadBeforeOptimization())
       .summary(this.getSummary())
       .goalSummary(this.getGoalSummary())
       .loadAfterOptimization(this.getLoadAfterOptimization())
       .version(this.getVersion())
;
  }


  /**
   * Create a builder.
   * @return builder
   */
  public static Builder builder() {
    return new Builder();
  }


  /** Builder class. */
  public static class Builder {


    /**
     * The builder writes straight into this object, and build sets it to null.
     */
    private OptimizationResult instance;

    public Builder() {
      this(new OptimizationResult());
    }

    /**
     * A subclass builder can use this constructor to wrap an instance it created itself.
     */
    protected Builder(OptimizationResult instance) {
      this.instance = instance;
    }

    /**
     * Builder methods assign fields directly with no null checks, even for fields annotated as
     * non-null.
     */
    public Builder proposals(List<ExecutionProposal> proposals) {
      this.instance.proposals = proposals;
      return this;
    }

    public Builder loadBeforeOptimization(BrokerStats loadBeforeOptimization) {
      this.instance.loadBeforeOptimization = loadBeforeOptimization;
      return this;
    }

    public Builder summary(OptimizerResult summary) {
      this.instance.summary = summary;
      return this;
    }

    public Builder goalSummary(List<GoalStatus> goalSummary) {
      this.instance.goalSummary = goalSummary;
      return this;
    }

    public Builder loadAfterOptimization(BrokerStats loadAfterOptimization) {
      this.instance.loadAfterOptimization = loadAfterOptimization;
      return this;
    }

    public Builder version(Integer version) {
      this.instance.version = version;
      return this;
    }

    /**
    * returns a built OptimizationResult instance.
    *
    * The builder is not reusable (NullPointerException)
    */
    public OptimizationResult build() {
      // The finally block runs after the return value has been taken, so the caller still gets the
      // instance while the builder drops its reference. A setter call after that dereferences
      // null.
      try {
        return this.instance;
      } finally {
        // ensure that this.instance is not reused
        this.instance = null;
      }
    }

    @Override
    public String toString() {
      // After build, instance is null, so string concatenation prints "null" inside the
      // parentheses.
      return getClass() + "=(" + instance + ")";
    }
  }
}
