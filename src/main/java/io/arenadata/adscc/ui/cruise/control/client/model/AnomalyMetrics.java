/*
 * Holds five anomaly statistics as a mutable JSON data object that Jackson reads and writes
 * through the annotated getters and setters, using the key constants for both names and order.
 * Values can be set with void setters, with fluent methods that return this for chaining, or with
 * the nested Builder, which fills one fresh instance and hands it out once. equals and hashCode
 * compare all five fields, toString prints them one per line with nested values indented, and
 * toBuilder copies the current field references into a new Builder.
 */
package io.arenadata.adscc.ui.cruise.control.client.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import jakarta.annotation.Nonnull;

import java.util.Objects;

/**
 * AnomalyMetrics
 */
@JsonPropertyOrder({
    // Serialization writes the five keys in this order, whatever order Jackson would otherwise
    // pick.
    AnomalyMetrics.JSON_PROPERTY_MEAN_TIME_BETWEEN_ANOMALIES_MS,
    AnomalyMetrics.JSON_PROPERTY_MEAN_TIME_TO_START_FIX_MS,
    AnomalyMetrics.JSON_PROPERTY_NUM_SELF_HEALING_STARTED,
    AnomalyMetrics.JSON_PROPERTY_NUM_SELF_HEALING_FAILED_TO_START,
    AnomalyMetrics.JSON_PROPERTY_ONGOING_ANOMALY_DURATION_MS
})

public class AnomalyMetrics {
  // Key constant used by the property order and by the getter and setter annotations, so changing
  // this string renames the JSON key in all three places.
  public static final String JSON_PROPERTY_MEAN_TIME_BETWEEN_ANOMALIES_MS = "meanTimeBetweenAnomaliesMs";
    // Nonnull states the contract for callers, but nothing in this class checks it, and a new
    // instance or Builder leaves every field null until it is set.
    @Nonnull
  private MeanTimeBetweenAnomaliesMs meanTimeBetweenAnomaliesMs;

  public static final String JSON_PROPERTY_MEAN_TIME_TO_START_FIX_MS = "meanTimeToStartFixMs";
    // Boxed Double, so null can be held and equals compares it with Double.equals semantics.
    @Nonnull
  private Double meanTimeToStartFixMs;

  public static final String JSON_PROPERTY_NUM_SELF_HEALING_STARTED = "numSelfHealingStarted";
    @Nonnull
  private Long numSelfHealingStarted;

  public static final String JSON_PROPERTY_NUM_SELF_HEALING_FAILED_TO_START = "numSelfHealingFailedToStart";
    @Nonnull
  private Long numSelfHealingFailedToStart;

  public static final String JSON_PROPERTY_ONGOING_ANOMALY_DURATION_MS = "ongoingAnomalyDurationMs";
    @Nonnull
  private Long ongoingAnomalyDurationMs;


  // Fluent setter that stores the reference as given and returns this, so calls chain, e.g. new
  // AnomalyMetrics().numSelfHealingStarted(2L).numSelfHealingFailedToStart(0L).
  public AnomalyMetrics meanTimeBetweenAnomaliesMs(@Nonnull MeanTimeBetweenAnomaliesMs meanTimeBetweenAnomaliesMs) {
    this.meanTimeBetweenAnomaliesMs = meanTimeBetweenAnomaliesMs;
    return this;
  }

   /**
   * Get meanTimeBetweenAnomaliesMs
   * @return meanTimeBetweenAnomaliesMs
  **/
  @JsonProperty(JSON_PROPERTY_MEAN_TIME_BETWEEN_ANOMALIES_MS)
    @Nonnull
  @JsonInclude(value = JsonInclude.Include.ALWAYS)

  public MeanTimeBetweenAnomaliesMs getMeanTimeBetweenAnomaliesMs() {
    // With Include.ALWAYS the key is written even when the value is null, giving
    // "meanTimeBetweenAnomaliesMs": null rather than leaving the key out.
    return meanTimeBetweenAnomaliesMs;
  }


  // Setter bound to this key for reading JSON, so a JSON null stores null here despite the Nonnull
  // marking.
  @JsonProperty(JSON_PROPERTY_MEAN_TIME_BETWEEN_ANOMALIES_MS)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setMeanTimeBetweenAnomaliesMs(@Nonnull MeanTimeBetweenAnomaliesMs meanTimeBetweenAnomaliesMs) {
    this.meanTimeBetweenAnomaliesMs = meanTimeBetweenAnomaliesMs;
  }


  public AnomalyMetrics meanTimeToStartFixMs(@Nonnull Double meanTimeToStartFixMs) {
    this.meanTimeToStartFixMs = meanTimeToStartFixMs;
    return this;
  }

