/*
 * Lists the Kafka Connect clusters for a named Kafka cluster as JSON. It passes the clusterName
 * path parameter and the username from Utils.getUsername to
 * KafkaConnectClusterService.getKafkaConnectClusters.
 */
package io.arenadata.adscc.ui.handlers.http.api.impl.kafka.cluster;

import io.arenadata.adscc.ui.handlers.http.api.ApiHandler;
import io.arenadata.adscc.ui.service.http.server.kafka.KafkaConnectClusterService;
import io.arenadata.adscc.ui.utils.Utils;
import io.vertx.ext.web.RoutingContext;

import org.springframework.stereotype.Component;

@Component
public class GetKafkaConnectClustersHandler implements ApiHandler {
    private final KafkaConnectClusterService kafkaConnectClusterService;

    public GetKafkaConnectClustersHandler(KafkaConnectClusterService kafkaConnectClusterService) {
        this.kafkaConnectClusterService = kafkaConnectClusterService;
    }

    @Override
    public String getOperationId() {
        return "getKafkaConnectClusters";
    }

    @Override
    public void handle(RoutingContext routingContext) {
        // Both arguments come from the request: the cluster name from the path and the user from
        // the routing context, in the order getKafkaConnectClusters takes them.
        String clusterName = routingContext.pathParam("clusterName");
        kafkaConnectClusterService.getKafkaConnectClusters(clusterName, Utils.getUsername(routingContext))
                .onSuccess(routingContext::json)
                .onFailure(routingContext::fail);
    }
}
