/*
 * Contract for building a connector plugin configuration context from an incoming routing context.
 */
package io.arenadata.adscc.ui.factory.context.kafka;

import io.arenadata.adscc.ui.model.context.kafka.KafkaConnectorPluginConfigContext;
import io.vertx.ext.web.RoutingContext;

public interface KafkaConnectorPluginConfigContextFactory {
    KafkaConnectorPluginConfigContext create(RoutingContext ctx);
}
