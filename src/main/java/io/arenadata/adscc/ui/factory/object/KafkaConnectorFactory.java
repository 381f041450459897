/*
 * Contract for turning Kafka Connect client models into the application's connector model, with or
 * without a separately fetched status.
 */
package io.arenadata.adscc.ui.factory.object;

import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaConnector;
import io.arenadata.adscc.ui.model.client.kafka.connect.ClientKafkaConnector;
import io.arenadata.adscc.ui.model.client.kafka.connect.ClientKafkaConnectorStatus;

public interface KafkaConnectorFactory {
    KafkaConnector create(ClientKafkaConnector kafkaConnector, ClientKafkaConnectorStatus kafkaConnectorStatus);

    KafkaConnector create(ClientKafkaConnector kafkaConnector);
}
