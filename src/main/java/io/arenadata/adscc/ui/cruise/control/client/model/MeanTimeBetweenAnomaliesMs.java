/*
 * Holds six Double values, one per anomaly category, and maps each to a JSON key spelled exactly
 * like the field through Jackson annotations on its getters and setters. A value can be set in
 * three ways: the void setters Jackson calls when reading JSON, the chaining methods named after
 * each field, or the nested Builder, whose build() hands over its single instance and then drops
 * it. equals, hashCode and toString all cover the same six fields, so instances with matching
 * values compare equal and hash alike. toBuilder copies the current values into a fresh Builder.
 */
package io.arenadata.adscc.ui.cruise.control.client.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import jakarta.annotation.Nonnull;

import java.util.Objects;

/**
 * Fixes the key order on serialization to the order listed here, and takes each key from the
 * constants below so the spelling is defined in one place.
 */
@JsonPropertyOrder({
  MeanTimeBetweenAnomaliesMs.JSON_PROPERTY_G_O_A_L_V_I_O_L_A_T_I_O_N,
  MeanTimeBetweenAnomaliesMs.JSON_PROPERTY_B_R_O_K_E_R_F_A_I_L_U_R_E,
  MeanTimeBetweenAnomaliesMs.JSON_PROPERTY_M_E_T_R_I_C_A_N_O_M_A_L_Y,
  MeanTimeBetweenAnomaliesMs.JSON_PROPERTY_D_I_S_K_F_A_I_L_U_R_E,
  MeanTimeBetweenAnomaliesMs.JSON_PROPERTY_T_O_P_I_C_A_N_O_M_A_L_Y,
  MeanTimeBetweenAnomaliesMs.JSON_PROPERTY_M_A_I_N_T_E_N_A_N_C_E_E_V_E_N_T
})
public class MeanTimeBetweenAnomaliesMs {
  // Each JSON_PROPERTY_ constant is the exact JSON key, and the annotations on the matching getter
  // and setter refer to it, so changing its text renames the key for both reading and writing.
  public static final String JSON_PROPERTY_G_O_A_L_V_I_O_L_A_T_I_O_N = "GOAL_VIOLATION";
  // The annotation only marks intent; nothing in this class checks it, and a newly constructed
  // instance starts with every one of these six fields null.
  @Nonnull
  private Double GOAL_VIOLATION;

  public static final String JSON_PROPERTY_B_R_O_K_E_R_F_A_I_L_U_R_E = "BROKER_FAILURE";
  @Nonnull
  private Double BROKER_FAILURE;

  public static final String JSON_PROPERTY_M_E_T_R_I_C_A_N_O_M_A_L_Y = "METRIC_ANOMALY";
  @Nonnull
  private Double METRIC_ANOMALY;

  public static final String JSON_PROPERTY_D_I_S_K_F_A_I_L_U_R_E = "DISK_FAILURE";
  @Nonnull
  private Double DISK_FAILURE;

  public static final String JSON_PROPERTY_T_O_P_I_C_A_N_O_M_A_L_Y = "TOPIC_ANOMALY";
  @Nonnull
  private Double TOPIC_ANOMALY;

  public static final String JSON_PROPERTY_M_A_I_N_T_E_N_A_N_C_E_E_V_E_N_T = "MAINTENANCE_EVENT";
  @Nonnull
  private Double MAINTENANCE_EVENT;

  // This chaining form of the setter assigns the value and returns this, so calls can be strung
  // together, e.g. new MeanTimeBetweenAnomaliesMs().GOAL_VIOLATION(1.5).BROKER_FAILURE(2.0); the
  // other five fields follow the same pattern.
  public MeanTimeBetweenAnomaliesMs GOAL_VIOLATION(@Nonnull Double GOAL_VIOLATION) {
    this.GOAL_VIOLATION = GOAL_VIOLATION;
    return this;
  }

