/*
 * Handles the get-connector request. It turns the request into a connector context, asks the
 * connector service for that connector, and writes the result back as JSON with the default 200
 * status. A failed lookup is passed to the routing context's fail.
 */
package io.arenadata.adscc.ui.handlers.http.api.impl.kafka.connector;

import io.arenadata.adscc.ui.factory.context.kafka.KafkaConnectorContextFactory;
import io.arenadata.adscc.ui.handlers.http.api.ApiHandler;
import io.arenadata.adscc.ui.service.http.server.kafka.KafkaConnectorService;
import io.vertx.ext.web.RoutingContext;

import org.springframework.stereotype.Component;

@Component
public class GetKafkaConnectorHandler implements ApiHandler {
    private final KafkaConnectorService kafkaConnectorService;
    private final KafkaConnectorContextFactory kafkaConnectorContextFactory;

    public GetKafkaConnectorHandler(KafkaConnectorService kafkaConnectorService,
                                    KafkaConnectorContextFactory kafkaConnectorContextFactory) {
        this.kafkaConnectorService = kafkaConnectorService;
        this.kafkaConnectorContextFactory = kafkaConnectorContextFactory;
    }

    @Override
    public String getOperationId() {
        return "getKafkaConnector";
    }

    @Override
    public void handle(RoutingContext routingContext) {
        // json serialises the value, sets the JSON content type and ends the response, so nothing
        // can be written after it.
        kafkaConnectorService.getKafkaConnector(kafkaConnectorContextFactory.create(routingContext))
                .onSuccess(routingContext::json)
                .onFailure(routingContext::fail);
    }
}
