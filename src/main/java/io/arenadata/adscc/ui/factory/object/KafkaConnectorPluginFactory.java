/*
 * Contract for mapping a Kafka Connect plugin description from the client model into the
 * application model.
 */
package io.arenadata.adscc.ui.factory.object;

import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaConnectorPlugin;
import io.arenadata.adscc.ui.model.client.kafka.connect.ClientKafkaConnectorPlugin;

public interface KafkaConnectorPluginFactory {
    KafkaConnectorPlugin create(ClientKafkaConnectorPlugin kafkaConnectorPlugin);
}
