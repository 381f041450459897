/*
 * Pairs a ClusterModelStatsMetaData under the key metadata with a ClusterModelStatsValue under the
 * key statistics for Jackson mapping. It offers the same routes for setting them: annotated
 * setters, fluent setters that return this, and a single-use Builder. Both fields start null and
 * are stored by reference, so the getters and toBuilder share the nested objects instead of
 * copying them.
 */
package io.arenadata.adscc.ui.cruise.control.client.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import jakarta.annotation.Nonnull;

import java.util.Objects;

/**
 * ClusterModelStats
 */
@JsonPropertyOrder({
  ClusterModelStats.JSON_PROPERTY_METADATA,
  ClusterModelStats.JSON_PROPERTY_STATISTICS
})

public class ClusterModelStats {
  // These keys are lower-case, unlike the capitalized keys of ClusterBrokerState. Jackson matches
  // names case-sensitively by default, so the constant must match the incoming JSON exactly.
  public static final String JSON_PROPERTY_METADATA = "metadata";
  @Nonnull
  private ClusterModelStatsMetaData metadata;

  public static final String JSON_PROPERTY_STATISTICS = "statistics";
  @Nonnull
  private ClusterModelStatsValue statistics;

  // Leaves both fields null, and @Nonnull does not enforce a value, so a JSON body missing either
  // key yields a null field.
  public ClusterModelStats() { 
  }

  public ClusterModelStats metadata(@Nonnull ClusterModelStatsMetaData metadata) {
    
    this.metadata = metadata;
    return this;
  }

  /**
   * Get metadata
   * @return metadata
  **/
  @JsonProperty(JSON_PROPERTY_METADATA)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  @Nonnull
  public ClusterModelStatsMetaData getMetadata() {
    return metadata;
  }


  @JsonProperty(JSON_PROPERTY_METADATA)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setMetadata(@Nonnull ClusterModelStatsMetaData metadata) {
    this.metadata = metadata;
  }

  public ClusterModelStats statistics(@Nonnull ClusterModelStatsValue statistics) {
    
    this.statistics = statistics;
    return this;
  }

  /**
   * Get statistics
   * @return statistics
  **/
  @JsonProperty(JSON_PROPERTY_STATISTICS)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  @Nonnull
  public ClusterModelStatsValue getStatistics() {
    // Include.ALWAYS writes the statistics key even while it is null.
    return statistics;
  }


  @JsonProperty(JSON_PROPERTY_STATISTICS)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setStatistics(@Nonnull ClusterModelStatsValue statistics) {
    this.statistics = statistics;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ClusterModelStats clusterModelStats = (ClusterModelStats) o;
    // Equal only for exactly this class, with both nested objects equal under their own equals
    // methods.
    return Objects.equals(this.metadata, clusterModelStats.metadata) &&
        Objects.equals(this.statistics, clusterModelStats.statistics);
  }

  @Override
  public int hashCode() {
    // Hashes the same two fields that equals compares, so equal objects share a hash.
    return Objects.hash(metadata, statistics);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ClusterModelStats {\n");
    sb.append("    metadata: ").append(toIndentedString(metadata)).append("\n");
    sb.append("    statistics: ").append(toIndentedString(statistics)).append("\n");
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
    // Indents each line after the first by four spaces so nested output nests visibly, and prints
    // null for a missing field.
    return o.toString().replace("\n", "\n    ");
  }

  /**
   * Create a builder with no initialized field.
   */
  public static class Builder {

    private ClusterModelStats instance;

    public Builder() {
      this(new ClusterModelStats());
    }

    protected Builder(ClusterModelStats instance) {
      this.instance = instance;
    }

    public ClusterModelStats.Builder metadata(ClusterModelStatsMetaData metadata) {
      this.instance.metadata = metadata;
      return this;
    }

    public ClusterModelStats.Builder statistics(ClusterModelStatsValue statistics) {
      this.instance.statistics = statistics;
      return this;
    }

    /**
    * returns a built ClusterModelStats instance.
    *
    * The builder is not reusable.
    */
    public ClusterModelStats build() {
      try {
        // The finally block clears the instance after the return value is taken, so a second build
        // returns null and a later setter throws NullPointerException.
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
   * @return a new ClusterModelStats builder
   */
  public static ClusterModelStats.Builder builder() {
    return new ClusterModelStats.Builder();
  }

  /**
   * Create a builder with all fields initialized.
   * @return a new ClusterModelStats builder with properties copied from this
   * @see #builder()
   */
  public ClusterModelStats.Builder toBuilder() {
    // The new builder's object holds the same metadata and statistics objects as this one, so
    // changing either nested object affects both.
    return new ClusterModelStats.Builder()
      .metadata(getMetadata())
      .statistics(getStatistics());
  }

}
