/*
 * Holds one KafkaClusterState for each cluster in KafkaProperties, or an empty list, and looks up
 * entries by cluster name.
 */
package io.arenadata.adscc.ui.model.application.state;

import io.arenadata.adscc.ui.configuration.properties.KafkaProperties;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import lombok.Data;

@Data
public class ApplicationState {

    private List<KafkaClusterState> kafkaClustersState;

    public ApplicationState(KafkaProperties kafkaProperties) {
        kafkaClustersState = kafkaProperties.getClusters().stream()
                .map(KafkaClusterState::new)
                .collect(Collectors.toList());
    }

    public ApplicationState() {
        // List.of() is immutable, so this list cannot be added to; a new list has to be set in its
        // place.
        kafkaClustersState = List.of();
    }

    /**
     * An unknown name gives an empty Optional. Because findAny is used, either entry may be
     * returned if two share a name.
     */
    public Optional<KafkaClusterState> getKafkaClusterState(String clusterName) {
        return kafkaClustersState.stream()
            .filter(c -> c.getKafkaClusterName().equals(clusterName))
            .findAny();
    }
}
