/*
 * Extends the cluster context with a connector name and a connector configuration map, all set
 * through one constructor that passes the cluster fields to the parent.
 */
package io.arenadata.adscc.ui.model.context.kafka;

import io.vertx.core.Future;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import java.util.Map;

/**
 * Equality also compares the inherited URL and names, while toString prints only the connector
 * name and config map.
 */
@EqualsAndHashCode(callSuper = true)
@Data
@ToString
public class KafkaConnectorConfigContext extends KafkaConnectClusterContext {
    private String connectorName;
    private Map<String, Object> kafkaConnectorConfig;

    public KafkaConnectorConfigContext(Future<String> url, String clusterName,
                                       String connectClusterName,
                                       String connectorName,
                                       Map<String, Object> kafkaConnectorConfig) {
        super(url, clusterName, connectClusterName);
        this.connectorName = connectorName;
        this.kafkaConnectorConfig = kafkaConnectorConfig;
    }
}
