/*
 * Holds one snapshot of an anomaly detector's state as a JSON model: two string lists, six lists
 * of AnomalyDetails, a ratio object, a metrics object, an optional string and a score. Jackson
 * reads and writes it through the annotated getters and setters, and the class-level annotation
 * fixes the property order using the same name constants. Callers fill it by chaining the fluent
 * methods that return this, through the nested Builder, which assigns fields directly on one
 * instance and hands it out once, or through toBuilder, which seeds a builder with an existing
 * object's field references. equals, hashCode and toString all cover the same twelve fields.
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

/** Detector state and metrics. */
@JsonPropertyOrder({
  // Serialized JSON writes the listed properties in exactly this order, which is also the order
  // toString prints them in.
  AnomalyDetectorState.JSON_PROPERTY_SELF_HEALING_ENABLED,
  AnomalyDetectorState.JSON_PROPERTY_SELF_HEALING_DISABLED,
  AnomalyDetectorState.JSON_PROPERTY_SELF_HEALING_ENABLED_RATIO,
  AnomalyDetectorState.JSON_PROPERTY_RECENT_GOAL_VIOLATIONS,
  AnomalyDetectorState.JSON_PROPERTY_RECENT_BROKER_FAILURES,
  AnomalyDetectorState.JSON_PROPERTY_RECENT_METRIC_ANOMALIES,
  AnomalyDetectorState.JSON_PROPERTY_RECENT_DISK_FAILURES,
  AnomalyDetectorState.JSON_PROPERTY_RECENT_TOPIC_ANOMALIES,
  AnomalyDetectorState.JSON_PROPERTY_RECENT_MAINTENANCE_EVENTS,
  AnomalyDetectorState.JSON_PROPERTY_METRICS,
  AnomalyDetectorState.JSON_PROPERTY_ONGOING_SELF_HEALING_ANOMALY,
  AnomalyDetectorState.JSON_PROPERTY_BALANCEDNESS_SCORE
})
public class AnomalyDetectorState {
  // Each JSON_PROPERTY constant is the wire name used both here and in the @JsonProperty on the
  // matching getter and setter, so changing one constant renames the property for reading and
  // writing alike.
  public static final String JSON_PROPERTY_SELF_HEALING_ENABLED = "selfHealingEnabled";
  // The six AnomalyDetails lists and the two string lists start as empty ArrayLists, so a freshly
  // constructed object serializes them as [] rather than null; @Nonnull is not checked anywhere in
  // this class, so setters and builder methods can still store null.
  @Nonnull private List<String> selfHealingEnabled = new ArrayList<>();

  public static final String JSON_PROPERTY_SELF_HEALING_DISABLED = "selfHealingDisabled";
  @Nonnull private List<String> selfHealingDisabled = new ArrayList<>();

  public static final String JSON_PROPERTY_SELF_HEALING_ENABLED_RATIO = "selfHealingEnabledRatio";
  // Unlike the lists, this field, metrics and balancednessScore have no initializer and stay null
  // until assigned; their getters use Include.ALWAYS, so an unset value is written as an explicit
  // JSON null.
  @Nonnull private SelfHealingEnabledRatio selfHealingEnabledRatio;

  public static final String JSON_PROPERTY_RECENT_GOAL_VIOLATIONS = "recentGoalViolations";
  @Nonnull private List<AnomalyDetails> recentGoalViolations = new ArrayList<>();

  public static final String JSON_PROPERTY_RECENT_BROKER_FAILURES = "recentBrokerFailures";
  @Nonnull private List<AnomalyDetails> recentBrokerFailures = new ArrayList<>();

  public static final String JSON_PROPERTY_RECENT_METRIC_ANOMALIES = "recentMetricAnomalies";
  @Nonnull private List<AnomalyDetails> recentMetricAnomalies = new ArrayList<>();

  public static final String JSON_PROPERTY_RECENT_DISK_FAILURES = "recentDiskFailures";
  @Nonnull private List<AnomalyDetails> recentDiskFailures = new ArrayList<>();

  public static final String JSON_PROPERTY_RECENT_TOPIC_ANOMALIES = "recentTopicAnomalies";
  @Nonnull private List<AnomalyDetails> recentTopicAnomalies = new ArrayList<>();

