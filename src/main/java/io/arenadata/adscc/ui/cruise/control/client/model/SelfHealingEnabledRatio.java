/*
 * Holds one JSON object of six Float values keyed by upper-case names, each always written even
 * when null. Jackson maps each key through an annotated getter and setter pair, whose method names
 * drop the underscores. The key itself comes from the matching constant, and output follows the
 * fixed property order. Code can fill the object with the chained methods named after the keys, or
 * through the nested Builder, which writes into a single instance and surrenders it on build.
 * toBuilder copies the six values into a new builder, and equality, hashing and the text form all
 * cover the same six fields.
 */
package io.arenadata.adscc.ui.cruise.control.client.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import jakarta.annotation.Nonnull;

import java.util.Objects;

/**
 * SelfHealingEnabledRatio
 */
@JsonPropertyOrder({
  // Output follows this order; each constant name puts underscores between letters, but the key
  // string itself is the plain field name, e.g. "GOAL_VIOLATION".
  SelfHealingEnabledRatio.JSON_PROPERTY_G_O_A_L_V_I_O_L_A_T_I_O_N,
  SelfHealingEnabledRatio.JSON_PROPERTY_B_R_O_K_E_R_F_A_I_L_U_R_E,
  SelfHealingEnabledRatio.JSON_PROPERTY_M_E_T_R_I_C_A_N_O_M_A_L_Y,
  SelfHealingEnabledRatio.JSON_PROPERTY_D_I_S_K_F_A_I_L_U_R_E,
  SelfHealingEnabledRatio.JSON_PROPERTY_T_O_P_I_C_A_N_O_M_A_L_Y,
  SelfHealingEnabledRatio.JSON_PROPERTY_M_A_I_N_T_E_N_A_N_C_E_E_V_E_N_T
})

public class SelfHealingEnabledRatio {
  // All six fields share one pattern: a key constant, a non-null marker that nothing enforces, and
  // a null starting value that ALWAYS inclusion writes as an explicit JSON null. Serializing a new
  // instance after only GOAL_VIOLATION(0.5f) gives 0.5 for that key and null for the other five.
  public static final String JSON_PROPERTY_G_O_A_L_V_I_O_L_A_T_I_O_N = "GOAL_VIOLATION";
  @Nonnull
  private Float GOAL_VIOLATION;

  public static final String JSON_PROPERTY_B_R_O_K_E_R_F_A_I_L_U_R_E = "BROKER_FAILURE";
  @Nonnull
  private Float BROKER_FAILURE;

  public static final String JSON_PROPERTY_M_E_T_R_I_C_A_N_O_M_A_L_Y = "METRIC_ANOMALY";
  @Nonnull
  private Float METRIC_ANOMALY;

  public static final String JSON_PROPERTY_D_I_S_K_F_A_I_L_U_R_E = "DISK_FAILURE";
  @Nonnull
  private Float DISK_FAILURE;

  public static final String JSON_PROPERTY_T_O_P_I_C_A_N_O_M_A_L_Y = "TOPIC_ANOMALY";
  @Nonnull
  private Float TOPIC_ANOMALY;

  public static final String JSON_PROPERTY_M_A_I_N_T_E_N_A_N_C_E_E_V_E_N_T = "MAINTENANCE_EVENT";
  @Nonnull
  private Float MAINTENANCE_EVENT;

  public SelfHealingEnabledRatio() {
  }

