/*
 * Contract for combining an already built connector with its topic list into a connector summary.
 */
package io.arenadata.adscc.ui.factory.object;

import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaConnector;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaConnectorInfo;
import io.arenadata.adscc.ui.model.client.kafka.connect.ClientKafkaConnectorTopics;

public interface KafkaConnectorInfoFactory {
    KafkaConnectorInfo create(KafkaConnector kafkaConnector, ClientKafkaConnectorTopics kafkaConnectorTopics);
}
