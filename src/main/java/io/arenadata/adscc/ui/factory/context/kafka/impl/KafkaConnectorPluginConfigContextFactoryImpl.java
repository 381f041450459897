/*
 * Builds a plugin configuration context from a request. Cluster identity comes from the shared
 * cluster context factory and the plugin name from the path. The connector class and plugin type
 * come from query parameters: class is optional, while type is required and is parsed into a
 * KafkaPluginType.
 */
package io.arenadata.adscc.ui.factory.context.kafka.impl;

import io.arenadata.adscc.ui.factory.context.kafka.KafkaConnectClusterContextFactory;
import io.arenadata.adscc.ui.factory.context.kafka.KafkaConnectorPluginConfigContextFactory;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaPluginType;
import io.arenadata.adscc.ui.model.context.kafka.KafkaConnectorPluginConfigContext;
import io.vertx.ext.web.RoutingContext;

import java.util.Objects;

import org.springframework.stereotype.Component;

@Component
public class KafkaConnectorPluginConfigContextFactoryImpl implements KafkaConnectorPluginConfigContextFactory {
    private final KafkaConnectClusterContextFactory clusterContextFactory;

    public KafkaConnectorPluginConfigContextFactoryImpl(KafkaConnectClusterContextFactory clusterContextFactory) {
        this.clusterContextFactory = clusterContextFactory;
    }

    @Override
    public KafkaConnectorPluginConfigContext create(RoutingContext ctx) {
        var kafkaConnectClusterContext = clusterContextFactory.create(ctx);
        var pluginName = ctx.pathParam("pluginName");

        var connectorClass = getConnectorClass(ctx);

        var pluginType = getPluginType(ctx);

        return new KafkaConnectorPluginConfigContext(
                kafkaConnectClusterContext.getUrl(),
                kafkaConnectClusterContext.getClusterName(),
                kafkaConnectClusterContext.getConnectClusterName(),
                pluginName,
                connectorClass,
                pluginType);
    }

    /**
     * Takes the first non-null value of the possibly repeated class query parameter, or null when
     * none is given; for example, ?class=A&class=B gives A.
     */
    private String getConnectorClass(RoutingContext ctx) {
        return ctx.queryParam("class").stream()
            .filter(Objects::nonNull)
            .findFirst()
            .orElse(null);
    }

    /**
     * A missing type parameter raises IllegalArgumentException; a present value is converted by
     * KafkaPluginType.fromValue.
     */
    private KafkaPluginType getPluginType(RoutingContext ctx) {
        var pluginTypeString = ctx.queryParam("type").stream()
            .filter(Objects::nonNull)
            .findFirst()
            .orElseThrow(() -> new IllegalArgumentException("Plugin type was not set as a query parameter"));

        return KafkaPluginType.fromValue(pluginTypeString);
    }
}