  public static final String JSON_PROPERTY_RECENT_MAINTENANCE_EVENTS =
      "recentMaintenanceEvents";
  @Nonnull private List<AnomalyDetails> recentMaintenanceEvents = new ArrayList<>();

  public static final String JSON_PROPERTY_METRICS = "metrics";
  @Nonnull private AnomalyMetrics metrics;

  public static final String JSON_PROPERTY_ONGOING_SELF_HEALING_ANOMALY =
      "ongoingSelfHealingAnomaly";
  // The only field marked @Nullable; its getter and setter use USE_DEFAULTS instead of ALWAYS, so
  // whether a null is written out depends on the inclusion setting of the ObjectMapper in use.
  @Nullable private String ongoingSelfHealingAnomaly;

  public static final String JSON_PROPERTY_BALANCEDNESS_SCORE = "balancednessScore";
  // A boxed Double, so it can hold null; unboxing a null result of getBalancednessScore into a
  // primitive double throws NullPointerException.
  @Nonnull private Double balancednessScore;

  // No-argument constructor, used by the Builder and by Jackson when deserializing; it leaves the
  // lists empty and the three object fields null.
  public AnomalyDetectorState() {}

  // Stores the given list reference itself rather than a copy and returns this so calls chain;
  // later changes the caller makes to that list show up in this object.
  public AnomalyDetectorState selfHealingEnabled(@Nonnull List<String> selfHealingEnabled) {
    this.selfHealingEnabled = selfHealingEnabled;
    return this;
  }

  // Appends one entry, first putting a new empty ArrayList in place if the field had been set to
  // null; for example, after selfHealingEnabled(null), addSelfHealingEnabledItem("x") leaves the
  // list as [x]. If the stored list came from an immutable source such as List.of, add throws
  // UnsupportedOperationException.
  public AnomalyDetectorState addSelfHealingEnabledItem(String selfHealingEnabledItem) {
    if (this.selfHealingEnabled == null) {
      this.selfHealingEnabled = new ArrayList<>();
    }
    this.selfHealingEnabled.add(selfHealingEnabledItem);
    return this;
  }

  /**
   * Get selfHealingEnabled
   *
   * @return selfHealingEnabled
   */
  @Nonnull
  @JsonProperty(JSON_PROPERTY_SELF_HEALING_ENABLED)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public List<String> getSelfHealingEnabled() {
    // Returns the stored list itself, so mutating the result mutates this object.
    return selfHealingEnabled;
  }

  // Jackson calls this when reading the property named by the constant; an explicit JSON null in
  // the input stores null here.
  @JsonProperty(JSON_PROPERTY_SELF_HEALING_ENABLED)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setSelfHealingEnabled(@Nonnull List<String> selfHealingEnabled) {
    this.selfHealingEnabled = selfHealingEnabled;
  }

  public AnomalyDetectorState selfHealingDisabled(@Nonnull List<String> selfHealingDisabled) {
    this.selfHealingDisabled = selfHealingDisabled;
    return this;
  }

  // Same null repair as the other add methods: a null list is replaced with an empty ArrayList
  // before the item is appended.
  public AnomalyDetectorState addSelfHealingDisabledItem(String selfHealingDisabledItem) {
    if (this.selfHealingDisabled == null) {
      this.selfHealingDisabled = new ArrayList<>();
    }
    this.selfHealingDisabled.add(selfHealingDisabledItem);
    return this;
  }

  /**
   * Get selfHealingDisabled
   *
   * @return selfHealingDisabled
   */
  @Nonnull
  @JsonProperty(JSON_PROPERTY_SELF_HEALING_DISABLED)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public List<String> getSelfHealingDisabled() {
    return selfHealingDisabled;
  }

  @JsonProperty(JSON_PROPERTY_SELF_HEALING_DISABLED)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setSelfHealingDisabled(@Nonnull List<String> selfHealingDisabled) {
    this.selfHealingDisabled = selfHealingDisabled;
  }