   /**
   * Get meanTimeToStartFixMs
   * @return meanTimeToStartFixMs
  **/
  @JsonProperty(JSON_PROPERTY_MEAN_TIME_TO_START_FIX_MS)
    @Nonnull
  @JsonInclude(value = JsonInclude.Include.ALWAYS)

  public Double getMeanTimeToStartFixMs() {
    return meanTimeToStartFixMs;
  }


  @JsonProperty(JSON_PROPERTY_MEAN_TIME_TO_START_FIX_MS)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setMeanTimeToStartFixMs(@Nonnull Double meanTimeToStartFixMs) {
    this.meanTimeToStartFixMs = meanTimeToStartFixMs;
  }


  public AnomalyMetrics numSelfHealingStarted(@Nonnull Long numSelfHealingStarted) {
    this.numSelfHealingStarted = numSelfHealingStarted;
    return this;
  }

   /**
   * Get numSelfHealingStarted
   * @return numSelfHealingStarted
  **/
  @JsonProperty(JSON_PROPERTY_NUM_SELF_HEALING_STARTED)
    @Nonnull
  @JsonInclude(value = JsonInclude.Include.ALWAYS)

  public Long getNumSelfHealingStarted() {
    return numSelfHealingStarted;
  }


  @JsonProperty(JSON_PROPERTY_NUM_SELF_HEALING_STARTED)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setNumSelfHealingStarted(@Nonnull Long numSelfHealingStarted) {
    this.numSelfHealingStarted = numSelfHealingStarted;
  }


  public AnomalyMetrics numSelfHealingFailedToStart(@Nonnull Long numSelfHealingFailedToStart) {
    this.numSelfHealingFailedToStart = numSelfHealingFailedToStart;
    return this;
  }

   /**
   * Get numSelfHealingFailedToStart
   * @return numSelfHealingFailedToStart
  **/
  @JsonProperty(JSON_PROPERTY_NUM_SELF_HEALING_FAILED_TO_START)
    @Nonnull
  @JsonInclude(value = JsonInclude.Include.ALWAYS)

  public Long getNumSelfHealingFailedToStart() {
    return numSelfHealingFailedToStart;
  }


  @JsonProperty(JSON_PROPERTY_NUM_SELF_HEALING_FAILED_TO_START)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setNumSelfHealingFailedToStart(@Nonnull Long numSelfHealingFailedToStart) {
    this.numSelfHealingFailedToStart = numSelfHealingFailedToStart;
  }


  public AnomalyMetrics ongoingAnomalyDurationMs(@Nonnull Long ongoingAnomalyDurationMs) {
    this.ongoingAnomalyDurationMs = ongoingAnomalyDurationMs;
    return this;
  }

   /**
   * Get ongoingAnomalyDurationMs
   * @return ongoingAnomalyDurationMs
  **/
  @JsonProperty(JSON_PROPERTY_ONGOING_ANOMALY_DURATION_MS)
    @Nonnull
  @JsonInclude(value = JsonInclude.Include.ALWAYS)

  public Long getOngoingAnomalyDurationMs() {
    return ongoingAnomalyDurationMs;
  }


  @JsonProperty(JSON_PROPERTY_ONGOING_ANOMALY_DURATION_MS)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setOngoingAnomalyDurationMs(@Nonnull Long ongoingAnomalyDurationMs) {
    this.ongoingAnomalyDurationMs = ongoingAnomalyDurationMs;
  }


  @Override
  public boolean equals(Object o) {
    // The same reference is equal without comparing fields.
    if (this == o) {
      return true;
    }
    // Comparing getClass rather than using instanceof means a subclass instance never equals a
    // plain AnomalyMetrics, which keeps equals symmetric.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    AnomalyMetrics anomalyMetrics = (AnomalyMetrics) o;
    // Objects.equals treats two nulls as equal, and for the Double field it uses Double.equals, so
    // NaN equals NaN but 0.0 does not equal -0.0.
    return Objects.equals(this.meanTimeBetweenAnomaliesMs, anomalyMetrics.meanTimeBetweenAnomaliesMs) &&
        Objects.equals(this.meanTimeToStartFixMs, anomalyMetrics.meanTimeToStartFixMs) &&
        Objects.equals(this.numSelfHealingStarted, anomalyMetrics.numSelfHealingStarted) &&
        Objects.equals(this.numSelfHealingFailedToStart, anomalyMetrics.numSelfHealingFailedToStart) &&
        Objects.equals(this.ongoingAnomalyDurationMs, anomalyMetrics.ongoingAnomalyDurationMs);
  }