  // Chained setter named exactly like the key; it assigns and returns this. Reading JSON uses
  // setGOALVIOLATION instead.
  public SelfHealingEnabledRatio GOAL_VIOLATION(@Nonnull Float GOAL_VIOLATION) {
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

  public Float getGOALVIOLATION() {
    // The getter name drops the underscores, so the JSON key comes from the annotation; a name
    // derived from getGOALVIOLATION alone would not contain the underscore, so removing
    // @JsonProperty would change the key.
    return GOAL_VIOLATION;
  }


  // Carries the same constant as the getter, so reading and writing use one key.
  @JsonProperty(JSON_PROPERTY_G_O_A_L_V_I_O_L_A_T_I_O_N)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setGOALVIOLATION(@Nonnull Float GOAL_VIOLATION) {
    this.GOAL_VIOLATION = GOAL_VIOLATION;
  }


  public SelfHealingEnabledRatio BROKER_FAILURE(@Nonnull Float BROKER_FAILURE) {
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

  public Float getBROKERFAILURE() {
    return BROKER_FAILURE;
  }


  @JsonProperty(JSON_PROPERTY_B_R_O_K_E_R_F_A_I_L_U_R_E)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setBROKERFAILURE(@Nonnull Float BROKER_FAILURE) {
    this.BROKER_FAILURE = BROKER_FAILURE;
  }


  public SelfHealingEnabledRatio METRIC_ANOMALY(@Nonnull Float METRIC_ANOMALY) {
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

  public Float getMETRICANOMALY() {
    return METRIC_ANOMALY;
  }


  @JsonProperty(JSON_PROPERTY_M_E_T_R_I_C_A_N_O_M_A_L_Y)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setMETRICANOMALY(@Nonnull Float METRIC_ANOMALY) {
    this.METRIC_ANOMALY = METRIC_ANOMALY;
  }


  public SelfHealingEnabledRatio DISK_FAILURE(@Nonnull Float DISK_FAILURE) {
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

  public Float getDISKFAILURE() {
    return DISK_FAILURE;
  }


  @JsonProperty(JSON_PROPERTY_D_I_S_K_F_A_I_L_U_R_E)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setDISKFAILURE(@Nonnull Float DISK_FAILURE) {
    this.DISK_FAILURE = DISK_FAILURE;
  }


  public SelfHealingEnabledRatio TOPIC_ANOMALY(@Nonnull Float TOPIC_ANOMALY) {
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

  public Float getTOPICANOMALY() {
    return TOPIC_ANOMALY;
  }


  @JsonProperty(JSON_PROPERTY_T_O_P_I_C_A_N_O_M_A_L_Y)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setTOPICANOMALY(@Nonnull Float TOPIC_ANOMALY) {
    this.TOPIC_ANOMALY = TOPIC_ANOMALY;
  }


  public SelfHealingEnabledRatio MAINTENANCE_EVENT(@Nonnull Float MAINTENANCE_EVENT) {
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

  public Float getMAINTENANCEEVENT() {
    return MAINTENANCE_EVENT;
  }


  @JsonProperty(JSON_PROPERTY_M_A_I_N_T_E_N_A_N_C_E_E_V_E_N_T)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setMAINTENANCEEVENT(@Nonnull Float MAINTENANCE_EVENT) {
    this.MAINTENANCE_EVENT = MAINTENANCE_EVENT;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    SelfHealingEnabledRatio selfHealingEnabledRatio = (SelfHealingEnabledRatio) o;
    // Each pair is compared with Float.equals, which differs from ==: two NaN values count as
    // equal, while 0.0f and -0.0f do not.
    return Objects.equals(this.GOAL_VIOLATION, selfHealingEnabledRatio.GOAL_VIOLATION) &&
        Objects.equals(this.BROKER_FAILURE, selfHealingEnabledRatio.BROKER_FAILURE) &&
        Objects.equals(this.METRIC_ANOMALY, selfHealingEnabledRatio.METRIC_ANOMALY) &&
        Objects.equals(this.DISK_FAILURE, selfHealingEnabledRatio.DISK_FAILURE) &&
        Objects.equals(this.TOPIC_ANOMALY, selfHealingEnabledRatio.TOPIC_ANOMALY) &&
        Objects.equals(this.MAINTENANCE_EVENT, selfHealingEnabledRatio.MAINTENANCE_EVENT);
  }

  @Override
  public int hashCode() {
    // Combines the same six fields that equals compares. Float.hashCode works from the bit
    // pattern, so NaN values hash alike and 0.0f and -0.0f hash apart, which keeps hashing
    // consistent with equals.
    return Objects.hash(GOAL_VIOLATION, BROKER_FAILURE, METRIC_ANOMALY, DISK_FAILURE, TOPIC_ANOMALY, MAINTENANCE_EVENT);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class SelfHealingEnabledRatio {\n");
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
      return "null";
    }
    // Float text never contains a line break, so the replace changes nothing for these fields and
    // the null branch covers unset values.
    return o.toString().replace("\n", "\n    ");
  }

/**
   * Create a builder with a shallow copy of this instance.
   */
  public Builder toBuilder() {
    // Copies the six current values into a new builder's fresh instance, so editing through the
    // builder leaves this object unchanged.
    Builder builder = new Builder();
    return builder
      .GOAL_VIOLATION(getGOALVIOLATION())
      .BROKER_FAILURE(getBROKERFAILURE())
      .METRIC_ANOMALY(getMETRICANOMALY())
      .DISK_FAILURE(getDISKFAILURE())
      .TOPIC_ANOMALY(getTOPICANOMALY())
      .MAINTENANCE_EVENT(getMAINTENANCEEVENT());
  }


  /**
  * Builder class to help create a new instance of the SelfHealingEnabledRatio
  */
  public static class Builder {

    /**
     * Owned by this builder until build; every builder method below dereferences it.
     */
    private SelfHealingEnabledRatio instance;

    public Builder() {
      this(new SelfHealingEnabledRatio());
    }

    /**
     * Wraps an existing instance without copying it, so the builder's calls change that object.
     */
    protected Builder(SelfHealingEnabledRatio instance) {
      this.instance = instance;
    }

    /**
     * Builder setters write the fields directly and accept null, just like the chained setters of
     * the outer class.
     */
    public Builder GOAL_VIOLATION(Float GOAL_VIOLATION) {
      instance.GOAL_VIOLATION = GOAL_VIOLATION;
      return this;
    }
    public Builder BROKER_FAILURE(Float BROKER_FAILURE) {
      instance.BROKER_FAILURE = BROKER_FAILURE;
      return this;
    }
    public Builder METRIC_ANOMALY(Float METRIC_ANOMALY) {
      instance.METRIC_ANOMALY = METRIC_ANOMALY;
      return this;
    }
    public Builder DISK_FAILURE(Float DISK_FAILURE) {
      instance.DISK_FAILURE = DISK_FAILURE;
      return this;
    }
    public Builder TOPIC_ANOMALY(Float TOPIC_ANOMALY) {
      instance.TOPIC_ANOMALY = TOPIC_ANOMALY;
      return this;
    }
    public Builder MAINTENANCE_EVENT(Float MAINTENANCE_EVENT) {
      instance.MAINTENANCE_EVENT = MAINTENANCE_EVENT;
      return this;
    }

      /**
      * returns a built SelfHealingEnabledRatio instance.
      *
      * The builder is not reusable (NullPointerException)
      */
    public SelfHealingEnabledRatio build() {
      try {
        // The instance is captured as the return value before finally clears the field. The first
        // build therefore returns the object, a second returns null, and any setter call after
        // build throws NullPointerException.
        return this.instance;
      } finally {
        // ensure that this.instance is not reused
        this.instance = null;
      }
    }

    @Override
    public String toString() {
      // After build, the instance part prints as null, so the text ends in =(null).
      return getClass() + "=(" + instance + ")";
    }
  }

  /**
  * Create a builder with no initialized field.
  */
  public static Builder builder() {
    // Each call yields an independent builder over a new, all-null instance.
    return new Builder();
  }
}
