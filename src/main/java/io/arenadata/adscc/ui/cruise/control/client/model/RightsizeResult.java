/*
 * Holds one JSON result object: two nullable integers (numBrokersToAdd, partitionCount), a
 * nullable topic, and provisionerState and version, which are always written. Jackson reads and
 * writes it through the annotated getter and setter pairs, using the key order fixed by the
 * property-order list. Code can build it with the chained methods or with the nested Builder. The
 * Builder writes straight into a single instance and gives that instance up on build, which leaves
 * the builder spent. toBuilder copies the current values into a fresh builder, so the original is
 * left as it is; equality, hashing and the text form all cover the same five fields.
 */
package io.arenadata.adscc.ui.cruise.control.client.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import jakarta.annotation.Nonnull;
import jakarta.annotation.Nullable;

import java.util.Objects;

/**
 * RightsizeResult
 */
@JsonPropertyOrder({
  // Jackson writes the keys in this order whatever the order of the getters below; a property left
  // out of this list is written after these five.
  RightsizeResult.JSON_PROPERTY_NUM_BROKERS_TO_ADD,
  RightsizeResult.JSON_PROPERTY_PARTITION_COUNT,
  RightsizeResult.JSON_PROPERTY_TOPIC,
  RightsizeResult.JSON_PROPERTY_PROVISIONER_STATE,
  RightsizeResult.JSON_PROPERTY_VERSION
})

public class RightsizeResult {
  // The JSON key lives only in this constant; the order list, getter and setter all refer to it,
  // so renaming it here renames the key everywhere.
  public static final String JSON_PROPERTY_NUM_BROKERS_TO_ADD = "numBrokersToAdd";
  // Starts as null; with USE_DEFAULTS on its accessors, whether a null is written is left to the
  // ObjectMapper's own inclusion setting.
  @Nullable
  private Integer numBrokersToAdd;

  public static final String JSON_PROPERTY_PARTITION_COUNT = "partitionCount";
  @Nullable
  private Integer partitionCount;

  public static final String JSON_PROPERTY_TOPIC = "topic";
  @Nullable
  private String topic;

  public static final String JSON_PROPERTY_PROVISIONER_STATE = "provisionerState";
  // Marked non-null, yet nothing in this class checks it: a new instance holds null here until it
  // is set, and ALWAYS inclusion then writes it as an explicit JSON null.
  @Nonnull
  private String provisionerState;

  public static final String JSON_PROPERTY_VERSION = "version";
  @Nonnull
  private Integer version;

  public RightsizeResult() {
  }

  // Chained form of the setter: it assigns and returns this, e.g. new
  // RightsizeResult().numBrokersToAdd(2).version(1). Reading JSON goes through the annotated
  // setter instead.
  public RightsizeResult numBrokersToAdd(@Nullable Integer numBrokersToAdd) {
    this.numBrokersToAdd = numBrokersToAdd;
    return this;
  }

