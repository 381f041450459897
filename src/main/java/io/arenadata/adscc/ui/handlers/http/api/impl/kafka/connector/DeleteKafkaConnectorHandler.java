/*
 * Handles the delete-connector request. The connector context built from the request goes to the
 * service's delete call. On success the reply is 204 with no content, whatever value the future
 * carries. A failed future is passed to the routing context's fail, which leaves the error
 * response to the router's failure handling.
 */
package io.arenadata.adscc.ui.handlers.http.api.impl.kafka.connector;

import io.arenadata.adscc.ui.factory.context.kafka.KafkaConnectorContextFactory;
import io.arenadata.adscc.ui.handlers.http.api.ApiHandler;
import io.arenadata.adscc.ui.service.http.server.kafka.KafkaConnectorService;
import io.vertx.ext.web.RoutingContext;

import org.springframework.stereotype.Component;

@Component
public class DeleteKafkaConnectorHandler implements ApiHandler {
    private final KafkaConnectorService kafkaConnectorService;
    private final KafkaConnectorContextFactory kafkaConnectorContextFactory;

    public DeleteKafkaConnectorHandler(KafkaConnectorService kafkaConnectorService,
                                       KafkaConnectorContextFactory kafkaConnectorContextFactory) {
        this.kafkaConnectorService = kafkaConnectorService;
        this.kafkaConnectorContextFactory = kafkaConnectorContextFactory;
    }

    @Override
    public String getOperationId() {
        return "deleteKafkaConnector";
    }

    @Override
    public void handle(RoutingContext routingContext) {
        // The success value is ignored and only completion matters, so a delete that completes
        // with null still yields 204.
        kafkaConnectorService.deleteKafkaConnector(kafkaConnectorContextFactory.create(routingContext))
                .onSuccess(result -> {
                    // The status is set first and the response is then ended without a body.
                    routingContext.response().setStatusCode(204);
                    routingContext.response().end();
                })
                .onFailure(routingContext::fail);
    }
}
