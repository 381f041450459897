/*
 * Carries a snapshot count, a minimum monitored-partitions percentage and an all-topics flag, and
 * maps them to camelCase JSON keys through Jackson annotations on the accessors. Fields are set
 * through the void setters Jackson calls, the chaining methods named like the fields, or the
 * nested Builder, which gives up its single instance on build(). equals, hashCode and toString
 * cover the same three fields, and toBuilder copies their current references into a new Builder.
 */
package io.arenadata.adscc.ui.cruise.control.client.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import jakarta.annotation.Nonnull;

import java.math.BigDecimal;
import java.util.Objects;

/**
 * Serialization writes the three keys in the order listed here, with the key names taken from the
 * constants below.
 */
@JsonPropertyOrder({
  ModelCompletenessRequirements.JSON_PROPERTY_REQUIRED_NUM_SNAPSHOTS,
  ModelCompletenessRequirements.JSON_PROPERTY_MIN_MONITORED_PARTITIONS_PERCENTAGE,
  ModelCompletenessRequirements.JSON_PROPERTY_INCLUDE_ALL_TOPICS
})
public class ModelCompletenessRequirements {
  // This constant is the JSON key used by both the getter and the setter, so renaming it changes
  // what is both read and written.
  public static final String JSON_PROPERTY_REQUIRED_NUM_SNAPSHOTS = "requiredNumSnapshots";
  // BigDecimal keeps the count exactly as parsed from JSON, including its scale, so a value such
  // as 5.0 stays distinct from 5.
  @Nonnull
  private BigDecimal requiredNumSnapshots;

  public static final String JSON_PROPERTY_MIN_MONITORED_PARTITIONS_PERCENTAGE = "minMonitoredPartitionsPercentage";
  @Nonnull
  private BigDecimal minMonitoredPartitionsPercentage;

  public static final String JSON_PROPERTY_INCLUDE_ALL_TOPICS = "includeAllTopics";
  // Boxed Boolean, so besides true and false the field can be null, which is its state in a new
  // instance.
  @Nonnull
  private Boolean includeAllTopics;

  // This chaining form of the setter assigns the value and returns this; the other two fields
  // follow the same pattern.
  public ModelCompletenessRequirements requiredNumSnapshots(@Nonnull BigDecimal requiredNumSnapshots) {
    this.requiredNumSnapshots = requiredNumSnapshots;
    return this;
  }

