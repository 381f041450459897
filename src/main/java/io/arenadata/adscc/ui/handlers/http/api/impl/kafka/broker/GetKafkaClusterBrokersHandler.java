/*
 * Returns all brokers of a named Kafka cluster as JSON. The clusterName path parameter goes to the
 * single-argument KafkaBrokerService.get, and its future either completes into a JSON response or
 * fails the routing context.
 */
package io.arenadata.adscc.ui.handlers.http.api.impl.kafka.broker;

import io.arenadata.adscc.ui.handlers.http.api.ApiHandler;
import io.arenadata.adscc.ui.service.http.server.kafka.KafkaBrokerService;
import io.vertx.ext.web.RoutingContext;

import org.springframework.stereotype.Component;

@Component
public class GetKafkaClusterBrokersHandler implements ApiHandler {
    private final KafkaBrokerService kafkaBrokerService;

    public GetKafkaClusterBrokersHandler(KafkaBrokerService kafkaBrokerService) {
        this.kafkaBrokerService = kafkaBrokerService;
    }

    @Override
    public String getOperationId() {
        return "getKafkaClusterBrokers";
    }

    @Override
    public void handle(RoutingContext routingContext) {
        // Unlike the single-broker handler, this one reads no brokerId.
        kafkaBrokerService.get(routingContext.pathParam("clusterName"))
                .onSuccess(routingContext::json)
                .onFailure(routingContext::fail);
    }
}
