/*
 * Contract for a connector plugin context, built either directly from a routing context or from an
 * already built plugin configuration context.
 */
package io.arenadata.adscc.ui.factory.context.kafka;

import io.arenadata.adscc.ui.model.context.kafka.KafkaConnectorPluginConfigContext;
import io.arenadata.adscc.ui.model.context.kafka.KafkaConnectorPluginContext;
import io.vertx.ext.web.RoutingContext;

public interface KafkaConnectorPluginContextFactory {
    KafkaConnectorPluginContext create(RoutingContext ctx);

    KafkaConnectorPluginContext create(KafkaConnectorPluginConfigContext connectorPluginConfigContext);
}
