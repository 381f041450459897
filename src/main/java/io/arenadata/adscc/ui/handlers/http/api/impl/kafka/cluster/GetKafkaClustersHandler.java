/*
 * Returns the Kafka clusters reported by KafkaClusterService.getKafkaClusters as JSON. There are
 * no path parameters, and the username from Utils.getUsername is the only input.
 */
package io.arenadata.adscc.ui.handlers.http.api.impl.kafka.cluster;

import io.arenadata.adscc.ui.handlers.http.api.ApiHandler;
import io.arenadata.adscc.ui.service.http.server.kafka.KafkaClusterService;
import io.arenadata.adscc.ui.utils.Utils;
import io.vertx.ext.web.RoutingContext;

import org.springframework.stereotype.Component;

@Component
public class GetKafkaClustersHandler implements ApiHandler {
    private final KafkaClusterService kafkaClusterService;

    public GetKafkaClustersHandler(KafkaClusterService kafkaClusterServiceImpl) {
        this.kafkaClusterService = kafkaClusterServiceImpl;
    }

    @Override
    public String getOperationId() {
        return "getKafkaClusters";
    }

    @Override
    public void handle(RoutingContext routingContext) {
        // On success the returned value is written with json. A failed future is handed to fail,
        // which leaves error rendering to the router's failure handling.
        kafkaClusterService.getKafkaClusters(Utils.getUsername(routingContext))
                .onSuccess(routingContext::json)
                .onFailure(routingContext::fail);
    }
}
