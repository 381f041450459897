/*
 * Contract for summarising one Kafka Connect cluster from the states and tasks of its connectors.
 */
package io.arenadata.adscc.ui.factory.object;

import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaConnectCluster;
import io.arenadata.adscc.ui.model.kafka.KafkaConnectorTasksAndState;

import java.util.List;

public interface KafkaConnectClusterFactory {
    KafkaConnectCluster create(List<KafkaConnectorTasksAndState> kafkaConnectorTasksAndStateList,
            String kafkaConnectClusterName);
}
