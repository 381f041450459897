/*
 * Builds a connector configuration context for a request. The cluster URL and names come from the
 * shared cluster context factory, the connector name comes from the path, and the config map comes
 * from the JSON body.
 */
package io.arenadata.adscc.ui.factory.context.kafka.impl;

import io.arenadata.adscc.ui.factory.context.kafka.KafkaConnectClusterContextFactory;
import io.arenadata.adscc.ui.factory.context.kafka.KafkaConnectorConfigContextFactory;
import io.arenadata.adscc.ui.model.context.kafka.KafkaConnectorConfigContext;
import io.vertx.ext.web.RoutingContext;

import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class KafkaConnectorConfigContextFactoryImpl implements KafkaConnectorConfigContextFactory {
    private final KafkaConnectClusterContextFactory clusterContextFactory;

    public KafkaConnectorConfigContextFactoryImpl(KafkaConnectClusterContextFactory clusterContextFactory) {
        this.clusterContextFactory = clusterContextFactory;
    }

    @Override
    public KafkaConnectorConfigContext create(RoutingContext ctx) {
        var kafkaConnectClusterContext = clusterContextFactory.create(ctx);
        var connectorName = ctx.pathParam("connectorName");

        return new KafkaConnectorConfigContext(
            kafkaConnectClusterContext.getUrl(),
            kafkaConnectClusterContext.getClusterName(),
            kafkaConnectClusterContext.getConnectClusterName(),
            connectorName,
            getKafkaConnectorConfig(ctx));
    }

    /**
     * Reads the body as a JSON object. A missing body and an empty {} both produce null, so the
     * context then carries a null config rather than an empty map.
     */
    private Map<String, Object> getKafkaConnectorConfig(RoutingContext ctx) {
        var json = ctx.body().asJsonObject();
        Map<String, Object> jsonMap = null;
        if (json != null && !json.isEmpty()) {
            jsonMap = json.getMap();
        }

        return jsonMap;
    }
}
