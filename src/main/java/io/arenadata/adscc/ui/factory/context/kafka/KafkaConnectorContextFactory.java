/*
 * Contract for deriving a connector context from an incoming routing context.
 */
package io.arenadata.adscc.ui.factory.context.kafka;

import io.arenadata.adscc.ui.model.context.kafka.KafkaConnectorContext;
import io.vertx.ext.web.RoutingContext;

public interface KafkaConnectorContextFactory {
    KafkaConnectorContext create(RoutingContext ctx);
}
