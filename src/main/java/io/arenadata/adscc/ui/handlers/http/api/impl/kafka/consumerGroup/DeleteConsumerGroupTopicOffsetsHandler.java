/*
 * Deletes a consumer group's committed offsets for a whole topic, with cluster, group and topic
 * taken from the request path. The service call is asynchronous. On success it answers with status
 * 204 and writes the result as JSON. Any failure is rewrapped as a BadRequestException holding
 * only the original message, so the original exception type is not passed on.
 */
package io.arenadata.adscc.ui.handlers.http.api.impl.kafka.consumerGroup;

import io.arenadata.adscc.ui.exceptions.BadRequestException;
import io.arenadata.adscc.ui.handlers.http.api.ApiHandler;
import io.arenadata.adscc.ui.service.http.server.kafka.KafkaConsumerGroupService;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.vertx.ext.web.RoutingContext;

import org.springframework.stereotype.Component;

@Component
public class DeleteConsumerGroupTopicOffsetsHandler implements ApiHandler {

    private final KafkaConsumerGroupService kafkaConsumerGroupService;

    @Override
    public String getOperationId() {
        return "deleteConsumerGroupTopicOffsets";
    }

    @Override
    public void handle(RoutingContext rc) {
        kafkaConsumerGroupService.deleteOffsets(
                        rc.pathParam("clusterName"),
                        rc.pathParam("consumerGroupName"),
                        rc.pathParam("topicName")
                )
                .onSuccess(result -> {
                    // Set before rc.json because that call ends the response.
                    rc.response().setStatusCode(HttpResponseStatus.NO_CONTENT.code());
                    rc.json(result);
                })
                .onFailure(errorInfo -> rc.fail(new BadRequestException(errorInfo.getMessage())));
    }

    public DeleteConsumerGroupTopicOffsetsHandler(KafkaConsumerGroupService kafkaConsumerGroupService) {
        this.kafkaConsumerGroupService = kafkaConsumerGroupService;
    }
}