   /**
   * Get GOAL_VIOLATION
   * @return GOAL_VIOLATION
  **/
  @Nonnull
  @JsonProperty(JSON_PROPERTY_G_O_A_L_V_I_O_L_A_T_I_O_N)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)

  public Double getGOALVIOLATION() {
    // Returns the stored reference as it is, possibly null; Include.ALWAYS on this getter makes
    // serialization write the key with a null value instead of dropping it.
    return GOAL_VIOLATION;
  }


  // The explicit @JsonProperty is what binds this setter to the key GOAL_VIOLATION; the name
  // Jackson would derive from setGOALVIOLATION alone would not have that spelling.
  @JsonProperty(JSON_PROPERTY_G_O_A_L_V_I_O_L_A_T_I_O_N)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setGOALVIOLATION(@Nonnull Double GOAL_VIOLATION) {
    this.GOAL_VIOLATION = GOAL_VIOLATION;
  }


  public MeanTimeBetweenAnomaliesMs BROKER_FAILURE(@Nonnull Double BROKER_FAILURE) {
    this.BROKER_FAILURE = BROKER_FAILURE;
    return this;
  }

   /**
   * Get BROKER_FAILURE
   * @return BROKER_FAILURE
  **/
  @Nonnull
  @JsonProperty(JSON_PROPERTY_B_R_O_K_E_R_F_A_I_L_U_R_E)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)

  public Double getBROKERFAILURE() {
    return BROKER_FAILURE;
  }


  @JsonProperty(JSON_PROPERTY_B_R_O_K_E_R_F_A_I_L_U_R_E)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setBROKERFAILURE(@Nonnull Double BROKER_FAILURE) {
    this.BROKER_FAILURE = BROKER_FAILURE;
  }


  public MeanTimeBetweenAnomaliesMs METRIC_ANOMALY(@Nonnull Double METRIC_ANOMALY) {
    this.METRIC_ANOMALY = METRIC_ANOMALY;
    return this;
  }

   /**
   * Get METRIC_ANOMALY
   * @return METRIC_ANOMALY
  **/
  @Nonnull
  @JsonProperty(JSON_PROPERTY_M_E_T_R_I_C_A_N_O_M_A_L_Y)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)

  public Double getMETRICANOMALY() {
    return METRIC_ANOMALY;
  }


  @JsonProperty(JSON_PROPERTY_M_E_T_R_I_C_A_N_O_M_A_L_Y)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setMETRICANOMALY(@Nonnull Double METRIC_ANOMALY) {
    this.METRIC_ANOMALY = METRIC_ANOMALY;
  }


  public MeanTimeBetweenAnomaliesMs DISK_FAILURE(@Nonnull Double DISK_FAILURE) {
    this.DISK_FAILURE = DISK_FAILURE;
    return this;
  }

   /**
   * Get DISK_FAILURE
   * @return DISK_FAILURE
  **/
  @Nonnull
  @JsonProperty(JSON_PROPERTY_D_I_S_K_F_A_I_L_U_R_E)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)

  public Double getDISKFAILURE() {
    return DISK_FAILURE;
  }


  @JsonProperty(JSON_PROPERTY_D_I_S_K_F_A_I_L_U_R_E)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setDISKFAILURE(@Nonnull Double DISK_FAILURE) {
    this.DISK_FAILURE = DISK_FAILURE;
  }


  public MeanTimeBetweenAnomaliesMs TOPIC_ANOMALY(@Nonnull Double TOPIC_ANOMALY) {
    this.TOPIC_ANOMALY = TOPIC_ANOMALY;
    return this;
  }

   /**
   * Get TOPIC_ANOMALY
   * @return TOPIC_ANOMALY
  **/
  @Nonnull
  @JsonProperty(JSON_PROPERTY_T_O_P_I_C_A_N_O_M_A_L_Y)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)

  public Double getTOPICANOMALY() {
    return TOPIC_ANOMALY;
  }


  @JsonProperty(JSON_PROPERTY_T_O_P_I_C_A_N_O_M_A_L_Y)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setTOPICANOMALY(@Nonnull Double TOPIC_ANOMALY) {
    this.TOPIC_ANOMALY = TOPIC_ANOMALY;
  }


  public MeanTimeBetweenAnomaliesMs MAINTENANCE_EVENT(@Nonnull Double MAINTENANCE_EVENT) {
    this.MAINTENANCE_EVENT = MAINTENANCE_EVENT;
    return this;
  }

   /**
   * Get MAINTENANCE_EVENT
   * @return MAINTENANCE_EVENT
  **/
  @Nonnull
  @JsonProperty(JSON_PROPERTY_M_A_I_N_T_E_N_A_N_C_E_E_V_E_N_T)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)

  public Double getMAINTENANCEEVENT() {
    return MAINTENANCE_EVENT;
  }


  @JsonProperty(JSON_PROPERTY_M_A_I_N_T_E_N_A_N_C_E_E_V_E_N_T)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setMAINTENANCEEVENT(@Nonnull Double MAINTENANCE_EVENT) {
    this.MAINTENANCE_EVENT = MAINTENANCE_EVENT;
  }


  // Uses getClass rather than instanceof, so a subclass instance never equals a plain one even
  // with the same values.
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    MeanTimeBetweenAnomaliesMs meanTimeBetweenAnomaliesMs = (MeanTimeBetweenAnomaliesMs) o;
    // Objects.equals counts two nulls as equal and otherwise uses Double.equals, which treats NaN
    // as equal to NaN and 0.0 as different from -0.0.
    return Objects.equals(this.GOAL_VIOLATION, meanTimeBetweenAnomaliesMs.GOAL_VIOLATION) &&
        Objects.equals(this.BROKER_FAILURE, meanTimeBetweenAnomaliesMs.BROKER_FAILURE) &&
        Objects.equals(this.METRIC_ANOMALY, meanTimeBetweenAnomaliesMs.METRIC_ANOMALY) &&
        Objects.equals(this.DISK_FAILURE, meanTimeBetweenAnomaliesMs.DISK_FAILURE) &&
        Objects.equals(this.TOPIC_ANOMALY, meanTimeBetweenAnomaliesMs.TOPIC_ANOMALY) &&
        Objects.equals(this.MAINTENANCE_EVENT, meanTimeBetweenAnomaliesMs.MAINTENANCE_EVENT);
  }

  @Override
  public int hashCode() {
    // Hashes the same six fields that equals compares, so equal objects get equal hash codes;
    // changing a field after the object is placed in a hash set changes its hash.
    return Objects.hash(GOAL_VIOLATION, BROKER_FAILURE, METRIC_ANOMALY, DISK_FAILURE, TOPIC_ANOMALY, MAINTENANCE_EVENT);
  }

  @Override
  public String toString() {
    // Builds a multi-line form: a header line, then one line per field such as     GOAL_VIOLATION:
    // 1.5, then a closing brace.
    StringBuilder sb = new StringBuilder();
    sb.append("class MeanTimeBetweenAnomaliesMs {\n");
    sb.append("    GOAL_VIOLATION: ").append(toIndentedString(GOAL_VIOLATION)).append("\n");
    sb.append("    BROKER_FAILURE: ").append(toIndentedString(BROKER_FAILURE)).append("\n");
    sb.append("    METRIC_ANOMALY: ").append(toIndentedString(METRIC_ANOMALY)).append("\n");
    sb.append("    DISK_FAILURE: ").append(toIndentedString(DISK_FAILURE)).append("\n");
    sb.append("    TOPIC_ANOMALY: ").append(toIndentedString(TOPIC_ANOMALY)).append("\n");
    sb.append("    MAINTENANCE_EVENT: ").append(toIndentedString(MAINTENANCE_EVENT)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      // A null field is printed as the text null rather than causing an exception.
      return "null";
    }
    // Indents continuation lines so nested multi-line values stay aligned: the text a\nb becomes
    // a\n    b.
    return o.toString().replace("\n", "\n    ");
  }


  // The builder writes directly into the private fields of the object it wraps, and each of its
  // methods returns the builder for chaining.
  public static class Builder {

    private MeanTimeBetweenAnomaliesMs instance;

    public Builder() {
      this(new MeanTimeBetweenAnomaliesMs());
    }

    /**
     * Protected so a subclass can start from an existing instance; the public constructor passes a
     * brand-new one.
     */
    protected Builder(MeanTimeBetweenAnomaliesMs instance) {
      this.instance = instance;
    }

    public Builder GOAL_VIOLATION(Double GOAL_VIOLATION) {
      this.instance.GOAL_VIOLATION = GOAL_VIOLATION;
      return this;
    }
    public Builder BROKER_FAILURE(Double BROKER_FAILURE) {
      this.instance.BROKER_FAILURE = BROKER_FAILURE;
      return this;
    }
    public Builder METRIC_ANOMALY(Double METRIC_ANOMALY) {
      this.instance.METRIC_ANOMALY = METRIC_ANOMALY;
      return this;
    }
    public Builder DISK_FAILURE(Double DISK_FAILURE) {
      this.instance.DISK_FAILURE = DISK_FAILURE;
      return this;
    }
    public Builder TOPIC_ANOMALY(Double TOPIC_ANOMALY) {
      this.instance.TOPIC_ANOMALY = TOPIC_ANOMALY;
      return this;
    }
    public Builder MAINTENANCE_EVENT(Double MAINTENANCE_EVENT) {
      this.instance.MAINTENANCE_EVENT = MAINTENANCE_EVENT;
      return this;
    }
    /**
    * returns a built MeanTimeBetweenAnomaliesMs instance.
    *
    * The builder is not reusable (NullPointerException)
    */
    public MeanTimeBetweenAnomaliesMs build() {
      // The finally block runs after the return value has been taken, so the caller receives the
      // instance and the builder then drops it; a later setter call throws NullPointerException
      // and a second build() returns null.
      try {
        return this.instance;
      } finally {
        // ensure that this.instance is not reused
        this.instance = null;
      }
    }

    @Override
    public String toString() {
      // Before build() this prints the wrapped object through its toString; afterwards instance is
      // null and the concatenation prints null.
      return getClass() + "=(" + instance + ")";
    }
  }

  /**
  * Create a builder with no initialized field.
  */
  public static Builder builder() {
    // The new object has all six fields null, so serializing it unchanged writes six keys with
    // null values.
    return new Builder();
  }

  /**
  * Create a builder with a shallow copy of this instance.
  */
  public Builder toBuilder() {
    // Copies the six Double references into a builder that wraps a new object, so changing values
    // on the builder leaves this instance untouched.
    return new Builder()
      .GOAL_VIOLATION(getGOALVIOLATION())
      .BROKER_FAILURE(getBROKERFAILURE())
      .METRIC_ANOMALY(getMETRICANOMALY())
      .DISK_FAILURE(getDISKFAILURE())
      .TOPIC_ANOMALY(getTOPICANOMALY())
      .MAINTENANCE_EVENT(getMAINTENANCEEVENT());
  }


}
