/*
 * Returns a cluster's topics for the requesting user, passing the cluster path parameter and the
 * username from Utils to KafkaTopicService.getAll, then sending the result as JSON or failing the
 * request.
 */
package io.arenadata.adscc.ui.handlers.http.api.impl.kafka.topic;

import io.arenadata.adscc.ui.handlers.http.api.ApiHandler;
import io.arenadata.adscc.ui.service.http.server.kafka.KafkaTopicService;
import io.arenadata.adscc.ui.utils.Utils;
import io.vertx.ext.web.RoutingContext;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class GetKafkaClusterTopicsHandler implements ApiHandler {
    private final KafkaTopicService kafkaTopicService;

    @Override
    public String getOperationId() {
        return "getKafkaClusterTopics";
    }

    @Override
    public void handle(RoutingContext routingContext) {
        // Unlike the partitions lookup, this call is scoped by username as well as cluster.
        kafkaTopicService.getAll(routingContext.pathParam("clusterName"), Utils.getUsername(routingContext))
                .onSuccess(routingContext::json)
                .onFailure(routingContext::fail);
    }
}
