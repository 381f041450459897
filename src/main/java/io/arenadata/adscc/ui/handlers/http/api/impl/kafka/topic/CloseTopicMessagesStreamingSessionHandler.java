/*
 * Closes a topic message streaming session identified by cluster, topic and session id from the
 * path, delegating to the streaming service rather than the topic service. The service result is
 * written as JSON with the default status, and any failure is handed to rc.fail as it is.
 */
package io.arenadata.adscc.ui.handlers.http.api.impl.kafka.topic;

import io.arenadata.adscc.ui.handlers.http.api.ApiHandler;
import io.arenadata.adscc.ui.service.http.server.kafka.KafkaTopicMessageStreamingService;
import io.vertx.ext.web.RoutingContext;

import org.springframework.stereotype.Component;

@Component
public class CloseTopicMessagesStreamingSessionHandler implements ApiHandler {
    private final KafkaTopicMessageStreamingService topicMessageStreamingService;

    @Override
    public String getOperationId() {
        return "closeTopicMessagesStreamingSession";
    }

    @Override
    public void handle(RoutingContext rc) {
        topicMessageStreamingService.closeSession(
                        rc.pathParam("clusterName"),
                        rc.pathParam("topicName"),
                        rc.pathParam("sessionId")
                )
                .onSuccess(rc::json)
                .onFailure(rc::fail);
    }

    public CloseTopicMessagesStreamingSessionHandler(KafkaTopicMessageStreamingService topicMessageStreamingService) {
        this.topicMessageStreamingService = topicMessageStreamingService;
    }
}
