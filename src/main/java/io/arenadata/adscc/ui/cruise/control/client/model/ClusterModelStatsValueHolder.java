/*
 * Carries one set of cluster measurements and maps them to a flat JSON object with keys in a fixed
 * order. There are five Double quantities (cpu, networkInbound, networkOutbound, disk and
 * potentialNwOut) and three BigDecimal replica quantities. ClusterModelStatsValue holds four of
 * these, one under each of its keys, and its equals, hashCode and toString delegate to the ones
 * here. Values reach the fields through Jackson via the annotated setters, through the chaining
 * setters or through the Builder, and leave through the getters. No method validates or converts
 * the numbers; each is stored and returned as the same reference.
 */
package io.arenadata.adscc.ui.cruise.control.client.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import jakarta.annotation.Nonnull;

import java.math.BigDecimal;
import java.util.Objects;

@JsonPropertyOrder({
  ClusterModelStatsValueHolder.JSON_PROPERTY_CPU,
  ClusterModelStatsValueHolder.JSON_PROPERTY_NETWORK_INBOUND,
  ClusterModelStatsValueHolder.JSON_PROPERTY_NETWORK_OUTBOUND,
  ClusterModelStatsValueHolder.JSON_PROPERTY_DISK,
  ClusterModelStatsValueHolder.JSON_PROPERTY_POTENTIAL_NW_OUT,
  ClusterModelStatsValueHolder.JSON_PROPERTY_REPLICAS,
  ClusterModelStatsValueHolder.JSON_PROPERTY_LEADER_REPLICAS,
  ClusterModelStatsValueHolder.JSON_PROPERTY_TOPIC_REPLICAS
})
public class ClusterModelStatsValueHolder {
  // The key string is used both in the JsonPropertyOrder list and in the getter and setter
  // annotations, so a change here moves the JSON key everywhere.
  public static final String JSON_PROPERTY_CPU = "cpu";
  // Boxed Double rather than double, so the field can be null; Nonnull marks intent only, and a
  // JSON object without a cpu key leaves it null.
  @Nonnull
  private Double cpu;

  public static final String JSON_PROPERTY_NETWORK_INBOUND = "networkInbound";
  @Nonnull
  private Double networkInbound;

  public static final String JSON_PROPERTY_NETWORK_OUTBOUND = "networkOutbound";
  @Nonnull
  private Double networkOutbound;

  public static final String JSON_PROPERTY_DISK = "disk";
  @Nonnull
  private Double disk;

  public static final String JSON_PROPERTY_POTENTIAL_NW_OUT = "potentialNwOut";
  @Nonnull
  private Double potentialNwOut;

  // The three replica quantities are BigDecimal, so Jackson keeps the exact decimal text,
  // including its scale: 2.50 in the JSON stays at scale 2 instead of becoming a binary double.
  public static final String JSON_PROPERTY_REPLICAS = "replicas";
  @Nonnull
  private BigDecimal replicas;

  public static final String JSON_PROPERTY_LEADER_REPLICAS = "leaderReplicas";
  @Nonnull
  private BigDecimal leaderReplicas;

  public static final String JSON_PROPERTY_TOPIC_REPLICAS = "topicReplicas";
  @Nonnull
  private BigDecimal topicReplicas;

  // Chaining setter that assigns the field and returns this, for example new
  // ClusterModelStatsValueHolder().cpu(0.5).disk(0.2).
  public ClusterModelStatsValueHolder cpu(@Nonnull Double cpu) {
    this.cpu = cpu;
    return this;
  }

   /**
    * Get cpu
    * @return cpu
  **/
  @JsonProperty(JSON_PROPERTY_CPU)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  @Nonnull
  public Double getCpu() {
    // Include.ALWAYS on the getter means a null cpu is still written as cpu: null instead of being
    // left out of the JSON.
    return cpu;
  }


  // Annotated like the getter, so Jackson uses it when reading the cpu key; the same pairing
  // repeats for every field below.
  @JsonProperty(JSON_PROPERTY_CPU)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setCpu(@Nonnull Double cpu) {
    this.cpu = cpu;
  }

  public ClusterModelStatsValueHolder networkInbound(@Nonnull Double networkInbound) {
    this.networkInbound = networkInbound;
    return this;
  }

   /**
    * Get networkInbound
    * @return networkInbound
  **/
  @JsonProperty(JSON_PROPERTY_NETWORK_INBOUND)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  @Nonnull
  public Double getNetworkInbound() {
    return networkInbound;
  }


  @JsonProperty(JSON_PROPERTY_NETWORK_INBOUND)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setNetworkInbound(@Nonnull Double networkInbound) {
    this.networkInbound = networkInbound;
  }

