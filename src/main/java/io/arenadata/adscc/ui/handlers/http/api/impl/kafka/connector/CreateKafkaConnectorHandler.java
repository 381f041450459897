/*
 * Handles the create-connector request. It builds a connector context from the request, asks the
 * connector service to create that connector, and replies with status 201 and the created value as
 * JSON. A failed future is passed to the routing context's fail, so error responses are produced
 * outside this class.
 */
package io.arenadata.adscc.ui.handlers.http.api.impl.kafka.connector;

import io.arenadata.adscc.ui.factory.context.kafka.KafkaConnectorContextFactory;
import io.arenadata.adscc.ui.handlers.http.api.ApiHandler;
import io.arenadata.adscc.ui.service.http.server.kafka.KafkaConnectorService;
import io.vertx.ext.web.RoutingContext;

import org.springframework.stereotype.Component;

@Component
public class CreateKafkaConnectorHandler implements ApiHandler {
    private final KafkaConnectorService kafkaConnectorService;
    private final KafkaConnectorContextFactory connectorContextFactory;

    public CreateKafkaConnectorHandler(KafkaConnectorService kafkaConnectorService,
                                       KafkaConnectorContextFactory connectorContextFactory) {
        this.kafkaConnectorService = kafkaConnectorService;
        this.connectorContextFactory = connectorContextFactory;
    }

    @Override
    public String getOperationId() {
        return "createKafkaConnector";
    }

    @Override
    public void handle(RoutingContext routingContext) {
        // The context is built synchronously, before the service call. An exception thrown while
        // building it leaves handle directly and never reaches onFailure.
        kafkaConnectorService.createKafkaConnector(connectorContextFactory.create(routingContext))
                .onSuccess(kafkaConnector -> {
                    // This must come before json, which writes and ends the response. Setting the
                    // status afterwards would be too late to take effect.
                    routingContext.response().setStatusCode(201);
                    routingContext.json(kafkaConnector);
                })
                .onFailure(routingContext::fail);
    }
}
