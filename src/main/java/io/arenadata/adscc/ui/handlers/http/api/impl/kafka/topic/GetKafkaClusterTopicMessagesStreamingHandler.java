/*
 * Serves the streaming variant of topic message reads. It parses the same offsetType, offset and
 * partition query options as the non-streaming handler but takes no limit. It also passes the
 * sessionId path parameter to KafkaTopicMessageStreamingService.pollMessages. The future's value
 * is written as JSON, and a failure goes to the context's failure handling.
 */
package io.arenadata.adscc.ui.handlers.http.api.impl.kafka.topic;

import io.arenadata.adscc.ui.handlers.http.api.ApiHandler;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaTopicMessageOffsetType;
import io.arenadata.adscc.ui.model.application.state.KafkaTopicMessageOffset;
import io.arenadata.adscc.ui.service.http.server.kafka.KafkaTopicMessageStreamingService;
import io.vertx.ext.web.RoutingContext;

import java.util.Set;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class GetKafkaClusterTopicMessagesStreamingHandler implements ApiHandler {
    private final KafkaTopicMessageStreamingService topicMessageStreamingService;

    @Override
    public String getOperationId() {
        return "getKafkaClusterTopicMessagesStreaming";
    }

    @Override
    public void handle(RoutingContext routingContext) {
        // An absent offsetType means LATEST.
        KafkaTopicMessageOffsetType offsetType = routingContext.queryParam("offsetType").stream()
                .map(KafkaTopicMessageOffsetType::fromValue)
                .findAny()
                .orElse(KafkaTopicMessageOffsetType.LATEST);
        // Null when absent. A value that is not a long throws NumberFormatException before polling
        // starts.
        Long offset = routingContext.queryParam("offset").stream()
                .map(Long::parseLong)
                .findAny()
                .orElse(null);
        // Repeated partition values collapse into one unmodifiable set, which is empty if none are
        // given.
        Set<Integer> partitions = routingContext.queryParam("partition").stream()
                .map(Integer::parseInt)
                .collect(Collectors.toUnmodifiableSet());
        // sessionId is read from the path rather than the query, so the route for this operation
        // has to carry it as a path segment.
        topicMessageStreamingService.pollMessages(routingContext.pathParam("clusterName"),
                        routingContext.pathParam("topicName"),
                        new KafkaTopicMessageOffset(offsetType, offset),
                        partitions,
                        routingContext.pathParam("sessionId")
                ).onSuccess(routingContext::json)
                .onFailure(routingContext::fail);
    }
}
