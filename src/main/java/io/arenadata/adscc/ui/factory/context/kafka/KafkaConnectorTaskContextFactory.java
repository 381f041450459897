/*
 * Contract for building a connector task context from an incoming routing context.
 */
package io.arenadata.adscc.ui.factory.context.kafka;

import io.arenadata.adscc.ui.model.context.kafka.KafkaConnectorTaskContext;
import io.vertx.ext.web.RoutingContext;

public interface KafkaConnectorTaskContextFactory {
    KafkaConnectorTaskContext create(RoutingContext ctx);
}