  // There is no add method for the ratio; the whole object is replaced by reference.
  public AnomalyDetectorState selfHealingEnabledRatio(
      @Nonnull SelfHealingEnabledRatio selfHealingEnabledRatio) {
    this.selfHealingEnabledRatio = selfHealingEnabledRatio;
    return this;
  }

  /**
   * Get selfHealingEnabledRatio
   *
   * @return selfHealingEnabledRatio
   */
  @Nonnull
  @JsonProperty(JSON_PROPERTY_SELF_HEALING_ENABLED_RATIO)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public SelfHealingEnabledRatio getSelfHealingEnabledRatio() {
    return selfHealingEnabledRatio;
  }

  @JsonProperty(JSON_PROPERTY_SELF_HEALING_ENABLED_RATIO)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setSelfHealingEnabledRatio(@Nonnull SelfHealingEnabledRatio selfHealingEnabledRatio) {
    this.selfHealingEnabledRatio = selfHealingEnabledRatio;
  }

  public AnomalyDetectorState recentGoalViolations(
      @Nonnull List<AnomalyDetails> recentGoalViolations) {
    this.recentGoalViolations = recentGoalViolations;
    return this;
  }

  // Entries keep call order, so new
  // AnomalyDetectorState().addRecentGoalViolationsItem(a).addRecentGoalViolationsItem(b) leaves
  // the list as [a, b].
  public AnomalyDetectorState addRecentGoalViolationsItem(
      AnomalyDetails recentGoalViolationsItem) {
    if (this.recentGoalViolations == null) {
      this.recentGoalViolations = new ArrayList<>();
    }
    this.recentGoalViolations.add(recentGoalViolationsItem);
    return this;
  }

  /**
   * Get recentGoalViolations
   *
   * @return recentGoalViolations
   */
  @Nonnull
  @JsonProperty(JSON_PROPERTY_RECENT_GOAL_VIOLATIONS)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public List<AnomalyDetails> getRecentGoalViolations() {
    // Hands out the live list; callers that append to it change what this object serializes and
    // how it compares in equals.
    return recentGoalViolations;
  }

  @JsonProperty(JSON_PROPERTY_RECENT_GOAL_VIOLATIONS)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setRecentGoalViolations(@Nonnull List<AnomalyDetails> recentGoalViolations) {
    this.recentGoalViolations = recentGoalViolations;
  }

  public AnomalyDetectorState recentBrokerFailures(
      @Nonnull List<AnomalyDetails> recentBrokerFailures) {
    this.recentBrokerFailures = recentBrokerFailures;
    return this;
  }

  public AnomalyDetectorState addRecentBrokerFailuresItem(
      AnomalyDetails recentBrokerFailuresItem) {
    if (this.recentBrokerFailures == null) {
      this.recentBrokerFailures = new ArrayList<>();
    }
    this.recentBrokerFailures.add(recentBrokerFailuresItem);
    return this;
  }

  /**
   * Get recentBrokerFailures
   *
   * @return recentBrokerFailures
   */
  @Nonnull
  @JsonProperty(JSON_PROPERTY_RECENT_BROKER_FAILURES)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public List<AnomalyDetails> getRecentBrokerFailures() {
    return recentBrokerFailures;
  }

  @JsonProperty(JSON_PROPERTY_RECENT_BROKER_FAILURES)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setRecentBrokerFailures(@Nonnull List<AnomalyDetails> recentBrokerFailures) {
    this.recentBrokerFailures = recentBrokerFailures;
  }

  public AnomalyDetectorState recentMetricAnomalies(
      @Nonnull List<AnomalyDetails> recentMetricAnomalies) {
    this.recentMetricAnomalies = recentMetricAnomalies;
    return this;
  }

  // Accepts a null item; ArrayList stores it, and it later serializes as a null element of the
  // JSON array.
  public AnomalyDetectorState addRecentMetricAnomaliesItem(
      AnomalyDetails recentMetricAnomaliesItem) {
    if (this.recentMetricAnomalies == null) {
      this.recentMetricAnomalies = new ArrayList<>();
    }
    this.recentMetricAnomalies.add(recentMetricAnomaliesItem);
    return this;
  }

