/*
 * Holds eleven cluster-wide figures as a JSON-mapped value object. Jackson reads it through the
 * setters and writes it through the annotated getters. Every field is a nullable wrapper, and the
 * class-level NON_NULL rule drops any field left null from the output, so a partly filled instance
 * gives a shorter JSON object rather than null entries. equals, hashCode and toString all walk the
 * same eleven fields, so a new field must be added to all three, as well as to the constructor and
 * accessors, to keep them consistent.
 */
package io.arenadata.adscc.ui.cruise.control.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * Null fields are skipped when Jackson writes this object; for example, an instance with only
 * brokers set to 3 serializes as {"brokers":3}.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ClusterStats {
    /**
     * Wrapper types rather than primitives let each value stay null until it is set, which is how
     * an absent figure is told apart from zero.
     */
    private Integer brokers;
    private Integer topics;
    private Integer replicas;
    private Integer leaders;
    /**
     * The three averages are Double so fractional values such as 2.5 keep their fraction; the max
     * and std figures below are Integer.
     */
    private Double avgReplicationFactor;
    private Double avgReplicasPerBroker;
    private Double avgLeadersPerBroker;
    private Integer maxReplicasPerBroker;
    private Integer maxLeadersPerBroker;
    private Integer stdReplicasPerBroker;
    private Integer stdLeadersPerBroker;

    /**
     * The no-argument constructor lets Jackson create an empty instance and then fill it through
     * the setters; all fields start as null.
     */
    public ClusterStats() {
    }

    /**
     * Arguments are assigned in the listed order with no checks, so any of them may be null, and
     * swapping two Integer arguments still compiles.
     */
    public ClusterStats(Integer brokers, Integer topics, Integer replicas, Integer leaders, Double avgReplicationFactor, Double avgReplicasPerBroker, Double avgLeadersPerBroker, Integer maxReplicasPerBroker, Integer maxLeadersPerBroker, Integer stdReplicasPerBroker, Integer stdLeadersPerBroker) {
        this.brokers = brokers;
        this.topics = topics;
        this.replicas = replicas;
        this.leaders = leaders;
        this.avgReplicationFactor = avgReplicationFactor;
        this.avgReplicasPerBroker = avgReplicasPerBroker;
        this.avgLeadersPerBroker = avgLeadersPerBroker;
        this.maxReplicasPerBroker = maxReplicasPerBroker;
        this.maxLeadersPerBroker = maxLeadersPerBroker;
        this.stdReplicasPerBroker = stdReplicasPerBroker;
        this.stdLeadersPerBroker = stdLeadersPerBroker;
    }

    /**
     * The JsonProperty on each getter fixes the JSON key, and Jackson links it to the matching
     * setter when reading.
     */
    @JsonProperty("brokers")
    public Integer getBrokers() {
        return brokers;
    }

    public void setBrokers(Integer brokers) {
        this.brokers = brokers;
    }

    @JsonProperty("topics")
    public Integer getTopics() {
        return topics;
    }

    public void setTopics(Integer topics) {
        this.topics = topics;
    }

    @JsonProperty("replicas")
    public Integer getReplicas() {
        return replicas;
    }

    public void setReplicas(Integer replicas) {
        this.replicas = replicas;
    }

    @JsonProperty("leaders")
    public Integer getLeaders() {
        return leaders;
    }

    public void setLeaders(Integer leaders) {
        this.leaders = leaders;
    }

    @JsonProperty("avgReplicationFactor")
    public Double getAvgReplicationFactor() {
        return avgReplicationFactor;
    }

    public void setAvgReplicationFactor(Double avgReplicationFactor) {
        this.avgReplicationFactor = avgReplicationFactor;
    }

    @JsonProperty("avgReplicasPerBroker")
    public Double getAvgReplicasPerBroker() {
        return avgReplicasPerBroker;
    }

    public void setAvgReplicasPerBroker(Double avgReplicasPerBroker) {
        this.avgReplicasPerBroker = avgReplicasPerBroker;
    }

    @JsonProperty("avgLeadersPerBroker")
    public Double getAvgLeadersPerBroker() {
        return avgLeadersPerBroker;
    }

    public void setAvgLeadersPerBroker(Double avgLeadersPerBroker) {
        this.avgLeadersPerBroker = avgLeadersPerBroker;
    }

    @JsonProperty("maxReplicasPerBroker")
    public Integer getMaxReplicasPerBroker() {
        return maxReplicasPerBroker;
    }

    public void setMaxReplicasPerBroker(Integer maxReplicasPerBroker) {
        this.maxReplicasPerBroker = maxReplicasPerBroker;
    }

    @JsonProperty("maxLeadersPerBroker")
    public Integer getMaxLeadersPerBroker() {
        return maxLeadersPerBroker;
    }

    public void setMaxLeadersPerBroker(Integer maxLeadersPerBroker) {
        this.maxLeadersPerBroker = maxLeadersPerBroker;
    }

    @JsonProperty("stdReplicasPerBroker")
    public Integer getStdReplicasPerBroker() {
        return stdReplicasPerBroker;
    }

    public void setStdReplicasPerBroker(Integer stdReplicasPerBroker) {
        this.stdReplicasPerBroker = stdReplicasPerBroker;
    }

    @JsonProperty("stdLeadersPerBroker")
    public Integer getStdLeadersPerBroker() {
        return stdLeadersPerBroker;
    }

    public void setStdLeadersPerBroker(Integer stdLeadersPerBroker) {
        this.stdLeadersPerBroker = stdLeadersPerBroker;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ClusterStats that = (ClusterStats) o;
        return Objects.equals(brokers, that.brokers) &&
                Objects.equals(topics, that.topics) &&
                Objects.equals(replicas, that.replicas) &&
                Objects.equals(leaders, that.leaders) &&
                Objects.equals(avgReplicationFactor, that.avgReplicationFactor) &&
                Objects.equals(avgReplicasPerBroker, that.avgReplicasPerBroker) &&
                Objects.equals(avgLeadersPerBroker, that.avgLeadersPerBroker) &&
                Objects.equals(maxReplicasPerBroker, that.maxReplicasPerBroker) &&
                Objects.equals(maxLeadersPerBroker, that.maxLeadersPerBroker) &&
                Objects.equals(stdReplicasPerBroker, that.stdReplicasPerBroker) &&
                Objects.equals(stdLeadersPerBroker, that.stdLeadersPerBroker);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, so equal instances always produce equal
        // hash codes.
        return Objects.hash(brokers, topics, replicas, leaders, avgReplicationFactor, avgReplicasPerBroker, avgLeadersPerBroker, maxReplicasPerBroker, maxLeadersPerBroker, stdReplicasPerBroker, stdLeadersPerBroker);
    }


    @Override
    public String toString() {

        // Builds a multi-line dump with one field per line, each indented by four spaces under the
        // class header.
        StringBuilder sb = new StringBuilder();
        sb.append("class ClusterStats {\n");

        sb.append("    brokers: ").append(toIndentedString(brokers)).append("\n");
        sb.append("    topics: ").append(toIndentedString(topics)).append("\n");
        sb.append("    replicas: ").append(toIndentedString(replicas)).append("\n");
        sb.append("    leaders: ").append(toIndentedString(leaders)).append("\n");
        sb.append("    avgReplicationFactor: ").append(toIndentedString(avgReplicationFactor)).append("\n");
        sb.append("    avgReplicasPerBroker: ").append(toIndentedString(avgReplicasPerBroker)).append("\n");
        sb.append("    avgLeadersPerBroker: ").append(toIndentedString(avgLeadersPerBroker)).append("\n");
        sb.append("    maxReplicasPerBroker: ").append(toIndentedString(maxReplicasPerBroker)).append("\n");
        sb.append("    maxLeadersPerBroker: ").append(toIndentedString(maxLeadersPerBroker)).append("\n");
        sb.append("    stdReplicasPerBroker: ").append(toIndentedString(stdReplicasPerBroker)).append("\n");
        sb.append("    stdLeadersPerBroker: ").append(toIndentedString(stdLeadersPerBroker)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(Object o) {
        // A null field prints as the literal text null instead of raising a NullPointerException
        // from calling toString on it.
        if (o == null) {
            return "null";
        }
        // A nested value printed as "class X {\n    a: 1\n}" becomes "class X {\n        a: 1\n
        // }", so its inner lines stay aligned under the field label.
        return o.toString().replace("\n", "\n    ");
    }

}
