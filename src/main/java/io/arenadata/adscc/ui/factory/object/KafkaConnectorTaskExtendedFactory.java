/*
 * Contract for pairing one connector task with its status, giving a task view that includes its
 * state and trace.
 */
package io.arenadata.adscc.ui.factory.object;

import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaConnectorTaskExtended;
import io.arenadata.adscc.ui.model.client.kafka.connect.ClientKafkaConnectorTask;
import io.arenadata.adscc.ui.model.client.kafka.connect.ClientKafkaTaskStatus;

public interface KafkaConnectorTaskExtendedFactory {
    KafkaConnectorTaskExtended create(ClientKafkaConnectorTask kafkaConnectorTask, ClientKafkaTaskStatus kafkaTaskStatus);
}