  /**
   * Get recentMetricAnomalies
   *
   * @return recentMetricAnomalies
   */
  @Nonnull
  @JsonProperty(JSON_PROPERTY_RECENT_METRIC_ANOMALIES)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public List<AnomalyDetails> getRecentMetricAnomalies() {
    return recentMetricAnomalies;
  }

  @JsonProperty(JSON_PROPERTY_RECENT_METRIC_ANOMALIES)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setRecentMetricAnomalies(@Nonnull List<AnomalyDetails> recentMetricAnomalies) {
    this.recentMetricAnomalies = recentMetricAnomalies;
  }

  public AnomalyDetectorState recentDiskFailures(
      @Nonnull List<AnomalyDetails> recentDiskFailures) {
    this.recentDiskFailures = recentDiskFailures;
    return this;
  }

  // Repairs a null list and appends, following the same pattern as the other five AnomalyDetails
  // lists.
  public AnomalyDetectorState addRecentDiskFailuresItem(AnomalyDetails recentDiskFailuresItem) {
    if (this.recentDiskFailures == null) {
      this.recentDiskFailures = new ArrayList<>();
    }
    this.recentDiskFailures.add(recentDiskFailuresItem);
    return this;
  }

  /**
   * Get recentDiskFailures
   *
   * @return recentDiskFailures
   */
  @Nonnull
  @JsonProperty(JSON_PROPERTY_RECENT_DISK_FAILURES)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public List<AnomalyDetails> getRecentDiskFailures() {
    return recentDiskFailures;
  }

  @JsonProperty(JSON_PROPERTY_RECENT_DISK_FAILURES)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setRecentDiskFailures(@Nonnull List<AnomalyDetails> recentDiskFailures) {
    this.recentDiskFailures = recentDiskFailures;
  }

  public AnomalyDetectorState recentTopicAnomalies(
      @Nonnull List<AnomalyDetails> recentTopicAnomalies) {
    this.recentTopicAnomalies = recentTopicAnomalies;
    return this;
  }

  // Appends to the topic list only; the other anomaly lists are left untouched.
  public AnomalyDetectorState addRecentTopicAnomaliesItem(AnomalyDetails recentTopicAnomaliesItem) {
    if (this.recentTopicAnomalies == null) {
      this.recentTopicAnomalies = new ArrayList<>();
    }
    this.recentTopicAnomalies.add(recentTopicAnomaliesItem);
    return this;
  }

  /**
   * Get recentTopicAnomalies
   *
   * @return recentTopicAnomalies
   */
  @Nonnull
  @JsonProperty(JSON_PROPERTY_RECENT_TOPIC_ANOMALIES)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public List<AnomalyDetails> getRecentTopicAnomalies() {
    return recentTopicAnomalies;
  }

  @JsonProperty(JSON_PROPERTY_RECENT_TOPIC_ANOMALIES)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setRecentTopicAnomalies(@Nonnull List<AnomalyDetails> recentTopicAnomalies) {
    this.recentTopicAnomalies = recentTopicAnomalies;
  }

  public AnomalyDetectorState recentMaintenanceEvents(
      @Nonnull List<AnomalyDetails> recentMaintenanceEvents) {
    this.recentMaintenanceEvents = recentMaintenanceEvents;
    return this;
  }

  // Same pattern as the other add methods: a null list is replaced with an empty ArrayList before
  // the item is added.
  public AnomalyDetectorState addRecentMaintenanceEventsItem(
      AnomalyDetails recentMaintenanceEventsItem) {
    if (this.recentMaintenanceEvents == null) {
      this.recentMaintenanceEvents = new ArrayList<>();
    }
    this.recentMaintenanceEvents.add(recentMaintenanceEventsItem);
    return this;
  }

  /**
   * Get recentMaintenanceEvents
   *
   * @return recentMaintenanceEvents
   */
  @Nonnull
  @JsonProperty(JSON_PROPERTY_RECENT_MAINTENANCE_EVENTS)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public List<AnomalyDetails> getRecentMaintenanceEvents() {
    return recentMaintenanceEvents;
  }

