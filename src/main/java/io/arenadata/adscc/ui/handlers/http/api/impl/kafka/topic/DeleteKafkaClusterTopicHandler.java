/*
 * Deletes the topic named in the path from the given cluster. The status is set to 204 before
 * rc.json writes the result and ends the response. Failures are passed to rc.fail unchanged,
 * unlike the clear handler, which rewraps them as bad requests.
 */
package io.arenadata.adscc.ui.handlers.http.api.impl.kafka.topic;

import io.arenadata.adscc.ui.handlers.http.api.ApiHandler;
import io.arenadata.adscc.ui.service.http.server.kafka.KafkaTopicService;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.vertx.ext.web.RoutingContext;

import org.springframework.stereotype.Component;

@Component
public class DeleteKafkaClusterTopicHandler implements ApiHandler {

    private final KafkaTopicService kafkaTopicService;

    @Override
    public String getOperationId() {
        return "deleteKafkaClusterTopic";
    }

    @Override
    public void handle(RoutingContext rc) {
        kafkaTopicService.delete(
                        rc.pathParam("clusterName"),
                        rc.pathParam("topicName")
                )
                .onSuccess(result -> {
                    rc.response().setStatusCode(HttpResponseStatus.NO_CONTENT.code());
                    rc.json(result);
                })
                .onFailure(rc::fail);
    }

    public DeleteKafkaClusterTopicHandler(KafkaTopicService kafkaTopicService) {
        this.kafkaTopicService = kafkaTopicService;
    }
}
