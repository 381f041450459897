/*
 * Serves the getKafkaClusterTopicMessages operation. It reads paging and position options from the
 * query string and passes them, with the cluster and topic path parameters, to
 * KafkaTopicMessageService.get. The asynchronous result is written as JSON, or the request is
 * failed with the service error.
 */
package io.arenadata.adscc.ui.handlers.http.api.impl.kafka.topic;

import io.arenadata.adscc.ui.handlers.http.api.ApiHandler;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaTopicMessageOffsetType;
import io.arenadata.adscc.ui.model.application.state.KafkaTopicMessageOffset;
import io.arenadata.adscc.ui.service.http.server.kafka.KafkaTopicMessageService;
import io.vertx.ext.web.RoutingContext;

import java.util.Set;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class GetKafkaClusterTopicMessagesHandler implements ApiHandler {
    private final KafkaTopicMessageService kafkaTopicMessageService;

    @Override
    public String getOperationId() {
        return "getKafkaClusterTopicMessages";
    }

    @Override
    public void handle(RoutingContext routingContext) {
        // Defaults to 10 when absent. A non-numeric value makes parseInt throw out of handle
        // before the service is called. If the parameter repeats, findAny may pick any of its
        // values.
        int limit = routingContext.queryParam("limit").stream()
                .map(Integer::parseInt)
                .findAny()
                .orElse(10);
        // A missing offsetType falls back to LATEST; present text is converted by
        // KafkaTopicMessageOffsetType.fromValue.
        KafkaTopicMessageOffsetType offsetType = routingContext.queryParam("offsetType").stream()
                .map(KafkaTopicMessageOffsetType::fromValue)
                .findAny()
                .orElse(KafkaTopicMessageOffsetType.LATEST);
        // Boxed so that an absent offset stays null inside the KafkaTopicMessageOffset built
        // below.
        Long offset = routingContext.queryParam("offset").stream()
                .map(Long::parseLong)
                .findAny()
                .orElse(null);
        // Every partition value is kept and repeats collapse: ?partition=1&partition=1&partition=3
        // gives {1, 3}, and no parameter gives an empty set.
        Set<Integer> partitions = routingContext.queryParam("partition").stream()
                .map(Integer::parseInt)
                .collect(Collectors.toUnmodifiableSet());
        kafkaTopicMessageService.get(routingContext.pathParam("clusterName"),
                        routingContext.pathParam("topicName"),
                        limit,
                        new KafkaTopicMessageOffset(offsetType, offset),
                        partitions
                )
                .onSuccess(routingContext::json)
                .onFailure(routingContext::fail);
    }
}
