/*
 * Turns a request carrying a JSON array of partition offsets into a call that alters a consumer
 * group's offsets for one topic. Cluster, group and topic names come from path parameters, and the
 * body is mapped element by element into PartitionOffset objects. The asynchronous service result
 * then drives the response: 204 on success, or a bad-request failure carrying the service error
 * message.
 */
package io.arenadata.adscc.ui.handlers.http.api.impl.kafka.consumerGroup;

import com.fasterxml.jackson.databind.ObjectMapper;

import io.arenadata.adscc.ui.exceptions.BadRequestException;
import io.arenadata.adscc.ui.handlers.http.api.ApiHandler;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.PartitionOffset;
import io.arenadata.adscc.ui.service.http.server.kafka.KafkaConsumerGroupService;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.vertx.ext.web.RequestBody;
import io.vertx.ext.web.RoutingContext;

import java.util.Collection;
import java.util.Optional;

import org.springframework.stereotype.Component;

@Component
public class AlterConsumerGroupTopicOffsetsHandler implements ApiHandler {

    private final KafkaConsumerGroupService kafkaConsumerGroupService;
    private final ObjectMapper objectMapper;

    @Override
    public String getOperationId() {
        return "alterConsumerGroupTopicOffsets";
    }

    @Override
    public void handle(RoutingContext rc) {
        // A null body, or one whose asJsonArray yields null, leaves the Optional empty, so the
        // request fails with BadRequestException before the service is ever called.
        Collection<PartitionOffset> offsets = Optional.ofNullable(rc.body())
                .map(RequestBody::asJsonArray)
                .map(ar -> ar.stream().map(o -> objectMapper.convertValue(o, PartitionOffset.class)).toList())
                .orElseThrow(() -> new BadRequestException("body is required"));
        kafkaConsumerGroupService.alterOffsets(
                        rc.pathParam("clusterName"),
                        rc.pathParam("consumerGroupName"),
                        rc.pathParam("topicName"),
                        offsets
                )
                .onSuccess(result -> {
                    // Status must be set before rc.json, which writes the body and ends the
                    // response.
                    rc.response().setStatusCode(HttpResponseStatus.NO_CONTENT.code());
                    rc.json(result);
                })
                .onFailure(errorInfo -> rc.fail(new BadRequestException(errorInfo.getMessage())));
    }

    public AlterConsumerGroupTopicOffsetsHandler(KafkaConsumerGroupService kafkaConsumerGroupService,
                                                 ObjectMapper objectMapper) {
        this.kafkaConsumerGroupService = kafkaConsumerGroupService;
        this.objectMapper = objectMapper;
    }
}
