package io.arenadata.adscc.ui.model.kafka;

import io.arenadata.adscc.ui.model.client.kafka.connect.ClientKafkaConnectorStatusConnector;
import io.arenadata.adscc.ui.model.client.kafka.connect.ClientKafkaTaskStatus;
import lombok.AllArgsConstructor;
import lombok.Data;

import java.util.List;

/**
 * A connector's configured task count, its state and its tasks' states.
 */
@Data
@AllArgsConstructor
public class KafkaConnectorTasksAndState {
    private int tasksMax;
    private ClientKafkaConnectorStatusConnector.StateEnum state;
    private List<ClientKafkaTaskStatus> tasks;
}
