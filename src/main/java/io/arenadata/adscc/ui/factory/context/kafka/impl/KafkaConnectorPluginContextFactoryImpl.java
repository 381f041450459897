/*
 * Builds a plugin context in two ways. From a request, it takes cluster identity from the shared
 * cluster context factory, the plugin name from the path, and the config map from the JSON body.
 * From a plugin configuration context, it copies the URL and names and builds a minimal config
 * holding the connector class, plus a random topic name for sink plugins.
 */
package io.arenadata.adscc.ui.factory.context.kafka.impl;

import io.arenadata.adscc.ui.factory.context.kafka.KafkaConnectClusterContextFactory;
import io.arenadata.adscc.ui.factory.context.kafka.KafkaConnectorPluginContextFactory;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaPluginType;
import io.arenadata.adscc.ui.model.context.kafka.KafkaConnectorPluginConfigContext;
import io.arenadata.adscc.ui.model.context.kafka.KafkaConnectorPluginContext;
import io.vertx.ext.web.RoutingContext;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.springframework.stereotype.Component;

@Component
public class KafkaConnectorPluginContextFactoryImpl implements KafkaConnectorPluginContextFactory {
    private final KafkaConnectClusterContextFactory clusterContextFactory;

    public KafkaConnectorPluginContextFactoryImpl(KafkaConnectClusterContextFactory clusterContextFactory) {
        this.clusterContextFactory = clusterContextFactory;
    }

    @Override
    public KafkaConnectorPluginContext create(RoutingContext ctx) {
        var kafkaConnectClusterContext = clusterContextFactory.create(ctx);
        var pluginName = ctx.pathParam("pluginName");
        return new KafkaConnectorPluginContext(
            kafkaConnectClusterContext.getUrl(),
            kafkaConnectClusterContext.getClusterName(),
            kafkaConnectClusterContext.getConnectClusterName(),
            pluginName,
            getKafkaConnectorConfig(ctx));
    }

    /**
     * An absent or empty JSON body yields a null map rather than an empty one.
     */
    private Map<String, Object> getKafkaConnectorConfig(RoutingContext ctx) {
        var json = ctx.body().asJsonObject();
        Map<String, Object> jsonMap = null;
        if (json != null && !json.isEmpty()) {
            jsonMap = json.getMap();
        }

        return jsonMap;
    }

    @Override
    public KafkaConnectorPluginContext create(KafkaConnectorPluginConfigContext connectorPluginConfigContext) {
        // A fresh mutable map is needed because entries are added conditionally; a null connector
        // class is stored as a null value under connector.class, which HashMap permits.
        Map<String, Object> kafkaConnectorConfig = new HashMap<>();
        kafkaConnectorConfig.put("connector.class", connectorPluginConfigContext.getConnectorClass());
        // sink connectors need a topic to validate, so a random one is supplied
        if (KafkaPluginType.SINK.equals(connectorPluginConfigContext.getPluginType())) {
            // Each call draws a new random UUID string, so two validations of the same sink plugin
            // use different topic names.
            var topic = UUID.randomUUID().toString();
            kafkaConnectorConfig.put("topics", topic);
        }

        return new KafkaConnectorPluginContext(connectorPluginConfigContext.getUrl(),
                connectorPluginConfigContext.getClusterName(),
                connectorPluginConfigContext.getConnectClusterName(),
                connectorPluginConfigContext.getPluginName(),
                kafkaConnectorConfig);
    }
}