   /**
   * Get requiredNumSnapshots
   * @return requiredNumSnapshots
  **/
  @Nonnull
  @JsonProperty(JSON_PROPERTY_REQUIRED_NUM_SNAPSHOTS)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)

  public BigDecimal getRequiredNumSnapshots() {
    // Returns the stored value, possibly null; Include.ALWAYS on this getter writes the key with a
    // null value rather than omitting it.
    return requiredNumSnapshots;
  }


  @JsonProperty(JSON_PROPERTY_REQUIRED_NUM_SNAPSHOTS)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setRequiredNumSnapshots(@Nonnull BigDecimal requiredNumSnapshots) {
    this.requiredNumSnapshots = requiredNumSnapshots;
  }


  public ModelCompletenessRequirements minMonitoredPartitionsPercentage(@Nonnull BigDecimal minMonitoredPartitionsPercentage) {
    this.minMonitoredPartitionsPercentage = minMonitoredPartitionsPercentage;
    return this;
  }

   /**
   * Get minMonitoredPartitionsPercentage
   * @return minMonitoredPartitionsPercentage
  **/
  @Nonnull
  @JsonProperty(JSON_PROPERTY_MIN_MONITORED_PARTITIONS_PERCENTAGE)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)

  public BigDecimal getMinMonitoredPartitionsPercentage() {
    return minMonitoredPartitionsPercentage;
  }


  @JsonProperty(JSON_PROPERTY_MIN_MONITORED_PARTITIONS_PERCENTAGE)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setMinMonitoredPartitionsPercentage(@Nonnull BigDecimal minMonitoredPartitionsPercentage) {
    this.minMonitoredPartitionsPercentage = minMonitoredPartitionsPercentage;
  }


  public ModelCompletenessRequirements includeAllTopics(@Nonnull Boolean includeAllTopics) {
    this.includeAllTopics = includeAllTopics;
    return this;
  }

   /**
   * Get includeAllTopics
   * @return includeAllTopics
  **/
  @Nonnull
  @JsonProperty(JSON_PROPERTY_INCLUDE_ALL_TOPICS)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)

  public Boolean getIncludeAllTopics() {
    return includeAllTopics;
  }


  @JsonProperty(JSON_PROPERTY_INCLUDE_ALL_TOPICS)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setIncludeAllTopics(@Nonnull Boolean includeAllTopics) {
    this.includeAllTopics = includeAllTopics;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Uses getClass, so an instance of a subclass never equals an instance of this class.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ModelCompletenessRequirements modelCompletenessRequirements = (ModelCompletenessRequirements) o;
    // BigDecimal.equals, reached through Objects.equals, compares scale as well as value, so
    // requiredNumSnapshots of 5 and 5.0 make two objects unequal even though the numbers match.
    return Objects.equals(this.requiredNumSnapshots, modelCompletenessRequirements.requiredNumSnapshots) &&
        Objects.equals(this.minMonitoredPartitionsPercentage, modelCompletenessRequirements.minMonitoredPartitionsPercentage) &&
        Objects.equals(this.includeAllTopics, modelCompletenessRequirements.includeAllTopics);
  }

  @Override
  public int hashCode() {
    // Stays consistent with equals because BigDecimal.hashCode also depends on scale: 5 and 5.0
    // hash differently.
    return Objects.hash(requiredNumSnapshots, minMonitoredPartitionsPercentage, includeAllTopics);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ModelCompletenessRequirements {\n");
    sb.append("    requiredNumSnapshots: ").append(toIndentedString(requiredNumSnapshots)).append("\n");
    sb.append("    minMonitoredPartitionsPercentage: ").append(toIndentedString(minMonitoredPartitionsPercentage)).append("\n");
    sb.append("    includeAllTopics: ").append(toIndentedString(includeAllTopics)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    // Any line break in a value's text is followed by four spaces, so multi-line values stay
    // indented under their label.
    return o.toString().replace("\n", "\n    ");
  }


  // The builder writes directly into the fields of the wrapped object, and each method returns the
  // builder for chaining.
  public static class Builder {

    private ModelCompletenessRequirements instance;

    public Builder() {
      this(new ModelCompletenessRequirements());
    }

    protected Builder(ModelCompletenessRequirements instance) {
      this.instance = instance;
    }

    public Builder requiredNumSnapshots(BigDecimal requiredNumSnapshots) {
      this.instance.requiredNumSnapshots = requiredNumSnapshots;
      return this;
    }
    public Builder minMonitoredPartitionsPercentage(BigDecimal minMonitoredPartitionsPercentage) {
      this.instance.minMonitoredPartitionsPercentage = minMonitoredPartitionsPercentage;
      return this;
    }
    public Builder includeAllTopics(Boolean includeAllTopics) {
      this.instance.includeAllTopics = includeAllTopics;
      return this;
    }
    /**
    * returns a built ModelCompletenessRequirements instance.
    *
    * The builder is not reusable (NullPointerException)
    */
    public ModelCompletenessRequirements build() {
      // The finally block clears instance after the return value is taken; further setter calls
      // then throw NullPointerException and a second build() returns null.
      try {
        return this.instance;
      } finally {
        // ensure that this.instance is not reused
        this.instance = null;
      }
    }

    @Override
    public String toString() {
      return getClass() + "=(" + instance + ")";
    }
  }

  /**
  * Create a builder with no initialized field.
  */
  public static Builder builder() {
    // All three fields of the new object start null.
    return new Builder();
  }

  /**
  * Create a builder with a shallow copy of this instance.
  */
  public Builder toBuilder() {
    // Shares the BigDecimal and Boolean references with this instance; both types are immutable,
    // so nothing done through the copy can alter this object.
    return new Builder()
      .requiredNumSnapshots(getRequiredNumSnapshots())
      .minMonitoredPartitionsPercentage(getMinMonitoredPartitionsPercentage())
      .includeAllTopics(getIncludeAllTopics());
  }


}
