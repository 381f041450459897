/*
 * Answers the two schema registry event-bus addresses without any registry behind them. Every
 * request fails with code 404, using the same messages SchemaRegistryVerticle sends for an unknown
 * cluster or subject. Callers therefore get a plain "not found" answer whether or not real schema
 * registry data is available.
 */
package io.arenadata.adscc.ui.verticle;

import io.arenadata.adscc.ui.model.application.state.SchemaRegistryStateRouters;
import io.vertx.core.AbstractVerticle;
import io.vertx.core.eventbus.Message;
import io.vertx.core.json.JsonObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NoOpSchemaRegistryVerticle extends AbstractVerticle {
    private static final Logger log = LoggerFactory.getLogger(NoOpSchemaRegistryVerticle.class);

    @Override
    public void start() throws Exception {
        log.info("Starting NoOpSchemaRegistryVerticle");
        vertx.eventBus().consumer(SchemaRegistryStateRouters.SCHEMA_REGISTRY_STATE_KAFKA_CLUSTER_GET.getPath(), this::replySchemaRegistryState);
        vertx.eventBus().consumer(SchemaRegistryStateRouters.SCHEMA_REGISTRY_STATE_KAFKA_CLUSTER_GET_DETAILS.getPath(), this::replySchemaRegistrySubjectDetails);
    }

    private void replySchemaRegistryState(Message<JsonObject> message) {
        message.fail(404, "Cluster doesn't exist");
    }

    private void replySchemaRegistrySubjectDetails(Message<JsonObject> message) {
        message.fail(404, "Subject doesn't exist");
    }
}
