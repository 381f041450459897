/*
 * Lists the consumer groups of the cluster named in the path, passing the caller's username from
 * Utils.getUsername to the service. The result is written as JSON on success. Failures go to
 * rc.fail unchanged, so they are not rewrapped as bad requests the way the detail handler does.
 */
package io.arenadata.adscc.ui.handlers.http.api.impl.kafka.consumerGroup;

import io.arenadata.adscc.ui.handlers.http.api.ApiHandler;
import io.arenadata.adscc.ui.service.http.server.kafka.KafkaConsumerGroupService;
import io.arenadata.adscc.ui.utils.Utils;
import io.vertx.ext.web.RoutingContext;

import org.springframework.stereotype.Component;

@Component
public class GetKafkaClusterConsumerGroupsHandler implements ApiHandler {
    private final KafkaConsumerGroupService kafkaConsumerGroupService;

    @Override
    public String getOperationId() {
        return "getKafkaClusterConsumerGroups";
    }

    @Override
    public void handle(RoutingContext rc) {
        kafkaConsumerGroupService.getAll(
                        rc.pathParam("clusterName"),
                        Utils.getUsername(rc)
                )
                .onSuccess(rc::json)
                .onFailure(rc::fail);
    }

    public GetKafkaClusterConsumerGroupsHandler(KafkaConsumerGroupService kafkaConsumerGroupService) {
        this.kafkaConsumerGroupService = kafkaConsumerGroupService;
    }
}
