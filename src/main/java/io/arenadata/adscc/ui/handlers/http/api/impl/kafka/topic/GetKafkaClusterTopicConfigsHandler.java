/*
 * Returns the configuration of one topic, with cluster and topic names read from the path, by
 * writing the topic service's asynchronous result as JSON. Failures are handed to rc.fail
 * unchanged, so no bad-request rewrapping happens here.
 */
package io.arenadata.adscc.ui.handlers.http.api.impl.kafka.topic;

import io.arenadata.adscc.ui.handlers.http.api.ApiHandler;
import io.arenadata.adscc.ui.service.http.server.kafka.KafkaTopicService;
import io.vertx.ext.web.RoutingContext;

import org.springframework.stereotype.Component;

@Component
public class GetKafkaClusterTopicConfigsHandler implements ApiHandler {

    private final KafkaTopicService kafkaTopicService;

    @Override
    public String getOperationId() {
        return "getKafkaClusterTopicConfigs";
    }

    @Override
    public void handle(RoutingContext rc) {
        kafkaTopicService.getConfigs(
                        rc.pathParam("clusterName"),
                        rc.pathParam("topicName")
                )
                .onSuccess(rc::json)
                .onFailure(rc::fail);
    }

    public GetKafkaClusterTopicConfigsHandler(KafkaTopicService kafkaTopicService) {
        this.kafkaTopicService = kafkaTopicService;
    }
}
