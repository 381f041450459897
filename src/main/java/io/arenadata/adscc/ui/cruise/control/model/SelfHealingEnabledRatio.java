/*
 * Holds six nullable Float ratios, one for each kind of self-healing case (goal violation, broker
 * failure, metric anomaly, disk failure, topic anomaly, maintenance event), as a plain Jackson
 * bean. Every field starts as null, and NON_NULL inclusion omits null ones, so only ratios that
 * were set appear in the JSON. Equality, hashing and the text form all cover the same six fields
 * in declaration order.
 */
package io.arenadata.adscc.ui.cruise.control.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

@JsonInclude(value = JsonInclude.Include.NON_NULL)

public class SelfHealingEnabledRatio  {
  
    /**
     * No default and no range check: each ratio stays null until set, and any float value,
     * including a negative one or NaN, is stored as given.
     */
    private Float goalViolation;
    private Float brokerFailure;
    private Float metricAnomaly;
    private Float diskFailure;
    private Float topicAnomaly;
    private Float maintenanceEvent;

    /**
     * Leaves all six ratios null, so serializing a bean built this way without setters produces an
     * empty JSON object.
     */
    public SelfHealingEnabledRatio() {

    }

    /**
     * Arguments are positional and all six share the Float type, so swapping two ratios compiles
     * without warning; each is stored as given, null included.
     */
    public SelfHealingEnabledRatio(Float goalViolation, Float brokerFailure, Float metricAnomaly, Float diskFailure, Float topicAnomaly, Float maintenanceEvent){
        this.goalViolation = goalViolation;
        this.brokerFailure = brokerFailure;
        this.metricAnomaly = metricAnomaly;
        this.diskFailure = diskFailure;
        this.topicAnomaly = topicAnomaly;
        this.maintenanceEvent = maintenanceEvent;
    }

    /**
     * The ratio of goal violation self-healing is enabled
     * @return goalViolation
     */
    @JsonProperty(value = "goalViolation")
    public Float getGoalViolation() {
        return goalViolation;
    }

    public void setGoalViolation(Float goalViolation) {
        this.goalViolation = goalViolation;
    }

    /**
     * The ratio of broker failure self-healing is enabled
     * @return brokerFailure
     */
    @JsonProperty(value = "brokerFailure")
    public Float getBrokerFailure() {
        return brokerFailure;
    }

    public void setBrokerFailure(Float brokerFailure) {
        this.brokerFailure = brokerFailure;
    }

    /**
     * The ratio of metric anomaly self-healing is enabled
     * @return metricAnomaly
     */
    @JsonProperty(value = "metricAnomaly")
    public Float getMetricAnomaly() {
        return metricAnomaly;
    }

    public void setMetricAnomaly(Float metricAnomaly) {
        this.metricAnomaly = metricAnomaly;
    }

    /**
     * The ratio of disk failure self-healing is enabled
     * @return diskFailure
     */
    @JsonProperty(value = "diskFailure")
    public Float getDiskFailure() {
        return diskFailure;
    }

    public void setDiskFailure(Float diskFailure) {
        this.diskFailure = diskFailure;
    }

    /**
     * The ratio of topic anomaly self-healing is enabled
     * @return topicAnomaly
     */
    @JsonProperty(value = "topicAnomaly")
    public Float getTopicAnomaly() {
        return topicAnomaly;
    }

    public void setTopicAnomaly(Float topicAnomaly) {
        this.topicAnomaly = topicAnomaly;
    }

    /**
     * The ratio of maintenance event self-healing is enabled
     * @return maintenanceEvent
     */
    @JsonProperty(value = "maintenanceEvent")
    public Float getMaintenanceEvent() {
        return maintenanceEvent;
    }

    public void setMaintenanceEvent(Float maintenanceEvent) {
        this.maintenanceEvent = maintenanceEvent;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // getClass rather than instanceof keeps subclass instances from ever comparing equal to
        // this class.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SelfHealingEnabledRatio selfHealingEnabledRatio = (SelfHealingEnabledRatio) o;
        // Objects.equals delegates to Float.equals. Two NaN values therefore count as equal, while
        // 0.0f and -0.0f do not, unlike the == operator on float.
        return Objects.equals(goalViolation, selfHealingEnabledRatio.goalViolation)
                && Objects.equals(brokerFailure, selfHealingEnabledRatio.brokerFailure)
                && Objects.equals(metricAnomaly, selfHealingEnabledRatio.metricAnomaly)
                && Objects.equals(diskFailure, selfHealingEnabledRatio.diskFailure)
                && Objects.equals(topicAnomaly, selfHealingEnabledRatio.topicAnomaly)
                && Objects.equals(maintenanceEvent, selfHealingEnabledRatio.maintenanceEvent);
    }

    @Override
    public int hashCode() {
        // Objects.hash over the same six fields keeps hashCode consistent with equals, including
        // the NaN and signed-zero cases, since Float.hashCode follows the same bit comparison.
        return Objects.hash(goalViolation, brokerFailure, metricAnomaly, diskFailure, topicAnomaly, maintenanceEvent);
    }

    
    @Override
    public String toString()  {
        StringBuilder sb = new StringBuilder();
        sb.append("class SelfHealingEnabledRatio {\n");
        
        // A missing ratio prints as null through toIndentedString rather than failing.
        sb.append("    goalViolation: ").append(toIndentedString(goalViolation)).append("\n");
        sb.append("    brokerFailure: ").append(toIndentedString(brokerFailure)).append("\n");
        sb.append("    metricAnomaly: ").append(toIndentedString(metricAnomaly)).append("\n");
        sb.append("    diskFailure: ").append(toIndentedString(diskFailure)).append("\n");
        sb.append("    topicAnomaly: ").append(toIndentedString(topicAnomaly)).append("\n");
        sb.append("    maintenanceEvent: ").append(toIndentedString(maintenanceEvent)).append("\n");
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
        // A Float's text contains no line breaks, so for these fields the replace never changes
        // anything; it only has an effect on multi-line text.
        return o.toString().replace("\n", "\n    ");
    }

}
