/*
 * Lists the consumer groups for one topic through the topic service, not the consumer group
 * service, using cluster and topic names from the path. The result is written as JSON with the
 * default status, and failures reach rc.fail unchanged.
 */
package io.arenadata.adscc.ui.handlers.http.api.impl.kafka.topic;

import io.arenadata.adscc.ui.handlers.http.api.ApiHandler;
import io.arenadata.adscc.ui.service.http.server.kafka.KafkaTopicService;
import io.vertx.ext.web.RoutingContext;

import org.springframework.stereotype.Component;

@Component
public class GetKafkaClusterTopicConsumerGroupsHandler implements ApiHandler {

    private final KafkaTopicService kafkaTopicService;

    @Override
    public String getOperationId() {
        return "getKafkaClusterTopicConsumerGroups";
    }

    @Override
    public void handle(RoutingContext rc) {
        kafkaTopicService.getConsumerGroups(
                        rc.pathParam("clusterName"),
                        rc.pathParam("topicName")
                )
                .onSuccess(rc::json)
                .onFailure(rc::fail);
    }

    public GetKafkaClusterTopicConsumerGroupsHandler(KafkaTopicService kafkaTopicService) {
        this.kafkaTopicService = kafkaTopicService;
    }
}