  @Override
  public int hashCode() {
    // Hashes the same five fields that equals compares, so equal objects get equal hashes.
    return Objects.hash(meanTimeBetweenAnomaliesMs, meanTimeToStartFixMs, numSelfHealingStarted, numSelfHealingFailedToStart, ongoingAnomalyDurationMs);
  }


  @Override
  public String toString() {

    StringBuilder sb = new StringBuilder();
    sb.append("class AnomalyMetrics {\n");
    // Each field goes on its own line, labelled and indented four spaces inside the class braces.
    sb.append("    meanTimeBetweenAnomaliesMs: ").append(toIndentedString(meanTimeBetweenAnomaliesMs)).append("\n");
    sb.append("    meanTimeToStartFixMs: ").append(toIndentedString(meanTimeToStartFixMs)).append("\n");
    sb.append("    numSelfHealingStarted: ").append(toIndentedString(numSelfHealingStarted)).append("\n");
    sb.append("    numSelfHealingFailedToStart: ").append(toIndentedString(numSelfHealingFailedToStart)).append("\n");
    sb.append("    ongoingAnomalyDurationMs: ").append(toIndentedString(ongoingAnomalyDurationMs)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    // Null fields print as the text null instead of throwing.
    if (o == null) {
      return "null";
    }
    // Indents the continuation lines of a nested value so they sit under its label, e.g. "a {\n
    // b\n}" becomes "a {\n      b\n    }".
    return o.toString().replace("\n", "\n    ");
  }

  
  // Fills one AnomalyMetrics through chained calls and hands it out from build; the builder writes
  // fields directly and skips the fluent setters.
  public static class Builder {

    /**
     * The instance being filled; build sets it to null, after which every setter throws
     * NullPointerException and a second build returns null.
     */
    private AnomalyMetrics instance;

    public Builder() {
      // Starts from a new instance with all five fields null.
      this(new AnomalyMetrics());
    }

    /**
     * Lets a subclass hand in its own instance to fill.
     */
    protected Builder(AnomalyMetrics instance) {
      this.instance = instance;
    }

    
      /**
       * Builder methods carry no Nonnull marking and store null as readily as any other value.
       */
      public Builder meanTimeBetweenAnomaliesMs(MeanTimeBetweenAnomaliesMs meanTimeBetweenAnomaliesMs) {
        this.instance.meanTimeBetweenAnomaliesMs = meanTimeBetweenAnomaliesMs;
        return this;
      }
    
      public Builder meanTimeToStartFixMs(Double meanTimeToStartFixMs) {
        this.instance.meanTimeToStartFixMs = meanTimeToStartFixMs;
        return this;
      }
    
      public Builder numSelfHealingStarted(Long numSelfHealingStarted) {
        this.instance.numSelfHealingStarted = numSelfHealingStarted;
        return this;
      }
    
      public Builder numSelfHealingFailedToStart(Long numSelfHealingFailedToStart) {
        this.instance.numSelfHealingFailedToStart = numSelfHealingFailedToStart;
        return this;
      }
    
      public Builder ongoingAnomalyDurationMs(Long ongoingAnomalyDurationMs) {
        this.instance.ongoingAnomalyDurationMs = ongoingAnomalyDurationMs;
        return this;
      }
    
    /**
    * returns a built AnomalyMetrics instance.
    *
    * The builder is not reusable (NullPointerException)
    */
    public AnomalyMetrics build() {
      // The finally block runs after the return value has been taken, so the caller gets the
      // filled instance while the builder drops it; e.g. b.build() returns the object, then
      // b.numSelfHealingStarted(1L) throws NullPointerException.
      try {
        return this.instance;
      } finally {
        // ensure that this.instance is not reused
        this.instance = null;
      }
    }

    @Override
    public String toString() {
      // Class.toString adds a "class " prefix, and once build has run the part in brackets prints
      // as null.
      return getClass() + "=(" + instance + ")";
    }
  }

    
  /**
   * Create a builder with no initialized field.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Create a builder with a shallow copy of this instance.
   */
  public Builder toBuilder() {
      // Copies each field reference through the getters, so the MeanTimeBetweenAnomaliesMs object
      // is shared between this instance and whatever the builder builds.
      return new Builder()
          .meanTimeBetweenAnomaliesMs(getMeanTimeBetweenAnomaliesMs())
          .meanTimeToStartFixMs(getMeanTimeToStartFixMs())
          .numSelfHealingStarted(getNumSelfHealingStarted())
          .numSelfHealingFailedToStart(getNumSelfHealingFailedToStart())
          .ongoingAnomalyDurationMs(getOngoingAnomalyDurationMs());
  }

}
