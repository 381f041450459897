/*
 * Holds a Kafka cluster snapshot as a JSON model with three fields: broker state, partition state
 * and an integer version. Jackson maps each field through an annotated getter and setter pair. The
 * JSON keys are capitalized as "KafkaBrokerState" and "KafkaPartitionState", though the Java
 * fields start in lower case. Objects are filled by setters, by fluent methods, or by the nested
 * Builder, which hands over its one instance on build. Equality, hashing and printing all use the
 * same three fields.
 */
package io.arenadata.adscc.ui.cruise.control.client.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import jakarta.annotation.Nonnull;

import java.util.Objects;

/**
 * Fixes output key order to broker state, partition state, then version.
 */
@JsonPropertyOrder({
  KafkaClusterState.JSON_PROPERTY_KAFKA_BROKER_STATE,
  KafkaClusterState.JSON_PROPERTY_KAFKA_PARTITION_STATE,
  KafkaClusterState.JSON_PROPERTY_VERSION
})

public class KafkaClusterState {
  // Jackson matches keys case-sensitively by default, so only "KafkaBrokerState" binds to this
  // field, not "kafkaBrokerState".
  public static final String JSON_PROPERTY_KAFKA_BROKER_STATE = "KafkaBrokerState";
  @Nonnull private ClusterBrokerState kafkaBrokerState;

  public static final String JSON_PROPERTY_KAFKA_PARTITION_STATE = "KafkaPartitionState";
  @Nonnull private ClusterPartitionState kafkaPartitionState;

  public static final String JSON_PROPERTY_VERSION = "version";
  // A boxed Integer, so it is null until set, and with ALWAYS it is then written as "version":
  // null.
  @Nonnull private Integer version;

  // Returns this so calls chain; the object stays open to later changes.
  public KafkaClusterState kafkaBrokerState(@Nonnull ClusterBrokerState kafkaBrokerState) {

    this.kafkaBrokerState = kafkaBrokerState;
    return this;
  }

  /**
   * Get kafkaBrokerState
   *
   * @return kafkaBrokerState
   */
  @Nonnull
  @JsonProperty(JSON_PROPERTY_KAFKA_BROKER_STATE)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public ClusterBrokerState getKafkaBrokerState() {
    return kafkaBrokerState;
  }

  // Uses the same key as the getter so Jackson binds the incoming property here when reading.
  @JsonProperty(JSON_PROPERTY_KAFKA_BROKER_STATE)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setKafkaBrokerState(@Nonnull ClusterBrokerState kafkaBrokerState) {
    this.kafkaBrokerState = kafkaBrokerState;
  }

  public KafkaClusterState kafkaPartitionState(@Nonnull ClusterPartitionState kafkaPartitionState) {

    this.kafkaPartitionState = kafkaPartitionState;
    return this;
  }

  /**
   * Get kafkaPartitionState
   *
   * @return kafkaPartitionState
   */
  @Nonnull
  @JsonProperty(JSON_PROPERTY_KAFKA_PARTITION_STATE)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public ClusterPartitionState getKafkaPartitionState() {
    return kafkaPartitionState;
  }

  @JsonProperty(JSON_PROPERTY_KAFKA_PARTITION_STATE)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setKafkaPartitionState(@Nonnull ClusterPartitionState kafkaPartitionState) {
    this.kafkaPartitionState = kafkaPartitionState;
  }

  public KafkaClusterState version(@Nonnull Integer version) {

    this.version = version;
    return this;
  }

  /**
   * Get version
   *
   * @return version
   */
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
    // Exact class comparison keeps subclass objects unequal to this class, so equality stays
    // symmetric.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    KafkaClusterState kafkaClusterState = (KafkaClusterState) o;
    return Objects.equals(this.kafkaBrokerState, kafkaClusterState.kafkaBrokerState)
        && Objects.equals(this.kafkaPartitionState, kafkaClusterState.kafkaPartitionState)
        && Objects.equals(this.version, kafkaClusterState.version);
  }

  @Override
  public int hashCode() {
    // Hashes the same three fields that equals compares.
    return Objects.hash(kafkaBrokerState, kafkaPartitionState, version);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class KafkaClusterState {\n");

    sb.append("    kafkaBrokerState: ").append(toIndentedString(kafkaBrokerState)).append("\n");
    sb.append("    kafkaPartitionState: ")
        .append(toIndentedString(kafkaPartitionState))
        .append("\n");
    // version prints as a number or, when unset, as null.
    sb.append("    version: ").append(toIndentedString(version)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces (except the first line).
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    // Indents continuation lines by four spaces so multi-line nested output sits under its field
    // label.
    return o.toString().replace("\n", "\n    ");
  }

  /** Create a builder with a shallow copy of this instance. */
  public Builder toBuilder() {
    Builder builder = new Builder();
    // Copies references only; the broker and partition state objects are shared with this one.
    return builder
        .kafkaBrokerState(getKafkaBrokerState())
        .kafkaPartitionState(getKafkaPartitionState())
        .version(getVersion());
  }

  /** Returns a builder for {@code KafkaClusterState}. */
  public static Builder builder() {
    return new Builder();
  }

  /** The builder for {@code KafkaClusterState}. */
  public static class Builder {

    /**
     * The one object being filled, written to directly by every setter and cleared by build.
     */
    private KafkaClusterState instance;

    public Builder() {
      this(new KafkaClusterState());
    }

    /**
     * The public constructor passes a fresh object with all fields null; this one lets a subclass
     * start from an existing object.
     */
    protected Builder(KafkaClusterState instance) {
      this.instance = instance;
    }

    /**
     * Assigns with no checks, so unset fields stay null in the built object.
     */
    public Builder kafkaBrokerState(ClusterBrokerState kafkaBrokerState) {
      instance.kafkaBrokerState = kafkaBrokerState;
      return this;
    }

    public Builder kafkaPartitionState(ClusterPartitionState kafkaPartitionState) {
      instance.kafkaPartitionState = kafkaPartitionState;
      return this;
    }

    public Builder version(Integer version) {
      instance.version = version;
      return this;
    }

    /**
     * returns a built {@code KafkaClusterState}.
     *
     * @return the built instance
     */
    public KafkaClusterState build() {
      // The caller gets the object and the builder drops it; later setters throw
      // NullPointerException and another build returns null.
      try {
        return this.instance;
      } finally {
        // ensure that this.instance is not reused
        this.instance = null;
      }
    }

    @Override
    public String toString() {
      // Shows the builder class name, and null as the instance after build.
      return getClass() + "=(" + instance + ")";
    }
  }
}
