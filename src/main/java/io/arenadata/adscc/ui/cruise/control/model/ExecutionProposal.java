/*
 * Pairs a TopicPartition and an oldLeader value with two integer lists, oldReplicas and
 * newReplicas, as a JSON-mapped value object. The lists start empty rather than null, so a
 * default-built instance serializes them as [], and the NON_NULL rule drops them only if a caller
 * sets them to null. equals, hashCode and toString cover all four fields.
 */
package io.arenadata.adscc.ui.cruise.control.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class ExecutionProposal {
    private TopicPartition topicPartition;
    private Integer oldLeader;
    /**
     * The empty defaults apply only to the no-argument constructor; the full constructor and the
     * setters replace them with whatever list is passed, including null.
     */
    private List<Integer> oldReplicas = new ArrayList<Integer>();
    private List<Integer> newReplicas = new ArrayList<Integer>();

    public ExecutionProposal() {
    }

    /**
     * Lists are stored by reference, not copied, so later changes the caller makes to a passed
     * list show up in this object and in its equals and hashCode results.
     */
    public ExecutionProposal(TopicPartition topicPartition, Integer oldLeader, List<Integer> oldReplicas, List<Integer> newReplicas) {
        this.topicPartition = topicPartition;
        this.oldLeader = oldLeader;
        this.oldReplicas = oldReplicas;
        this.newReplicas = newReplicas;
    }

    @JsonProperty("topicPartition")
    public TopicPartition getTopicPartition() {
        return topicPartition;
    }

    public void setTopicPartition(TopicPartition topicPartition) {
        this.topicPartition = topicPartition;
    }

    @JsonProperty("oldLeader")
    public Integer getOldLeader() {
        return oldLeader;
    }

    public void setOldLeader(Integer oldLeader) {
        this.oldLeader = oldLeader;
    }

    @JsonProperty("oldReplicas")
    public List<Integer> getOldReplicas() {
        return oldReplicas;
    }

    public void setOldReplicas(List<Integer> oldReplicas) {
        this.oldReplicas = oldReplicas;
    }

    @JsonProperty("newReplicas")
    public List<Integer> getNewReplicas() {
        return newReplicas;
    }

    public void setNewReplicas(List<Integer> newReplicas) {
        this.newReplicas = newReplicas;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ExecutionProposal that = (ExecutionProposal) o;
        // List equality is element by element in order, so old replicas [1, 2] and [2, 1] make two
        // proposals unequal.
        return Objects.equals(topicPartition, that.topicPartition) &&
                Objects.equals(oldLeader, that.oldLeader) &&
                Objects.equals(oldReplicas, that.oldReplicas) &&
                Objects.equals(newReplicas, that.newReplicas);
    }

    @Override
    public int hashCode() {
        // The hash is computed from the current list contents on each call, so it changes whenever
        // either list is modified.
        return Objects.hash(topicPartition, oldLeader, oldReplicas, newReplicas);
    }


    @Override
    public String toString() {

        StringBuilder sb = new StringBuilder();
        sb.append("class ExecutionProposal {\n");

        sb.append("    topicPartition: ").append(toIndentedString(topicPartition)).append("\n");
        sb.append("    oldLeader: ").append(toIndentedString(oldLeader)).append("\n");
        // An ArrayList prints as, for example, [1, 2, 3] with no line breaks, so toIndentedString
        // leaves it unchanged.
        sb.append("    oldReplicas: ").append(toIndentedString(oldReplicas)).append("\n");
        sb.append("    newReplicas: ").append(toIndentedString(newReplicas)).append("\n");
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

}