  public ClusterModelStatsValueHolder networkOutbound(@Nonnull Double networkOutbound) {
    this.networkOutbound = networkOutbound;
    return this;
  }

   /**
    * Get networkOutbound
    * @return networkOutbound
  **/
  @JsonProperty(JSON_PROPERTY_NETWORK_OUTBOUND)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  @Nonnull
  public Double getNetworkOutbound() {
    return networkOutbound;
  }


  @JsonProperty(JSON_PROPERTY_NETWORK_OUTBOUND)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setNetworkOutbound(@Nonnull Double networkOutbound) {
    this.networkOutbound = networkOutbound;
  }

  public ClusterModelStatsValueHolder disk(@Nonnull Double disk) {
    this.disk = disk;
    return this;
  }

   /**
    * Get disk
    * @return disk
  **/
  @JsonProperty(JSON_PROPERTY_DISK)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  @Nonnull
  public Double getDisk() {
    return disk;
  }


  @JsonProperty(JSON_PROPERTY_DISK)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setDisk(@Nonnull Double disk) {
    this.disk = disk;
  }

  public ClusterModelStatsValueHolder potentialNwOut(@Nonnull Double potentialNwOut) {
    this.potentialNwOut = potentialNwOut;
    return this;
  }

   /**
    * Get potentialNwOut
    * @return potentialNwOut
  **/
  @JsonProperty(JSON_PROPERTY_POTENTIAL_NW_OUT)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  @Nonnull
  public Double getPotentialNwOut() {
    return potentialNwOut;
  }


  @JsonProperty(JSON_PROPERTY_POTENTIAL_NW_OUT)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setPotentialNwOut(@Nonnull Double potentialNwOut) {
    this.potentialNwOut = potentialNwOut;
  }

