/*
 * Contract for building an offsets update context from a routing context that carries an offsets
 * update request.
 */
package io.arenadata.adscc.ui.factory.context.kafka;

import io.arenadata.adscc.ui.model.context.kafka.KafkaConnectorOffsetsUpdateContext;
import io.vertx.ext.web.RoutingContext;

public interface KafkaConnectorOffsetsContextFactory {
    KafkaConnectorOffsetsUpdateContext createFromUpdateRequest(RoutingContext ctx);
}
