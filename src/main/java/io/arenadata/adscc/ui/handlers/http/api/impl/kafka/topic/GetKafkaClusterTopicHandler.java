/*
 * Fetches a single topic by cluster and topic name from the path and writes the service result as
 * JSON with the default status. Any failure is passed to rc.fail as it is, without conversion to a
 * bad request.
 */
package io.arenadata.adscc.ui.handlers.http.api.impl.kafka.topic;

import io.arenadata.adscc.ui.handlers.http.api.ApiHandler;
import io.arenadata.adscc.ui.service.http.server.kafka.KafkaTopicService;
import io.vertx.ext.web.RoutingContext;

import org.springframework.stereotype.Component;

@Component
public class GetKafkaClusterTopicHandler implements ApiHandler {

    private final KafkaTopicService kafkaTopicService;

    @Override
    public String getOperationId() {
        return "getKafkaClusterTopic";
    }

    @Override
    public void handle(RoutingContext rc) {
        kafkaTopicService.get(
                        rc.pathParam("clusterName"),
                        rc.pathParam("topicName")
                )
                .onSuccess(rc::json)
                .onFailure(rc::fail);
    }

    public GetKafkaClusterTopicHandler(KafkaTopicService kafkaTopicService) {
        this.kafkaTopicService = kafkaTopicService;
    }
}