  // Takes the BigDecimal as given, and its scale is kept, which matters for equals.
  public ClusterModelStatsValueHolder replicas(@Nonnull BigDecimal replicas) {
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
  public BigDecimal getReplicas() {
    return replicas;
  }


  @JsonProperty(JSON_PROPERTY_REPLICAS)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setReplicas(@Nonnull BigDecimal replicas) {
    this.replicas = replicas;
  }

  public ClusterModelStatsValueHolder leaderReplicas(@Nonnull BigDecimal leaderReplicas) {
    this.leaderReplicas = leaderReplicas;
    return this;
  }

   /**
    * Get leaderReplicas
    * @return leaderReplicas
  **/
  @JsonProperty(JSON_PROPERTY_LEADER_REPLICAS)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  @Nonnull
  public BigDecimal getLeaderReplicas() {
    return leaderReplicas;
  }


  @JsonProperty(JSON_PROPERTY_LEADER_REPLICAS)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setLeaderReplicas(@Nonnull BigDecimal leaderReplicas) {
    this.leaderReplicas = leaderReplicas;
  }

  public ClusterModelStatsValueHolder topicReplicas(@Nonnull BigDecimal topicReplicas) {
    this.topicReplicas = topicReplicas;
    return this;
  }

   /**
    * Get topicReplicas
    * @return topicReplicas
  **/
  @JsonProperty(JSON_PROPERTY_TOPIC_REPLICAS)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  @Nonnull
  public BigDecimal getTopicReplicas() {
    return topicReplicas;
  }


  @JsonProperty(JSON_PROPERTY_TOPIC_REPLICAS)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setTopicReplicas(@Nonnull BigDecimal topicReplicas) {
    this.topicReplicas = topicReplicas;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ClusterModelStatsValueHolder clusterModelStatsValueHolder = (ClusterModelStatsValueHolder) o;
    // Double.equals compares bit patterns, so NaN equals NaN while 0.0 differs from -0.0.
    // BigDecimal.equals also compares scale, so replicas of 2.5 and 2.50 make two objects unequal
    // although the numbers match.
    return Objects.equals(this.cpu, clusterModelStatsValueHolder.cpu) &&
        Objects.equals(this.networkInbound, clusterModelStatsValueHolder.networkInbound) &&
        Objects.equals(this.networkOutbound, clusterModelStatsValueHolder.networkOutbound) &&
        Objects.equals(this.disk, clusterModelStatsValueHolder.disk) &&
        Objects.equals(this.potentialNwOut, clusterModelStatsValueHolder.potentialNwOut) &&
        Objects.equals(this.replicas, clusterModelStatsValueHolder.replicas) &&
        Objects.equals(this.leaderReplicas, clusterModelStatsValueHolder.leaderReplicas) &&
        Objects.equals(this.topicReplicas, clusterModelStatsValueHolder.topicReplicas);
  }

  @Override
  public int hashCode() {
    // Hashes the same eight fields that equals compares; since Double and BigDecimal hash codes
    // agree with their own equals, objects that are equal here always get the same hash.
    return Objects.hash(cpu, networkInbound, networkOutbound, disk, potentialNwOut, replicas, leaderReplicas, topicReplicas);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ClusterModelStatsValueHolder {\n");
    // Each value prints on one line through its own toString, for example cpu: 0.5; a BigDecimal
    // may print in exponent form, such as 1E+3, depending on its scale.
    sb.append("    cpu: ").append(toIndentedString(cpu)).append("\n");
    sb.append("    networkInbound: ").append(toIndentedString(networkInbound)).append("\n");
    sb.append("    networkOutbound: ").append(toIndentedString(networkOutbound)).append("\n");
    sb.append("    disk: ").append(toIndentedString(disk)).append("\n");
    sb.append("    potentialNwOut: ").append(toIndentedString(potentialNwOut)).append("\n");
    sb.append("    replicas: ").append(toIndentedString(replicas)).append("\n");
    sb.append("    leaderReplicas: ").append(toIndentedString(leaderReplicas)).append("\n");
    sb.append("    topicReplicas: ").append(toIndentedString(topicReplicas)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    // Null fields print as the text null instead of throwing. The newline replacement only matters
    // for multi-line values, and none of the eight field types produces one.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

  /**
   * Create a builder with no initialized field (except for the default values).
   */
  public static class Builder {

    /**
     * The one object this builder fills; it becomes null once build has run.
     */
    private ClusterModelStatsValueHolder instance;

    public Builder() {
      this(new ClusterModelStatsValueHolder());
    }

    protected Builder(ClusterModelStatsValueHolder instance) {
      this.instance = instance;
    }

    /**
     * Assigns the field directly; unlike the setters, its parameter carries no Nonnull mark, and
     * null is stored as given.
     */
    public ClusterModelStatsValueHolder.Builder cpu(Double cpu) {
      this.instance.cpu = cpu;
      return this;
    }

    public ClusterModelStatsValueHolder.Builder networkInbound(Double networkInbound) {
      this.instance.networkInbound = networkInbound;
      return this;
    }

    public ClusterModelStatsValueHolder.Builder networkOutbound(Double networkOutbound) {
      this.instance.networkOutbound = networkOutbound;
      return this;
    }

    public ClusterModelStatsValueHolder.Builder disk(Double disk) {
      this.instance.disk = disk;
      return this;
    }

    public ClusterModelStatsValueHolder.Builder potentialNwOut(Double potentialNwOut) {
      this.instance.potentialNwOut = potentialNwOut;
      return this;
    }

    public ClusterModelStatsValueHolder.Builder replicas(BigDecimal replicas) {
      this.instance.replicas = replicas;
      return this;
    }

    public ClusterModelStatsValueHolder.Builder leaderReplicas(BigDecimal leaderReplicas) {
      this.instance.leaderReplicas = leaderReplicas;
      return this;
    }

    public ClusterModelStatsValueHolder.Builder topicReplicas(BigDecimal topicReplicas) {
      this.instance.topicReplicas = topicReplicas;
      return this;
    }

    /**
    * returns a built ClusterModelStatsValueHolder instance.
    *
    * The builder is not reusable (NullPointerException)
    */
    public ClusterModelStatsValueHolder build() {
      try {
        // finally runs after the return value is captured, so the caller receives the filled
        // instance and the builder drops it; another build returns null, and a setter call
        // afterwards throws NullPointerException.
        return this.instance;
      } finally {
        // ensure that this.instance is not reused
        this.instance = null;
      }
    }

    @Override
    public String toString() {
      // Prints the builder class followed by the instance's multi-line toString, or null after
      // build.
      return getClass() + "=(" + instance + ")";
    }
  }

  /**
   * Create a builder with no initialized field.
   */
  public static ClusterModelStatsValueHolder.Builder builder() {
    // Equivalent to new Builder(); every field starts null.
    return new ClusterModelStatsValueHolder.Builder();
  }

  /**
   * Create a builder from an existing instance.
   */
  public ClusterModelStatsValueHolder.Builder toBuilder() {
    // Fills a new instance with this object's eight references; Double and BigDecimal are
    // immutable, so the builder's copy and this object cannot change each other's values.
    ClusterModelStatsValueHolder.Builder builder = new ClusterModelStatsValueHolder.Builder();
    return builder.cpu(getCpu())
            .networkInbound(getNetworkInbound())
            .networkOutbound(getNetworkOutbound())
            .disk(getDisk())
            .potentialNwOut(getPotentialNwOut())
            .replicas(getReplicas())
            .leaderReplicas(getLeaderReplicas())
            .topicReplicas(getTopicReplicas());
  }
}
