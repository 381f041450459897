/*
 * Targets a single task of a connector, with an optional task action, on top of the cluster
 * context.
 */
package io.arenadata.adscc.ui.model.context.kafka;

import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaConnectorTaskAction;
import io.vertx.core.Future;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@EqualsAndHashCode(callSuper = true)
@Data
@ToString
public class KafkaConnectorTaskContext extends KafkaConnectClusterContext {
    private String connectorName;
    /**
     * Boxed, so an absent task id is null rather than zero.
     */
    private Integer taskId;
    private KafkaConnectorTaskAction kafkaConnectorTaskAction;

    /**
     * Lombok's builder takes all six arguments, including the inherited URL and names; any left
     * unset on the builder are passed to this constructor as null.
     */
    @Builder
    public KafkaConnectorTaskContext(Future<String> url, String clusterName,
                                     String connectClusterName,
                                     String connectorName,
                                     Integer taskId,
                                     KafkaConnectorTaskAction kafkaConnectorTaskAction) {
        super(url, clusterName, connectClusterName);
        this.connectorName = connectorName;
        this.taskId = taskId;
        this.kafkaConnectorTaskAction = kafkaConnectorTaskAction;
    }
}
