/*
 * Returns one broker of a named Kafka cluster as JSON, using the clusterName and brokerId path
 * parameters to ask KafkaBrokerService for that broker.
 */
package io.arenadata.adscc.ui.handlers.http.api.impl.kafka.broker;

import io.arenadata.adscc.ui.handlers.http.api.ApiHandler;
import io.arenadata.adscc.ui.service.http.server.kafka.KafkaBrokerService;
import io.vertx.ext.web.RoutingContext;

import org.springframework.stereotype.Component;

@Component
public class GetKafkaClusterBrokerHandler implements ApiHandler {
    private final KafkaBrokerService kafkaBrokerService;

    public GetKafkaClusterBrokerHandler(KafkaBrokerService kafkaBrokerService) {
        this.kafkaBrokerService = kafkaBrokerService;
    }

    @Override
    public String getOperationId() {
        return "getKafkaClusterBroker";
    }

    @Override
    public void handle(RoutingContext routingContext) {
        // brokerId is parsed with Integer.parseInt, so a non-numeric value such as abc throws
        // NumberFormatException here, before the service is called, rather than failing through
        // the future.
        kafkaBrokerService.get(routingContext.pathParam("clusterName"), Integer.parseInt(routingContext.pathParam("brokerId")))
                .onSuccess(routingContext::json)
                .onFailure(routingContext::fail);
    }
}
