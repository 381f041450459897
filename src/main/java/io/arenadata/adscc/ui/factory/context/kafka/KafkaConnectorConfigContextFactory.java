/*
 * Contract for turning an incoming routing context into a connector configuration context.
 */
package io.arenadata.adscc.ui.factory.context.kafka;

import io.arenadata.adscc.ui.model.context.kafka.KafkaConnectorConfigContext;
import io.vertx.ext.web.RoutingContext;

public interface KafkaConnectorConfigContextFactory {
    KafkaConnectorConfigContext create(RoutingContext ctx);
}
