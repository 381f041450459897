/*
 * Groups four ClusterModelStatsValueHolder objects under the JSON keys AVG, MAX, MIN and STD,
 * written in that order, so one instance nests four holder objects inside a single JSON object.
 * Jackson fills each key by deserializing a whole holder through the annotated setters, and writes
 * it back through the getters. The holders are stored by reference, so equals, hashCode and
 * toString reach into them: two values are equal only when all four holders are equal field by
 * field. A one-shot Builder and toBuilder give other ways to construct or copy a value.
 */
package io.arenadata.adscc.ui.cruise.control.client.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import jakarta.annotation.Nonnull;

import java.util.Objects;

@JsonPropertyOrder({
  ClusterModelStatsValue.JSON_PROPERTY_A_V_G,
  ClusterModelStatsValue.JSON_PROPERTY_M_A_X,
  ClusterModelStatsValue.JSON_PROPERTY_M_I_N,
  ClusterModelStatsValue.JSON_PROPERTY_S_T_D
})
public class ClusterModelStatsValue {
  // Key constant used by both the order list and the AVG accessors; the field, getter and setter
  // names keep the same upper-case spelling as the key.
  public static final String JSON_PROPERTY_A_V_G = "AVG";
  // Not enforced at runtime; a JSON object without an AVG key leaves this field null.
  @Nonnull
  private ClusterModelStatsValueHolder AVG;

  public static final String JSON_PROPERTY_M_A_X = "MAX";
  @Nonnull
  private ClusterModelStatsValueHolder MAX;

  public static final String JSON_PROPERTY_M_I_N = "MIN";
  @Nonnull
  private ClusterModelStatsValueHolder MIN;

  public static final String JSON_PROPERTY_S_T_D = "STD";
  @Nonnull
  private ClusterModelStatsValueHolder STD;

  // Stores the given holder itself, not a copy, so later changes to that holder show through this
  // value.
  public ClusterModelStatsValue AVG(@Nonnull ClusterModelStatsValueHolder AVG) {
    this.AVG = AVG;
    return this;
  }

   /**
    * Get AVG
    * @return AVG
  **/
  @JsonProperty(JSON_PROPERTY_A_V_G)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  @Nonnull
  public ClusterModelStatsValueHolder getAVG() {
    // Returns the live holder; changing it through its own setters also changes this value.
    return AVG;
  }


  @JsonProperty(JSON_PROPERTY_A_V_G)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setAVG(@Nonnull ClusterModelStatsValueHolder AVG) {
    this.AVG = AVG;
  }

  public ClusterModelStatsValue MAX(@Nonnull ClusterModelStatsValueHolder MAX) {
    this.MAX = MAX;
    return this;
  }

   /**
    * Get MAX
    * @return MAX
  **/
  @JsonProperty(JSON_PROPERTY_M_A_X)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  @Nonnull
  public ClusterModelStatsValueHolder getMAX() {
    return MAX;
  }


  @JsonProperty(JSON_PROPERTY_M_A_X)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setMAX(@Nonnull ClusterModelStatsValueHolder MAX) {
    this.MAX = MAX;
  }

  public ClusterModelStatsValue MIN(@Nonnull ClusterModelStatsValueHolder MIN) {
    this.MIN = MIN;
    return this;
  }

   /**
    * Get MIN
    * @return MIN
  **/
  @JsonProperty(JSON_PROPERTY_M_I_N)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  @Nonnull
  public ClusterModelStatsValueHolder getMIN() {
    return MIN;
  }


  @JsonProperty(JSON_PROPERTY_M_I_N)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setMIN(@Nonnull ClusterModelStatsValueHolder MIN) {
    this.MIN = MIN;
  }

  public ClusterModelStatsValue STD(@Nonnull ClusterModelStatsValueHolder STD) {
    this.STD = STD;
    return this;
  }

   /**
    * Get STD
    * @return STD
  **/
  @JsonProperty(JSON_PROPERTY_S_T_D)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  @Nonnull
  public ClusterModelStatsValueHolder getSTD() {
    return STD;
  }


  @JsonProperty(JSON_PROPERTY_S_T_D)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setSTD(@Nonnull ClusterModelStatsValueHolder STD) {
    this.STD = STD;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ClusterModelStatsValue clusterModelStatsValue = (ClusterModelStatsValue) o;
    // Delegates to ClusterModelStatsValueHolder.equals for each of the four slots, so comparison
    // is by content, and a null slot equals only another null slot.
    return Objects.equals(this.AVG, clusterModelStatsValue.AVG) &&
        Objects.equals(this.MAX, clusterModelStatsValue.MAX) &&
        Objects.equals(this.MIN, clusterModelStatsValue.MIN) &&
        Objects.equals(this.STD, clusterModelStatsValue.STD);
  }

  @Override
  public int hashCode() {
    // Built from the holders' own hash codes, so changing a holder after this value has been put
    // in a HashSet, or used as a HashMap key, changes its hash.
    return Objects.hash(AVG, MAX, MIN, STD);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ClusterModelStatsValue {\n");
    // Each holder prints over several lines. toIndentedString pushes those inner lines four spaces
    // deeper, so a holder field such as cpu appears eight spaces in, under the AVG label, and the
    // holder's closing brace appears four spaces in.
    sb.append("    AVG: ").append(toIndentedString(AVG)).append("\n");
    sb.append("    MAX: ").append(toIndentedString(MAX)).append("\n");
    sb.append("    MIN: ").append(toIndentedString(MIN)).append("\n");
    sb.append("    STD: ").append(toIndentedString(STD)).append("\n");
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
    return o.toString().replace("\n", "\n    ");
  }

  /**
   * Create a builder with no initialized field (except for the default values).
   */
  public static class Builder {

    private ClusterModelStatsValue instance;

    public Builder() {
      this(new ClusterModelStatsValue());
    }

    protected Builder(ClusterModelStatsValue instance) {
      this.instance = instance;
    }

    public ClusterModelStatsValue.Builder AVG(ClusterModelStatsValueHolder AVG) {
      this.instance.AVG = AVG;
      return this;
    }

    public ClusterModelStatsValue.Builder MAX(ClusterModelStatsValueHolder MAX) {
      this.instance.MAX = MAX;
      return this;
    }

    public ClusterModelStatsValue.Builder MIN(ClusterModelStatsValueHolder MIN) {
      this.instance.MIN = MIN;
      return this;
    }

    public ClusterModelStatsValue.Builder STD(ClusterModelStatsValueHolder STD) {
      this.instance.STD = STD;
      return this;
    }

    /**
    * returns a built ClusterModelStatsValue instance.
    *
    * The builder is not reusable (NullPointerException)
    */
    public ClusterModelStatsValue build() {
      try {
        // The instance is returned before finally nulls the field, so each Builder yields one
        // object; calling build again returns null.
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
  public static ClusterModelStatsValue.Builder builder() {
    return new ClusterModelStatsValue.Builder();
  }

  /**
   * Create a builder from an existing instance.
   */
  public ClusterModelStatsValue.Builder toBuilder() {
    // Copies the four holder references into a new outer instance, so the result shares its
    // holders with this one.
    ClusterModelStatsValue.Builder builder = new ClusterModelStatsValue.Builder();
    return builder.AVG(getAVG())
            .MAX(getMAX())
            .MIN(getMIN())
            .STD(getSTD());
  }
}