  @JsonProperty(JSON_PROPERTY_RECENT_MAINTENANCE_EVENTS)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setRecentMaintenanceEvents(@Nonnull List<AnomalyDetails> recentMaintenanceEvents) {
    this.recentMaintenanceEvents = recentMaintenanceEvents;
  }

  // Metrics has no add method and no default, so it stays null until this method, setMetrics, the
  // builder or Jackson assigns it.
  public AnomalyDetectorState metrics(@Nonnull AnomalyMetrics metrics) {
    this.metrics = metrics;
    return this;
  }

  /**
   * Get metrics
   *
   * @return metrics
   */
  @Nonnull
  @JsonProperty(JSON_PROPERTY_METRICS)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public AnomalyMetrics getMetrics() {
    return metrics;
  }

  @JsonProperty(JSON_PROPERTY_METRICS)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setMetrics(@Nonnull AnomalyMetrics metrics) {
    this.metrics = metrics;
  }

  // Accepts null to clear the value, as the @Nullable parameter allows.
  public AnomalyDetectorState ongoingSelfHealingAnomaly(@Nullable String ongoingSelfHealingAnomaly) {
    this.ongoingSelfHealingAnomaly = ongoingSelfHealingAnomaly;
    return this;
  }

  /**
   * Get ongoingSelfHealingAnomaly
   *
   * @return ongoingSelfHealingAnomaly
   */
  @Nullable
  @JsonProperty(JSON_PROPERTY_ONGOING_SELF_HEALING_ANOMALY)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  public String getOngoingSelfHealingAnomaly() {
    return ongoingSelfHealingAnomaly;
  }

  // Inclusion settings affect only writing, so on reading Jackson still assigns whatever value the
  // JSON carries, including null.
  @JsonProperty(JSON_PROPERTY_ONGOING_SELF_HEALING_ANOMALY)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  public void setOngoingSelfHealingAnomaly(@Nullable String ongoingSelfHealingAnomaly) {
    this.ongoingSelfHealingAnomaly = ongoingSelfHealingAnomaly;
  }

  // Takes a boxed Double; a primitive double argument is auto-boxed.
  public AnomalyDetectorState balancednessScore(@Nonnull Double balancednessScore) {
    this.balancednessScore = balancednessScore;
    return this;
  }

  /**
   * Get balancednessScore
   *
   * @return balancednessScore
   */
  @Nonnull
  @JsonProperty(JSON_PROPERTY_BALANCEDNESS_SCORE)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public Double getBalancednessScore() {
    return balancednessScore;
  }

  @JsonProperty(JSON_PROPERTY_BALANCEDNESS_SCORE)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setBalancednessScore(@Nonnull Double balancednessScore) {
    this.balancednessScore = balancednessScore;
  }

  /** Return true if this AnomalyDetectorState object is equal to o. */
  @Override
  public boolean equals(Object o) {
    // Identity check first, so comparing an object with itself skips the twelve field comparisons.
    if (this == o) {
      return true;
    }
    // Uses getClass rather than instanceof, so a subclass instance never equals a plain
    // AnomalyDetectorState even when all field values match.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    AnomalyDetectorState anomalyDetectorState = (AnomalyDetectorState) o;
    // Objects.equals treats two nulls as equal and delegates lists to List.equals, which compares
    // elements in order; lists [a, b] and [a, b] match, while [a, b] and [b, a] do not.
    return Objects.equals(this.selfHealingEnabled, anomalyDetectorState.selfHealingEnabled)
        && Objects.equals(this.selfHealingDisabled, anomalyDetectorState.selfHealingDisabled)
        && Objects.equals(this.selfHealingEnabledRatio, anomalyDetectorState.selfHealingEnabledRatio)
        && Objects.equals(this.recentGoalViolations, anomalyDetectorState.recentGoalViolations)
        && Objects.equals(this.recentBrokerFailures, anomalyDetectorState.recentBrokerFailures)
        && Objects.equals(this.recentMetricAnomalies, anomalyDetectorState.recentMetricAnomalies)
        && Objects.equals(this.recentDiskFailures, anomalyDetectorState.recentDiskFailures)
        && Objects.equals(this.recentTopicAnomalies, anomalyDetectorState.recentTopicAnomalies)
        && Objects.equals(
            this.recentMaintenanceEvents, anomalyDetectorState.recentMaintenanceEvents)
        && Objects.equals(this.metrics, anomalyDetectorState.metrics)
        && Objects.equals(this.ongoingSelfHealingAnomaly, anomalyDetectorState.ongoingSelfHealingAnomaly)
        && Objects.equals(this.balancednessScore, anomalyDetectorState.balancednessScore);
  }

