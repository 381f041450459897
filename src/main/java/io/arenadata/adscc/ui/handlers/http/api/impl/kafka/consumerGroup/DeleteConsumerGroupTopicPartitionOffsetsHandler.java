/*
 * Deletes a consumer group's offsets for one partition of a topic, reading cluster, group, topic
 * and partition number from the path. Responses follow the topic-wide delete: 204 with the
 * JSON-written result on success, and a BadRequestException built from the failure message
 * otherwise.
 */
package io.arenadata.adscc.ui.handlers.http.api.impl.kafka.consumerGroup;

import io.arenadata.adscc.ui.exceptions.BadRequestException;
import io.arenadata.adscc.ui.handlers.http.api.ApiHandler;
import io.arenadata.adscc.ui.service.http.server.kafka.KafkaConsumerGroupService;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.vertx.ext.web.RoutingContext;

import org.springframework.stereotype.Component;

@Component
public class DeleteConsumerGroupTopicPartitionOffsetsHandler implements ApiHandler {

    private final KafkaConsumerGroupService kafkaConsumerGroupService;

    @Override
    public String getOperationId() {
        return "deleteConsumerGroupTopicPartitionOffsets";
    }

    @Override
    public void handle(RoutingContext rc) {
        // The partition is parsed with Integer.parseInt before the service call, so a non-numeric
        // value such as "a1" throws NumberFormatException synchronously here, outside the
        // onFailure mapping.
        kafkaConsumerGroupService.deleteOffsets(
                        rc.pathParam("clusterName"),
                        rc.pathParam("consumerGroupName"),
                        rc.pathParam("topicName"),
                        Integer.parseInt(rc.pathParam("partition"))
                )
                .onSuccess(result -> {
                    rc.response().setStatusCode(HttpResponseStatus.NO_CONTENT.code());
                    rc.json(result);
                })
                .onFailure(errorInfo -> rc.fail(new BadRequestException(errorInfo.getMessage())));
    }

    public DeleteConsumerGroupTopicPartitionOffsetsHandler(KafkaConsumerGroupService kafkaConsumerGroupService) {
        this.kafkaConsumerGroupService = kafkaConsumerGroupService;
    }
}
