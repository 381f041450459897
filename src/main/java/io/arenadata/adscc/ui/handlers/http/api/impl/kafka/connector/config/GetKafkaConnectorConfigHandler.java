/*
 * Reads a connector's configuration. A config context built from the request is passed to the
 * config service, and the resulting value is written back as JSON. This handler and the set-config
 * handler share the same context factory and differ only in the service method they call and the
 * operation id they return.
 */
package io.arenadata.adscc.ui.handlers.http.api.impl.kafka.connector.config;

import io.arenadata.adscc.ui.factory.context.kafka.KafkaConnectorConfigContextFactory;
import io.arenadata.adscc.ui.handlers.http.api.ApiHandler;
import io.arenadata.adscc.ui.service.http.server.kafka.KafkaConnectorConfigService;
import io.vertx.ext.web.RoutingContext;

import org.springframework.stereotype.Component;

@Component
public class GetKafkaConnectorConfigHandler implements ApiHandler {
    private final KafkaConnectorConfigService kafkaConnectorConfigService;
    private final KafkaConnectorConfigContextFactory kafkaConnectorConfigContextFactory;

    public GetKafkaConnectorConfigHandler(KafkaConnectorConfigService kafkaConnectorConfigService,
                                          KafkaConnectorConfigContextFactory kafkaConnectorConfigContextFactory) {
        this.kafkaConnectorConfigService = kafkaConnectorConfigService;
        this.kafkaConnectorConfigContextFactory = kafkaConnectorConfigContextFactory;
    }

    @Override
    public String getOperationId() {
        return "getKafkaConnectorConfig";
    }

    @Override
    public void handle(RoutingContext routingContext) {
        // A failed future is passed to the routing context's fail, so no error body is written
        // here.
        kafkaConnectorConfigService.getKafkaConnectorConfig(kafkaConnectorConfigContextFactory.create(routingContext))
                .onSuccess(routingContext::json)
                .onFailure(routingContext::fail);
    }
}
