/*
 * Holds three whole-number counts for a cluster (brokers, replicas and topics) and maps them to
 * and from a JSON object whose keys are written in that fixed order. Jackson reads and writes
 * through the annotated getters and setters. Code can instead chain the fluent setters on a new
 * object, or fill a Builder, which writes the fields directly and hands over its single instance
 * once. equals, hashCode and toString all cover the same three fields, so two objects read from
 * the same JSON compare equal.
 */
package io.arenadata.adscc.ui.cruise.control.client.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import jakarta.annotation.Nonnull;

import java.util.Objects;

/**
 * Meta data info about the cluster
 */
@JsonPropertyOrder({
  ClusterModelStatsMetaData.JSON_PROPERTY_BROKERS,
  ClusterModelStatsMetaData.JSON_PROPERTY_REPLICAS,
  ClusterModelStatsMetaData.JSON_PROPERTY_TOPICS
})
public class ClusterModelStatsMetaData {
  // Used both by the class-level order list and by the JsonProperty on both brokers accessors, so
  // the brokers wire key is defined only here.
  public static final String JSON_PROPERTY_BROKERS = "brokers";
  // Nonnull is declarative only; nothing in this class checks it, so the field stays null until a
  // setter, the Builder or Jackson assigns it.
  @Nonnull
  private Integer brokers;

  public static final String JSON_PROPERTY_REPLICAS = "replicas";
  @Nonnull
  private Integer replicas;

  public static final String JSON_PROPERTY_TOPICS = "topics";
  @Nonnull
  private Integer topics;

  // Fluent form of setBrokers that returns this, so calls chain, for example new
  // ClusterModelStatsMetaData().brokers(3).topics(12).
  public ClusterModelStatsMetaData brokers(@Nonnull Integer brokers) {
    this.brokers = brokers;
    return this;
  }

   /**
    * Get brokers
    * @return brokers
  **/
  @JsonProperty(JSON_PROPERTY_BROKERS)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  @Nonnull
  public Integer getBrokers() {
    // With Include.ALWAYS, a null value is still serialized as brokers: null rather than the key
    // being dropped.
    return brokers;
  }


  // Carries the same annotations as the getter, so Jackson uses this setter when it reads the
  // brokers key.
  @JsonProperty(JSON_PROPERTY_BROKERS)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setBrokers(@Nonnull Integer brokers) {
    this.brokers = brokers;
  }

  public ClusterModelStatsMetaData replicas(@Nonnull Integer replicas) {
    this.replicas = replicas;
    return this;
  }

   /**
    * Get replicas
    * @return replicas
  **/
  @JsonProperty(JSON_PROPERTY_REPLICAS)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  @Nonnull
  public Integer getReplicas() {
    return replicas;
  }


  @JsonProperty(JSON_PROPERTY_REPLICAS)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setReplicas(@Nonnull Integer replicas) {
    this.replicas = replicas;
  }

  public ClusterModelStatsMetaData topics(@Nonnull Integer topics) {
    this.topics = topics;
    return this;
  }

   /**
    * Get topics
    * @return topics
  **/
  @JsonProperty(JSON_PROPERTY_TOPICS)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  @Nonnull
  public Integer getTopics() {
    return topics;
  }


  @JsonProperty(JSON_PROPERTY_TOPICS)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setTopics(@Nonnull Integer topics) {
    this.topics = topics;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Comparing getClass rather than using instanceof means an instance of a subclass never equals
    // an instance of this class, even with identical counts.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ClusterModelStatsMetaData clusterModelStatsMetaData = (ClusterModelStatsMetaData) o;
    return Objects.equals(this.brokers, clusterModelStatsMetaData.brokers) &&
        Objects.equals(this.replicas, clusterModelStatsMetaData.replicas) &&
        Objects.equals(this.topics, clusterModelStatsMetaData.topics);
  }

  @Override
  public int hashCode() {
    // Hashes exactly the fields that equals compares, so equal objects get equal hash codes.
    return Objects.hash(brokers, replicas, topics);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ClusterModelStatsMetaData {\n");
    sb.append("    brokers: ").append(toIndentedString(brokers)).append("\n");
    sb.append("    replicas: ").append(toIndentedString(replicas)).append("\n");
    sb.append("    topics: ").append(toIndentedString(topics)).append("\n");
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
    // Adds four spaces after each newline so multi-line nested output lines up under its label; an
    // Integer has no newline, so it prints unchanged.
    return o.toString().replace("\n", "\n    ");
  }

  /**
   * Create a builder with no initialized field (except for the default values).
   */
  public static class Builder {

    private ClusterModelStatsMetaData instance;

    public Builder() {
      this(new ClusterModelStatsMetaData());
    }

    protected Builder(ClusterModelStatsMetaData instance) {
      this.instance = instance;
    }

    /**
     * Builder methods write the field directly, bypassing both setter forms, and accept null.
     */
    public ClusterModelStatsMetaData.Builder brokers(Integer brokers) {
      this.instance.brokers = brokers;
      return this;
    }

    public ClusterModelStatsMetaData.Builder replicas(Integer replicas) {
      this.instance.replicas = replicas;
      return this;
    }

    public ClusterModelStatsMetaData.Builder topics(Integer topics) {
      this.instance.topics = topics;
      return this;
    }

    /**
    * returns a built ClusterModelStatsMetaData instance.
    *
    * The builder is not reusable (NullPointerException)
    */
    public ClusterModelStatsMetaData build() {
      try {
        // The return value is captured before finally clears the reference, so the caller gets the
        // filled instance; a second build then returns null, and a setter call after build throws
        // NullPointerException.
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
  public static ClusterModelStatsMetaData.Builder builder() {
    return new ClusterModelStatsMetaData.Builder();
  }

  /**
   * Create a builder from an existing instance.
   */
  public ClusterModelStatsMetaData.Builder toBuilder() {
    // Starts from a new empty instance and copies the three Integer references, so changes made
    // through the returned builder leave this object untouched.
    ClusterModelStatsMetaData.Builder builder = new ClusterModelStatsMetaData.Builder();
    return builder.brokers(getBrokers())
            .replicas(getReplicas())
            .topics(getTopics());
  }
}
