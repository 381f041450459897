/*
 * Writes a connector's configuration. A config context built from the request is passed to the
 * config service's set call. The value that call completes with is returned as JSON with the
 * default 200 status, and a failed future goes to the routing context's fail.
 */
package io.arenadata.adscc.ui.handlers.http.api.impl.kafka.connector.config;

import io.arenadata.adscc.ui.factory.context.kafka.KafkaConnectorConfigContextFactory;
import io.arenadata.adscc.ui.handlers.http.api.ApiHandler;
import io.arenadata.adscc.ui.service.http.server.kafka.KafkaConnectorConfigService;
import io.vertx.ext.web.RoutingContext;

import org.springframework.stereotype.Component;

@Component
public class SetKafkaConnectorConfigHandler implements ApiHandler {
    private final KafkaConnectorConfigService kafkaConnectorConfigService;
    private final KafkaConnectorConfigContextFactory kafkaConnectorConfigContextFactory;

    public SetKafkaConnectorConfigHandler(KafkaConnectorConfigService kafkaConnectorConfigService,
                                          KafkaConnectorConfigContextFactory kafkaConnectorConfigContextFactory) {
        this.kafkaConnectorConfigService = kafkaConnectorConfigService;
        this.kafkaConnectorConfigContextFactory = kafkaConnectorConfigContextFactory;
    }

    @Override
    public String getOperationId() {
        return "setKafkaConnectorConfig";
    }

    @Override
    public void handle(RoutingContext routingContext) {
        // The request reaches the service only through the context factory, which is called
        // synchronously here. An exception the factory throws leaves handle instead of going to
        // onFailure.
        kafkaConnectorConfigService.setKafkaConnectorConfig(kafkaConnectorConfigContextFactory.create(routingContext))
                .onSuccess(routingContext::json)
                .onFailure(routingContext::fail);
    }
}
