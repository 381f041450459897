/*
 * Builds a cluster summary by counting the connectors in the list by state. Each count is one pass
 * over the list. A RUNNING connector that has fewer RUNNING tasks than its tasks maximum is
 * counted as degraded and is taken out of the running count. The summary is always marked ONLINE,
 * since it is built only from connector data that was received. An empty list gives zero for every
 * count.
 */
package io.arenadata.adscc.ui.factory.object.impl;

import io.arenadata.adscc.ui.factory.object.KafkaConnectClusterFactory;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaConnectCluster;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaServerStatus;
import io.arenadata.adscc.ui.model.client.kafka.connect.ClientKafkaConnectorStatusConnector;
import io.arenadata.adscc.ui.model.client.kafka.connect.ClientKafkaTaskStatus;
import io.arenadata.adscc.ui.model.kafka.KafkaConnectorTasksAndState;
import lombok.val;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class KafkaConnectClusterFactoryImpl implements KafkaConnectClusterFactory {
    @Override
    public KafkaConnectCluster create(List<KafkaConnectorTasksAndState> kafkaConnectorTasksAndStateList,
            String kafkaConnectClusterName) {
        // The total counts every connector. One whose state is none of the four counted states
        // adds only to this total.
        val totalConnectors = kafkaConnectorTasksAndStateList.size();
        val failedConnectors =
                countConnectors(kafkaConnectorTasksAndStateList, ClientKafkaConnectorStatusConnector.StateEnum.FAILED);
        val pausedConnectors =
                countConnectors(kafkaConnectorTasksAndStateList, ClientKafkaConnectorStatusConnector.StateEnum.PAUSED);
        val degradedConnectors = countDegradedConnectors(kafkaConnectorTasksAndStateList);
        // Running and degraded do not overlap. Example: 3 RUNNING connectors, one with 1 of 2
        // tasks running, gives degraded 1 and running 3 - 1 = 2.
        val runningConnectors =
                countConnectors(kafkaConnectorTasksAndStateList, ClientKafkaConnectorStatusConnector.StateEnum.RUNNING) - degradedConnectors;
        val stoppedConnectors =
                countConnectors(kafkaConnectorTasksAndStateList, ClientKafkaConnectorStatusConnector.StateEnum.STOPPED);

        // The arguments follow the constructor order: name, status, total, running, degraded,
        // failed, paused, stopped.
        return new KafkaConnectCluster(kafkaConnectClusterName, KafkaServerStatus.ONLINE, totalConnectors, runningConnectors,
                degradedConnectors, failedConnectors, pausedConnectors, stoppedConnectors);
    }

    /**
     * Counts entries whose state equals the given constant exactly.
     */
    private int countConnectors(List<KafkaConnectorTasksAndState> kafkaConnectorTasksAndStateList,
            ClientKafkaConnectorStatusConnector.StateEnum stateEnum) {
        return (int) kafkaConnectorTasksAndStateList.stream()
                .filter(kafkaConnector -> kafkaConnector.getState().equals(stateEnum))
                .count();
    }

    /**
     * Keeps only RUNNING connectors, then counts those whose RUNNING tasks number strictly fewer
     * than getTasksMax(). Example: a tasks maximum of 3 with 3 tasks running is not degraded, but
     * with 2 running it is.
     */
    private int countDegradedConnectors(List<KafkaConnectorTasksAndState> kafkaConnectorTasksAndStateList) {
        val runningConnectors = kafkaConnectorTasksAndStateList.stream()
                .filter(kafkaConnector -> kafkaConnector.getState().equals(ClientKafkaConnectorStatusConnector.StateEnum.RUNNING))
                .toList();
        return (int) runningConnectors.stream()
                .filter(kafkaConnector ->
                        kafkaConnector.getTasks().stream()
                                .filter(task -> task.getState().equals(ClientKafkaTaskStatus.StateEnum.RUNNING))
                                .count() < kafkaConnector.getTasksMax())
                .count();
    }
}
