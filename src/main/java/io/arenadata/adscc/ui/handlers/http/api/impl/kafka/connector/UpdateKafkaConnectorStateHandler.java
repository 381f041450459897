/*
 * Handles the connector state update request. The request is turned into a connector context and
 * passed to the service's state-update call. Whatever that call completes with is written back as
 * JSON with status 200. A failed future goes to the routing context's fail.
 */
package io.arenadata.adscc.ui.handlers.http.api.impl.kafka.connector;

import io.arenadata.adscc.ui.factory.context.kafka.KafkaConnectorContextFactory;
import io.arenadata.adscc.ui.handlers.http.api.ApiHandler;
import io.arenadata.adscc.ui.service.http.server.kafka.KafkaConnectorService;
import io.vertx.ext.web.RoutingContext;

import org.springframework.stereotype.Component;

@Component
public class UpdateKafkaConnectorStateHandler implements ApiHandler {
    private final KafkaConnectorService kafkaConnectorService;
    private final KafkaConnectorContextFactory kafkaConnectorContextFactory;

    public UpdateKafkaConnectorStateHandler(KafkaConnectorService kafkaConnectorService,
                                            KafkaConnectorContextFactory kafkaConnectorContextFactory) {
        this.kafkaConnectorService = kafkaConnectorService;
        this.kafkaConnectorContextFactory = kafkaConnectorContextFactory;
    }

    @Override
    public String getOperationId() {
        return "updateKafkaConnectorState";
    }

    @Override
    public void handle(RoutingContext routingContext) {
        // The status stays at the default 200. Unlike delete, the service's result is sent back as
        // the body.
        kafkaConnectorService.updateKafkaConnectorState(kafkaConnectorContextFactory.create(routingContext))
                .onSuccess(routingContext::json)
                .onFailure(routingContext::fail);
    }
}
