/*
 * Pairs a plugin name with a connector configuration map on top of the cluster context, keyed by
 * plugin rather than by connector.
 */
package io.arenadata.adscc.ui.model.context.kafka;

import io.vertx.core.Future;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import java.util.Map;

@EqualsAndHashCode(callSuper = true)
@Data
@ToString
public class KafkaConnectorPluginContext extends KafkaConnectClusterContext {
    private String pluginName;
    private Map<String, Object> kafkaConnectorConfig;

    public KafkaConnectorPluginContext(Future<String> url, String clusterName,
                                       String connectClusterName,
                                       String pluginName,
                                       Map<String, Object> kafkaConnectorConfig) {
        super(url, clusterName, connectClusterName);
        this.pluginName = pluginName;
        // The map reference is stored as given, so later changes made by the caller are visible
        // through this context.
        this.kafkaConnectorConfig = kafkaConnectorConfig;
    }
}
