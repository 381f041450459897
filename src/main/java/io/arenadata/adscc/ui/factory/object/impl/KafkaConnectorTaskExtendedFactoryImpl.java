/*
 * Wraps a client task and its status into an extended task view. It holds the connector/task-id
 * pair, a status resolved from the lowercased task state, and the status trace.
 */
package io.arenadata.adscc.ui.factory.object.impl;

import io.arenadata.adscc.ui.factory.object.KafkaConnectorTaskExtendedFactory;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaConnectorTask;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaConnectorTaskExtended;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaConnectorTaskStatus;
import io.arenadata.adscc.ui.model.client.kafka.connect.ClientKafkaConnectorTask;
import io.arenadata.adscc.ui.model.client.kafka.connect.ClientKafkaTaskStatus;

import org.springframework.stereotype.Component;

@Component
public class KafkaConnectorTaskExtendedFactoryImpl implements KafkaConnectorTaskExtendedFactory {
    @Override
    public KafkaConnectorTaskExtended create(ClientKafkaConnectorTask kafkaConnectorTask, ClientKafkaTaskStatus kafkaTaskStatus) {
        return new KafkaConnectorTaskExtended(
                new KafkaConnectorTask(kafkaConnectorTask.getConnector(), kafkaConnectorTask.getTask()),
                KafkaConnectorTaskStatus.fromValue(kafkaTaskStatus.getState().toString().toLowerCase()),
                kafkaTaskStatus.getTrace()
        );
    }
}
