/*
 * Describes one operation by a version number, an operation name and an ordered list of
 * StepProgress entries, and maps these to JSON keys through Jackson annotations on the accessors.
 * The list starts empty rather than null, and addOperationProgressItem appends to it, first
 * creating a new list if a setter or the Builder left it null. The getter, the setters, the
 * Builder and toBuilder all pass the list reference through without copying, so every holder of
 * that reference sees the same additions. equals, hashCode and toString cover all three fields.
 */
package io.arenadata.adscc.ui.cruise.control.client.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import jakarta.annotation.Nonnull;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@JsonPropertyOrder({
  OperationProgress.JSON_PROPERTY_VERSION,
  OperationProgress.JSON_PROPERTY_OPERATION,
  OperationProgress.JSON_PROPERTY_OPERATION_PROGRESS
})
public class OperationProgress {
  public static final String JSON_PROPERTY_VERSION = "version";
  @Nonnull
  private Integer version;

  public static final String JSON_PROPERTY_OPERATION = "operation";
  @Nonnull
  private String operation;

  public static final String JSON_PROPERTY_OPERATION_PROGRESS = "operationProgress";
  // The field starts as an empty ArrayList, so a fresh instance, including one made by Builder(),
  // serializes this key as an empty array and accepts additions at once.
  @Nonnull
  private List<StepProgress> operationProgress = new ArrayList<>();

  public OperationProgress version(@Nonnull Integer version) {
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


  public OperationProgress operation(@Nonnull String operation) {
    this.operation = operation;
    return this;
  }

   /**
   * Get operation
   * @return operation
  **/
  @Nonnull
  @JsonProperty(JSON_PROPERTY_OPERATION)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)

  public String getOperation() {
    return operation;
  }


  @JsonProperty(JSON_PROPERTY_OPERATION)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setOperation(@Nonnull String operation) {
    this.operation = operation;
  }


  // Stores the given list itself, so later changes the caller makes to that list show up here; if
  // the list is immutable, addOperationProgressItem throws UnsupportedOperationException.
  public OperationProgress operationProgress(@Nonnull List<StepProgress> operationProgress) {
    this.operationProgress = operationProgress;
    return this;
  }

  public OperationProgress addOperationProgressItem(StepProgress operationProgressItem) {
    // Handles a list left null by setOperationProgress(null), operationProgress(null) or the
    // Builder: after setOperationProgress(null), the first add creates a new list holding one
    // item.
    if (this.operationProgress == null) {
      this.operationProgress = new ArrayList<>();
    }

    this.operationProgress.add(operationProgressItem);
    return this;
  }

   /**
   * Get operationProgress
   * @return operationProgress
  **/
  @Nonnull
  @JsonProperty(JSON_PROPERTY_OPERATION_PROGRESS)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)

  public List<StepProgress> getOperationProgress() {
    // Returns the live list, not a copy, so adding to the result changes this object and its
    // equals and hashCode.
    return operationProgress;
  }


  @JsonProperty(JSON_PROPERTY_OPERATION_PROGRESS)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setOperationProgress(@Nonnull List<StepProgress> operationProgress) {
    this.operationProgress = operationProgress;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    // The local variable has the same name as the field, so this. is needed to reach the field;
    // the unqualified name refers to the other object.
    OperationProgress operationProgress = (OperationProgress) o;
    // List equality compares elements in order, so the same steps in a different order make two
    // objects unequal.
    return Objects.equals(this.version, operationProgress.version) &&
        Objects.equals(this.operation, operationProgress.operation) &&
        Objects.equals(this.operationProgress, operationProgress.operationProgress);
  }

  @Override
  public int hashCode() {
    return Objects.hash(version, operation, operationProgress);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class OperationProgress {\n");
    sb.append("    version: ").append(toIndentedString(version)).append("\n");
    sb.append("    operation: ").append(toIndentedString(operation)).append("\n");
    // The list's own toString goes through toIndentedString, so any line breaks in its text are
    // indented one level under the label.
    sb.append("    operationProgress: ").append(toIndentedString(operationProgress)).append("\n");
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


  public static class Builder {

    private OperationProgress instance;

    public Builder() {
      this(new OperationProgress());
    }

    protected Builder(OperationProgress instance) {
      this.instance = instance;
    }

    public Builder version(Integer version) {
      this.instance.version = version;
      return this;
    }
    public Builder operation(String operation) {
      this.instance.operation = operation;
      return this;
    }
    /**
     * Stores the caller's list reference, so the built object and the caller share that list.
     */
    public Builder operationProgress(List<StepProgress> operationProgress) {
      this.instance.operationProgress = operationProgress;
      return this;
    }
    /**
    * returns a built OperationProgress instance.
    *
    * The builder is not reusable (NullPointerException)
    */
    public OperationProgress build() {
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
    return new Builder();
  }

  /**
  * Create a builder with a shallow copy of this instance.
  */
  public Builder toBuilder() {
    // Passes the same list reference into the new builder, so the copy and this object share one
    // list, and a step added through either one shows up in both.
    return new Builder()
      .version(getVersion())
      .operation(getOperation())
      .operationProgress(getOperationProgress());
  }


}
