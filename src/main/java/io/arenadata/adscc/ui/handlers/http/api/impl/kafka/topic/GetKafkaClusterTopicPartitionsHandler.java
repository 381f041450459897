/*
 * Returns one topic's partitions: the cluster and topic path parameters go to
 * KafkaTopicService.getPartitions, and its result is sent as JSON or its failure is handed to the
 * routing context's failure handling.
 */
package io.arenadata.adscc.ui.handlers.http.api.impl.kafka.topic;

import io.arenadata.adscc.ui.handlers.http.api.ApiHandler;
import io.arenadata.adscc.ui.service.http.server.kafka.KafkaTopicService;
import io.vertx.ext.web.RoutingContext;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class GetKafkaClusterTopicPartitionsHandler implements ApiHandler {
    private final KafkaTopicService kafkaTopicService;

    @Override
    public String getOperationId() {
        return "getKafkaClusterTopicPartitions";
    }

    @Override
    public void handle(RoutingContext routingContext) {
        // No query parameters or body are read; both identifiers come only from the path.
        kafkaTopicService.getPartitions(routingContext.pathParam("clusterName"),
                        routingContext.pathParam("topicName"))
                .onSuccess(routingContext::json)
                .onFailure(routingContext::fail);
    }
}
