/*
 * Converts a Kafka Connect client connector into the application's connector model. The name and
 * config are copied over. Each task becomes a connector/task-id pair, and the connector type is
 * mapped by constant name. With a status object, the connector state is derived by
 * getKafkaConnectorTaskStatus, which can report a running connector as DEGRADED. The worker id and
 * trace are also taken from that status object. Without a status, fixed placeholder status values
 * are used.
 */
package io.arenadata.adscc.ui.factory.object.impl;

import io.arenadata.adscc.ui.factory.object.KafkaConnectorFactory;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaConnector;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaConnectorStatus;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaConnectorTask;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaConnectorTaskStatus;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaConnectorType;
import io.arenadata.adscc.ui.model.client.kafka.connect.ClientKafkaConnector;
import io.arenadata.adscc.ui.model.client.kafka.connect.ClientKafkaConnectorStatus;
import io.arenadata.adscc.ui.model.client.kafka.connect.ClientKafkaConnectorStatusConnector;
import io.arenadata.adscc.ui.model.client.kafka.connect.ClientKafkaTaskStatus;
import lombok.val;

import java.util.stream.Collectors;

import org.springframework.stereotype.Component;

@Component
public class KafkaConnectorFactoryImpl implements KafkaConnectorFactory {

    @SuppressWarnings("java:S6201")
    @Override
    public KafkaConnector create(ClientKafkaConnector kafkaConnector, ClientKafkaConnectorStatus kafkaConnectorStatus) {
        return new KafkaConnector(kafkaConnector.getName(),
                kafkaConnector.getConfig(),
                kafkaConnector.getTasks().stream()
                        .map(task -> new KafkaConnectorTask(task.getConnector(), task.getTask()))
                        .collect(Collectors.toList()),
                KafkaConnectorType.valueOf(kafkaConnector.getType().name()),
                new KafkaConnectorStatus(
                        getKafkaConnectorTaskStatus(kafkaConnector, kafkaConnectorStatus),
                        kafkaConnectorStatus.getConnector().getWorkerId(),
                        kafkaConnectorStatus.getConnector().getTrace()
                ));
    }

    /**
     * Used when no status is available. The state is UNASSIGNED, the worker id is "-1" and the
     * trace is null.
     */
    @SuppressWarnings("java:S6201")
    @Override
    public KafkaConnector create(ClientKafkaConnector kafkaConnector) {
        return new KafkaConnector(kafkaConnector.getName(),
                kafkaConnector.getConfig(),
                kafkaConnector.getTasks().stream()
                        .map(task -> new KafkaConnectorTask(task.getConnector(), task.getTask()))
                        .collect(Collectors.toList()),
                KafkaConnectorType.valueOf(kafkaConnector.getType().name()),
                new KafkaConnectorStatus(
                        KafkaConnectorTaskStatus.UNASSIGNED,
                        "-1",
                        null
                ));
    }

    /**
     * Only a RUNNING connector can be reported as DEGRADED. Every other state, and a RUNNING
     * connector with all its tasks up, maps by name.
     */
    private KafkaConnectorTaskStatus getKafkaConnectorTaskStatus(ClientKafkaConnector kafkaConnector,
                                                                 ClientKafkaConnectorStatus kafkaConnectorStatus) {
        if (kafkaConnectorStatus.getConnector().getState().equals(ClientKafkaConnectorStatusConnector.StateEnum.RUNNING)) {
            val activeTasks = kafkaConnectorStatus.getTasks().stream()
                    .filter(task -> task.getState().equals(ClientKafkaTaskStatus.StateEnum.RUNNING))
                    .count();
            // The tasks.max config value defaults to 1 when the key is absent. A value that is not
            // numeric makes parseLong throw NumberFormatException. Example: with tasks.max "3" and
            // 2 RUNNING tasks, 2 < 3, so the result is DEGRADED.
            val maxTasks = Long.parseLong(kafkaConnector.getConfig().getOrDefault("tasks.max", "1").toString());
            if (activeTasks < maxTasks)
                return KafkaConnectorTaskStatus.DEGRADED;
        }
        // The state's string form is lowercased before lookup; for example, PAUSED becomes
        // "paused". That lowercase text must be a value that fromValue accepts.
        return KafkaConnectorTaskStatus.fromValue(kafkaConnectorStatus.getConnector().getState().toString().toLowerCase());
    }
}
