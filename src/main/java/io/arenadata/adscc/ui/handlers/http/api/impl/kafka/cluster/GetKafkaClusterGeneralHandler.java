/*
 * Returns general information about one Kafka cluster as JSON, fetched by
 * KafkaClusterService.getGeneralInfo for the clusterName path parameter.
 */
package io.arenadata.adscc.ui.handlers.http.api.impl.kafka.cluster;

import io.arenadata.adscc.ui.handlers.http.api.ApiHandler;
import io.arenadata.adscc.ui.service.http.server.kafka.KafkaClusterService;
import io.arenadata.adscc.ui.utils.Utils;
import io.vertx.ext.web.RoutingContext;

import org.springframework.stereotype.Component;

@Component
public class GetKafkaClusterGeneralHandler implements ApiHandler {
    private final KafkaClusterService kafkaClusterService;

    public GetKafkaClusterGeneralHandler(KafkaClusterService kafkaClusterService) {
        this.kafkaClusterService = kafkaClusterService;
    }

    @Override
    public String getOperationId() {
        return "getKafkaClusterGeneral";
    }

    @Override
    public void handle(RoutingContext routingContext) {
        // The username that Utils.getUsername takes from the routing context is passed alongside
        // the cluster name, so the service receives both the target cluster and the requesting
        // user.
        kafkaClusterService.getGeneralInfo(routingContext.pathParam("clusterName"), Utils.getUsername(routingContext))
                .onSuccess(routingContext::json)
                .onFailure(routingContext::fail);
    }
}
