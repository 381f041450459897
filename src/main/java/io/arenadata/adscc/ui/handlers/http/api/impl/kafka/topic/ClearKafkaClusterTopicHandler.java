/*
 * Clears the topic named in the path on the given cluster through the topic service. On success
 * the response status is set to 204 before the result is written as JSON. On failure the error is
 * rewrapped as a BadRequestException keeping only its message.
 */
package io.arenadata.adscc.ui.handlers.http.api.impl.kafka.topic;

import io.arenadata.adscc.ui.exceptions.BadRequestException;
import io.arenadata.adscc.ui.handlers.http.api.ApiHandler;
import io.arenadata.adscc.ui.service.http.server.kafka.KafkaTopicService;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.vertx.ext.web.RoutingContext;

import org.springframework.stereotype.Component;

@Component
public class ClearKafkaClusterTopicHandler implements ApiHandler {

    private final KafkaTopicService kafkaTopicService;

    @Override
    public String getOperationId() {
        return "clearKafkaClusterTopic";
    }

    @Override
    public void handle(RoutingContext rc) {
        kafkaTopicService.clear(
                        rc.pathParam("clusterName"),
                        rc.pathParam("topicName")
                )
                .onSuccess(result -> {
                    // Order matters: rc.json ends the response, so the status must already be set.
                    rc.response().setStatusCode(HttpResponseStatus.NO_CONTENT.code());
                    rc.json(result);
                })
                .onFailure(errorInfo -> rc.fail(new BadRequestException(errorInfo.getMessage())));
    }

    public ClearKafkaClusterTopicHandler(KafkaTopicService kafkaTopicService) {
        this.kafkaTopicService = kafkaTopicService;
    }
}
