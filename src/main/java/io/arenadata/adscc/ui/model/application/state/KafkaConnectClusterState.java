/*
 * Tracks which nodes of one Kafka Connect cluster respond. allNodes is the full node list, and
 * updateActiveNodes splits it into active and inactive sets each time a new list of responding
 * nodes arrives. In all three sets a node is identified by its URL alone, through
 * KafkaConnectNodeState.equals.
 */
package io.arenadata.adscc.ui.model.application.state;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.arenadata.adscc.ui.configuration.properties.KafkaProperties;
import io.arenadata.adscc.ui.utils.HttpUtil;
import lombok.Data;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
public class KafkaConnectClusterState {
    private final String connectClusterName;
    private final Set<KafkaConnectNodeState> activeNodes;
    private final Set<KafkaConnectNodeState> inactiveNodes;
    private final Set<KafkaConnectNodeState> allNodes;

    @JsonCreator
    public KafkaConnectClusterState(@JsonProperty("connectClusterName") String connectClusterName,
                                    @JsonProperty("activeNodes") Set<KafkaConnectNodeState> activeNodes,
                                    @JsonProperty("inactiveNodes") Set<KafkaConnectNodeState> inactiveNodes,
                                    @JsonProperty("allNodes") Set<KafkaConnectNodeState> allNodes) {
        this.connectClusterName = connectClusterName;
        this.activeNodes = activeNodes;
        this.inactiveNodes = inactiveNodes;
        this.allNodes = allNodes;
    }

    public KafkaConnectClusterState(String connectClusterName) {
        this.connectClusterName = connectClusterName;
        this.activeNodes = new HashSet<>();
        this.inactiveNodes = new HashSet<>();
        this.allNodes = new HashSet<>();
    }

    public KafkaConnectClusterState(KafkaProperties.KafkaConnectProperties kafkaConnectProperties) {
        this.connectClusterName = kafkaConnectProperties.getName();
        // Each configured URL becomes a placeholder node with no version data and active false;
        // duplicate URLs collapse into one entry.
        this.allNodes = HttpUtil.splitUrls(kafkaConnectProperties.getUrl())
                .stream()
                .map(KafkaConnectNodeState::defaultFromUrl)
                .collect(Collectors.toSet());
        this.activeNodes = new HashSet<>();
        this.inactiveNodes = new HashSet<>();
    }

    /**
     * Replaces both sets rather than merging. With allNodes {a, b, c} and newActiveNodes [b],
     * active becomes {b} and inactive becomes {a, c}; a node missing from allNodes lands in active
     * only. The sets must be mutable, since clear and addAll act on them in place.
     */
    public void updateActiveNodes(List<KafkaConnectNodeState> newActiveNodes) {
        activeNodes.clear();
        inactiveNodes.clear();
        activeNodes.addAll(newActiveNodes);
        inactiveNodes.addAll(allNodes.stream().filter(n -> !activeNodes.contains(n)).toList());
    }

}
