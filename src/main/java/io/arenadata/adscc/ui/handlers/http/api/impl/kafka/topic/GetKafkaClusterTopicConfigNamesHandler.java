/*
 * Serves the cluster-wide topic configuration definitions. Only the cluster name is read from the
 * path, no topic. The service result is written as JSON, while failures go to rc.fail unchanged.
 */
package io.arenadata.adscc.ui.handlers.http.api.impl.kafka.topic;

import io.arenadata.adscc.ui.handlers.http.api.ApiHandler;
import io.arenadata.adscc.ui.service.http.server.kafka.KafkaTopicService;
import io.vertx.ext.web.RoutingContext;

import org.springframework.stereotype.Component;

@Component
public class GetKafkaClusterTopicConfigNamesHandler implements ApiHandler {

    private final KafkaTopicService kafkaTopicService;

    @Override
    public String getOperationId() {
        return "getKafkaTopicConfigDefinitions";
    }

    @Override
    public void handle(RoutingContext rc) {
        kafkaTopicService.getConfigDefinitions(rc.pathParam("clusterName"))
                .onSuccess(rc::json)
                .onFailure(rc::fail);
    }

    public GetKafkaClusterTopicConfigNamesHandler(KafkaTopicService kafkaTopicService) {
        this.kafkaTopicService = kafkaTopicService;
    }
}
