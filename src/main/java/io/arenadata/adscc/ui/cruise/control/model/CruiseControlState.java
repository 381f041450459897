/*
 * Groups a version number with four nested state objects into one JSON-mapped value, and binds
 * capitalized JSON keys to lowercase Java fields through the getter annotations. Jackson
 * serializes the nested objects recursively. toString calls each nested object's own toString and
 * indents its lines beneath the field label. Parts left null are omitted from the output.
 */
package io.arenadata.adscc.ui.cruise.control.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class CruiseControlState {
    private Integer version;
    private LoadMonitorState monitorState;
    private ExecutorState executorState;
    private AnalyzerState analyzerState;
    private AnomalyDetectorState anomalyDetectorState;

    public CruiseControlState() {
    }

    public CruiseControlState(Integer version, LoadMonitorState monitorState, ExecutorState executorState, AnalyzerState analyzerState, AnomalyDetectorState anomalyDetectorState) {
        this.version = version;
        this.monitorState = monitorState;
        this.executorState = executorState;
        this.analyzerState = analyzerState;
        this.anomalyDetectorState = anomalyDetectorState;
    }

    @JsonProperty("version")
    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    /**
     * The JSON key is "MonitorState" while the field and accessors use monitorState; without this
     * annotation Jackson would read and write the key as "monitorState" instead.
     */
    @JsonProperty("MonitorState")
    public LoadMonitorState getMonitorState() {
        return monitorState;
    }

    public void setMonitorState(LoadMonitorState monitorState) {
        this.monitorState = monitorState;
    }

    @JsonProperty("ExecutorState")
    public ExecutorState getExecutorState() {
        return executorState;
    }

    public void setExecutorState(ExecutorState executorState) {
        this.executorState = executorState;
    }

    @JsonProperty("AnalyzerState")
    public AnalyzerState getAnalyzerState() {
        return analyzerState;
    }

    public void setAnalyzerState(AnalyzerState analyzerState) {
        this.analyzerState = analyzerState;
    }

    @JsonProperty("AnomalyDetectorState")
    public AnomalyDetectorState getAnomalyDetectorState() {
        return anomalyDetectorState;
    }

    public void setAnomalyDetectorState(AnomalyDetectorState anomalyDetectorState) {
        this.anomalyDetectorState = anomalyDetectorState;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CruiseControlState that = (CruiseControlState) o;
        return Objects.equals(version, that.version) &&
                Objects.equals(monitorState, that.monitorState) &&
                Objects.equals(executorState, that.executorState) &&
                Objects.equals(analyzerState, that.analyzerState) &&
                Objects.equals(anomalyDetectorState, that.anomalyDetectorState);
    }

    @Override
    public int hashCode() {
        // Uses the same five fields as equals, so the hash also depends on each nested type's
        // hashCode.
        return Objects.hash(version, monitorState, executorState, analyzerState, anomalyDetectorState);
    }


    @Override
    public String toString() {

        StringBuilder sb = new StringBuilder();
        sb.append("class CruiseControlState {\n");

        sb.append("    version: ").append(toIndentedString(version)).append("\n");
        // The nested object's own multi-line toString output goes through toIndentedString, so its
        // inner lines gain four more spaces and stay aligned under this label.
        sb.append("    monitorState: ").append(toIndentedString(monitorState)).append("\n");
        sb.append("    executorState: ").append(toIndentedString(executorState)).append("\n");
        sb.append("    analyzerState: ").append(toIndentedString(analyzerState)).append("\n");
        sb.append("    anomalyDetectorState: ").append(toIndentedString(anomalyDetectorState)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(Object o) {
        // A missing part prints as "null" instead of raising a NullPointerException from calling
        // toString on it.
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }

}
