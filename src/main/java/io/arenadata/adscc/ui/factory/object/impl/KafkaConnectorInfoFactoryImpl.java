/*
 * Flattens a connector and its topic list into a summary with name, connector class, status, type,
 * topics and task count.
 */
package io.arenadata.adscc.ui.factory.object.impl;

import io.arenadata.adscc.ui.factory.object.KafkaConnectorInfoFactory;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaConnector;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaConnectorInfo;
import io.arenadata.adscc.ui.model.client.kafka.connect.ClientKafkaConnectorTopics;

import org.springframework.stereotype.Component;

@Component
public class KafkaConnectorInfoFactoryImpl implements KafkaConnectorInfoFactory {
    @Override
    public KafkaConnectorInfo create(KafkaConnector kafkaConnector, ClientKafkaConnectorTopics topics) {
        return new KafkaConnectorInfo(
                kafkaConnector.getName(),
                kafkaConnector.getConfig().get("connector.class").toString(),
                kafkaConnector.getStatus(),
                kafkaConnector.getType(),
                topics.getTopics(),
                kafkaConnector.getTasks().size()
        );
    }
}
