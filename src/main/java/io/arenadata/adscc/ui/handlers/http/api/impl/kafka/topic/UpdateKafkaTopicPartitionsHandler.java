/*
 * Changes a topic's partition count. The JSON body is mapped to KafkaTopicPartitionsUpdateRequest,
 * and only its partitionsCount is passed with the cluster and topic path parameters to
 * KafkaTopicService.setPartitionsCount. Success ends with 204 and no body.
 */
package io.arenadata.adscc.ui.handlers.http.api.impl.kafka.topic;

import io.arenadata.adscc.ui.handlers.http.api.ApiHandler;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaTopicPartitionsUpdateRequest;
import io.arenadata.adscc.ui.service.http.server.kafka.KafkaTopicService;
import io.vertx.ext.web.RoutingContext;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class UpdateKafkaTopicPartitionsHandler implements ApiHandler {
    private final KafkaTopicService kafkaTopicService;

    @Override
    public String getOperationId() {
        return "updateKafkaTopicPartitions";
    }

    @Override
    public void handle(RoutingContext routingContext) {
        // Mapping happens synchronously, so an unmappable body throws here instead of reaching
        // onFailure.
        KafkaTopicPartitionsUpdateRequest request = routingContext.body()
                .asJsonObject()
                .mapTo(KafkaTopicPartitionsUpdateRequest.class);
        kafkaTopicService.setPartitionsCount(routingContext.pathParam("clusterName"),
                        routingContext.pathParam("topicName"),
                        request.getPartitionsCount()
                )
                .onSuccess(result -> {
                    // A 204 carries no content, so the response is ended empty and the service's
                    // result is discarded.
                    routingContext.response().setStatusCode(204);
                    routingContext.end();
                })
                .onFailure(routingContext::fail);
    }
}