   /**
   * Get numBrokersToAdd
   * @return numBrokersToAdd
  **/
  @Nullable
  @JsonProperty(JSON_PROPERTY_NUM_BROKERS_TO_ADD)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)

  public Integer getNumBrokersToAdd() {
    return numBrokersToAdd;
  }


  @JsonProperty(JSON_PROPERTY_NUM_BROKERS_TO_ADD)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  public void setNumBrokersToAdd(@Nullable Integer numBrokersToAdd) {
    this.numBrokersToAdd = numBrokersToAdd;
  }


  public RightsizeResult partitionCount(@Nullable Integer partitionCount) {
    this.partitionCount = partitionCount;
    return this;
  }

   /**
   * Get partitionCount
   * @return partitionCount
  **/
  @Nullable
  @JsonProperty(JSON_PROPERTY_PARTITION_COUNT)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)

  public Integer getPartitionCount() {
    return partitionCount;
  }


  @JsonProperty(JSON_PROPERTY_PARTITION_COUNT)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  public void setPartitionCount(@Nullable Integer partitionCount) {
    this.partitionCount = partitionCount;
  }


  public RightsizeResult topic(@Nullable String topic) {
    this.topic = topic;
    return this;
  }

   /**
   * Get topic
   * @return topic
  **/
  @Nullable
  @JsonProperty(JSON_PROPERTY_TOPIC)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)

  public String getTopic() {
    return topic;
  }


  @JsonProperty(JSON_PROPERTY_TOPIC)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  public void setTopic(@Nullable String topic) {
    this.topic = topic;
  }


  public RightsizeResult provisionerState(@Nonnull String provisionerState) {
    this.provisionerState = provisionerState;
    return this;
  }

   /**
   * Get provisionerState
   * @return provisionerState
  **/
  @Nonnull
  @JsonProperty(JSON_PROPERTY_PROVISIONER_STATE)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)

  public String getProvisionerState() {
    return provisionerState;
  }


  @JsonProperty(JSON_PROPERTY_PROVISIONER_STATE)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setProvisionerState(@Nonnull String provisionerState) {
    this.provisionerState = provisionerState;
  }


  public RightsizeResult version(@Nonnull Integer version) {
    this.version = version;
    return this;
  }

   /**
   * Get version
   * @return version
  **/
  @Nonnull
  @JsonProperty(JSON_PROPERTY_VERSION)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)

  public Integer getVersion() {
    return version;
  }


  @JsonProperty(JSON_PROPERTY_VERSION)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setVersion(@Nonnull Integer version) {
    this.version = version;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    RightsizeResult rightsizeResult = (RightsizeResult) o;
    // Compares field by field with null-safe equality, so two instances with a null topic on both
    // sides still match; the exact class check above keeps subclasses unequal.
    return Objects.equals(this.numBrokersToAdd, rightsizeResult.numBrokersToAdd) &&
        Objects.equals(this.partitionCount, rightsizeResult.partitionCount) &&
        Objects.equals(this.topic, rightsizeResult.topic) &&
        Objects.equals(this.provisionerState, rightsizeResult.provisionerState) &&
        Objects.equals(this.version, rightsizeResult.version);
  }

  @Override
  public int hashCode() {
    // Hashes exactly the fields that equals compares; a new field has to go into both, or equal
    // objects may hash differently.
    return Objects.hash(numBrokersToAdd, partitionCount, topic, provisionerState, version);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class RightsizeResult {\n");
    sb.append("    numBrokersToAdd: ").append(toIndentedString(numBrokersToAdd)).append("\n");
    sb.append("    partitionCount: ").append(toIndentedString(partitionCount)).append("\n");
    sb.append("    topic: ").append(toIndentedString(topic)).append("\n");
    sb.append("    provisionerState: ").append(toIndentedString(provisionerState)).append("\n");
    sb.append("    version: ").append(toIndentedString(version)).append("\n");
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
    // Indents every line after the first, e.g. "a\nb" becomes "a\n    b"; null gives the word null
    // rather than an exception.
    return o.toString().replace("\n", "\n    ");
  }

/**
   * Create a builder with a shallow copy of this instance.
   */
  public Builder toBuilder() {
    // A fresh builder receives each current value through the getters, so later builder calls
    // change the copy and leave this object as it is.
    Builder builder = new Builder();
    return builder
      .numBrokersToAdd(getNumBrokersToAdd())
      .partitionCount(getPartitionCount())
      .topic(getTopic())
      .provisionerState(getProvisionerState())
      .version(getVersion());
  }


  /**
  * Builder class to help create a new instance of the RightsizeResult
  */
  public static class Builder {

    private RightsizeResult instance;

    public Builder() {
      this(new RightsizeResult());
    }

    /**
     * Wraps the given instance without copying it, so builder calls mutate that very object.
     */
    protected Builder(RightsizeResult instance) {
      this.instance = instance;
    }

    /**
     * Writes the field directly, bypassing the outer setters, with no null check.
     */
    public Builder numBrokersToAdd(Integer numBrokersToAdd) {
      instance.numBrokersToAdd = numBrokersToAdd;
      return this;
    }
    public Builder partitionCount(Integer partitionCount) {
      instance.partitionCount = partitionCount;
      return this;
    }
    public Builder topic(String topic) {
      instance.topic = topic;
      return this;
    }
    public Builder provisionerState(String provisionerState) {
      instance.provisionerState = provisionerState;
      return this;
    }
    public Builder version(Integer version) {
      instance.version = version;
      return this;
    }

      /**
      * returns a built RightsizeResult instance.
      *
      * The builder is not reusable (NullPointerException)
      */
    public RightsizeResult build() {
      try {
        // The finally clause runs after the return value is taken, so the caller gets the instance
        // and the builder drops it. A second build then returns null, and a later setter call
        // throws NullPointerException.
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
    return new Builder();
  }
}
