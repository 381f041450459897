/*
 * Fetches one consumer group's details for a cluster and writes them straight back as JSON with
 * the default status.
 */
package io.arenadata.adscc.ui.handlers.http.api.impl.kafka.consumerGroup;

import io.arenadata.adscc.ui.exceptions.BadRequestException;
import io.arenadata.adscc.ui.handlers.http.api.ApiHandler;
import io.arenadata.adscc.ui.service.http.server.kafka.KafkaConsumerGroupService;
import io.arenadata.adscc.ui.utils.Utils;
import io.vertx.ext.web.RoutingContext;

import org.springframework.stereotype.Component;

@Component
public class GetKafkaClusterConsumerGroupDetailsHandler implements ApiHandler {
    private final KafkaConsumerGroupService kafkaConsumerGroupService;

    @Override
    public String getOperationId() {
        return "getKafkaClusterConsumerGroupDetails";
    }

    @Override
    public void handle(RoutingContext rc) {
        // The caller's username, taken from the routing context by Utils.getUsername, is passed as
        // a third argument alongside the path values. Any failure becomes a BadRequestException
        // that keeps only the failure message.
        kafkaConsumerGroupService.get(
                        rc.pathParam("clusterName"),
                        rc.pathParam("consumerGroupName"),
                        Utils.getUsername(rc)
                )
                .onSuccess(rc::json)
                .onFailure(errorInfo -> rc.fail(new BadRequestException(errorInfo.getMessage())));
    }

    public GetKafkaClusterConsumerGroupDetailsHandler(KafkaConsumerGroupService kafkaConsumerGroupService) {
        this.kafkaConsumerGroupService = kafkaConsumerGroupService;
    }
}