  @Override
  public int hashCode() {
    // Hashes the same twelve fields that equals compares, so equal objects get equal hash codes;
    // lists are hashed by content, so mutating a stored list changes the hash of an object already
    // used as a HashMap key or HashSet member.
    return Objects.hash(
        selfHealingEnabled,
        selfHealingDisabled,
        selfHealingEnabledRatio,
        recentGoalViolations,
        recentBrokerFailures,
        recentMetricAnomalies,
        recentDiskFailures,
        recentTopicAnomalies,
        recentMaintenanceEvents,
        metrics,
        ongoingSelfHealingAnomaly,
        balancednessScore);
  }

  @Override
  public String toString() {
    // Builds a multi-line dump with one line per field, each value passed through toIndentedString
    // so that nested model output lines up beneath its field name.
    StringBuilder sb = new StringBuilder();
    sb.append("class AnomalyDetectorState {\n");
    sb.append("    selfHealingEnabled: ").append(toIndentedString(selfHealingEnabled)).append("\n");
    sb.append("    selfHealingDisabled: ")
        .append(toIndentedString(selfHealingDisabled))
        .append("\n");
    sb.append("    selfHealingEnabledRatio: ")
        .append(toIndentedString(selfHealingEnabledRatio))
        .append("\n");
    sb.append("    recentGoalViolations: ")
        .append(toIndentedString(recentGoalViolations))
        .append("\n");
    sb.append("    recentBrokerFailures: ")
        .append(toIndentedString(recentBrokerFailures))
        .append("\n");
    sb.append("    recentMetricAnomalies: ")
        .append(toIndentedString(recentMetricAnomalies))
        .append("\n");
    sb.append("    recentDiskFailures: ")
        .append(toIndentedString(recentDiskFailures))
        .append("\n");
    sb.append("    recentTopicAnomalies: ")
        .append(toIndentedString(recentTopicAnomalies))
        .append("\n");
    sb.append("    recentMaintenanceEvents: ")
        .append(toIndentedString(recentMaintenanceEvents))
        .append("\n");
    sb.append("    metrics: ").append(toIndentedString(metrics)).append("\n");
    sb.append("    ongoingSelfHealingAnomaly: ")
        .append(toIndentedString(ongoingSelfHealingAnomaly))
        .append("\n");
    sb.append("    balancednessScore: ")
        .append(toIndentedString(balancednessScore))
        .append("\n");
    // The closing brace sits at column zero, so an enclosing object's toIndentedString shifts it
    // to line up with that object's field lines.
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces (except the first line).
   */
  private String toIndentedString(Object o) {
    // A null field prints as the literal text null instead of throwing.
    if (o == null) {
      return "null";
    }
    // Indents every line after the first by four spaces: a nested value printing as "class X {\n
    // a: 1\n}" becomes "class X {\n        a: 1\n    }", one level deeper than this object's own
    // field lines.
    return o.toString().replace("\n", "\n    ");
  }

  // Wraps a single AnomalyDetectorState and writes its fields directly instead of going through
  // the fluent setters; it has no add methods, so each list is set as a whole.
  public static class Builder {

    /**
     * The object under construction; build sets it to null, after which any field method throws
     * NullPointerException because it dereferences this field.
     */
    private AnomalyDetectorState instance;

    public Builder() {
      // Starts from a fresh instance, so unset lists stay empty and the other fields stay null.
      this(new AnomalyDetectorState());
    }

    /**
     * Protected so a subclass can start from an existing instance; the builder then mutates that
     * instance itself, not a copy.
     */
    protected Builder(AnomalyDetectorState instance) {
      this.instance = instance;
    }

    /**
     * Stores the caller's list reference unchanged, including null.
     */
    public Builder selfHealingEnabled(List<String> selfHealingEnabled) {
      this.instance.selfHealingEnabled = selfHealingEnabled;
      return this;
    }

    public Builder selfHealingDisabled(List<String> selfHealingDisabled) {
      this.instance.selfHealingDisabled = selfHealingDisabled;
      return this;
    }

    public Builder selfHealingEnabledRatio(SelfHealingEnabledRatio selfHealingEnabledRatio) {
      this.instance.selfHealingEnabledRatio = selfHealingEnabledRatio;
      return this;
    }

    public Builder recentGoalViolations(List<AnomalyDetails> recentGoalViolations) {
      this.instance.recentGoalViolations = recentGoalViolations;
      return this;
    }

    public Builder recentBrokerFailures(List<AnomalyDetails> recentBrokerFailures) {
      this.instance.recentBrokerFailures = recentBrokerFailures;
      return this;
    }

    public Builder recentMetricAnomalies(List<AnomalyDetails> recentMetricAnomalies) {
      this.instance.recentMetricAnomalies = recentMetricAnomalies;
      return this;
    }

    public Builder recentDiskFailures(List<AnomalyDetails> recentDiskFailures) {
      this.instance.recentDiskFailures = recentDiskFailures;
      return this;
    }

    public Builder recentTopicAnomalies(List<AnomalyDetails> recentTopicAnomalies) {
      this.instance.recentTopicAnomalies = recentTopicAnomalies;
      return this;
    }

    public Builder recentMaintenanceEvents(List<AnomalyDetails> recentMaintenanceEvents) {
      this.instance.recentMaintenanceEvents = recentMaintenanceEvents;
      return this;
    }

    public Builder metrics(AnomalyMetrics metrics) {
      this.instance.metrics = metrics;
      return this;
    }

    public Builder ongoingSelfHealingAnomaly(String ongoingSelfHealingAnomaly) {
      this.instance.ongoingSelfHealingAnomaly = ongoingSelfHealingAnomaly;
      return this;
    }

    public Builder balancednessScore(Double balancednessScore) {
      this.instance.balancednessScore = balancednessScore;
      return this;
    }

    /**
     * returns a built AnomalyDetectorState instance.
     *
     * <p>The builder is not reusable.
     */
    public AnomalyDetectorState build() {
      // The try/finally returns the current instance and then clears the field, so a second call
      // to build returns null instead of the same object, and the builder can no longer change the
      // object it returned.
      try {
        return this.instance;
      } finally {
        // Make sure the instance is never used again
        this.instance = null;
      }
    }

    @Override
    public String toString() {
      // getClass renders as the word class followed by the builder's class name; once build has
      // run, the instance part prints as null.
      return getClass() + "=(" + instance + ")";
    }
  }

  /** Create a builder with no initialized field. */
  public static Builder builder() {
    // Returns a builder over a fresh instance, so its lists already hold empty ArrayLists while
    // the ratio, metrics, ongoing anomaly and score are null.
    return new Builder();
  }

  /** Create a builder with all fields initialized. */
  public Builder toBuilder() {
    // Copies each field's current reference through the getters into a new builder's fresh
    // instance, so the object built from it shares its lists and nested objects with this one;
    // adding to the copy's recentGoalViolations also adds to this object's list. Only the String
    // and Double values cannot be changed through either object.
    return new Builder()
        .selfHealingEnabled(this.getSelfHealingEnabled())
        .selfHealingDisabled(this.getSelfHealingDisabled())
        .selfHealingEnabledRatio(this.getSelfHealingEnabledRatio())
        .recentGoalViolations(this.getRecentGoalViolations())
        .recentBrokerFailures(this.getRecentBrokerFailures())
        .recentMetricAnomalies(this.getRecentMetricAnomalies())
        .recentDiskFailures(this.getRecentDiskFailures())
        .recentTopicAnomalies(this.getRecentTopicAnomalies())
        .recentMaintenanceEvents(this.getRecentMaintenanceEvents())
        .metrics(this.getMetrics())
        .ongoingSelfHealingAnomaly(this.getOngoingSelfHealingAnomaly())
        .balancednessScore(this.getBalancednessScore());
  }
}
