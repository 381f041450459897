/*
 * Applies configuration entries to a topic. The request body, a JSON array of objects, is mapped
 * element by element to KafkaClusterConfig and handed to KafkaTopicService.updateConfigs together
 * with the cluster and topic path parameters. On success the handler answers 201 with the service
 * result as JSON.
 */
package io.arenadata.adscc.ui.handlers.http.api.impl.kafka.topic;

import io.arenadata.adscc.ui.exceptions.BadRequestException;
import io.arenadata.adscc.ui.handlers.http.api.ApiHandler;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaClusterConfig;
import io.arenadata.adscc.ui.service.http.server.kafka.KafkaTopicService;
import io.vertx.core.json.JsonObject;
import io.vertx.ext.web.RoutingContext;

import java.util.Collection;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class UpdateKafkaTopicConfigsHandler implements ApiHandler {
    private final KafkaTopicService kafkaTopicService;

    @Override
    public String getOperationId() {
        return "updateKafkaTopicConfigs";
    }

    @Override
    public void handle(RoutingContext routingContext) {
        // Each array element must be a JSON object; any other element makes the cast throw before
        // the service is called.
        Collection<KafkaClusterConfig> configs = routingContext.body().asJsonArray().stream()
                .map(JsonObject.class::cast)
                .map(v -> v.mapTo(KafkaClusterConfig.class))
                .toList();
        // Every failure from updateConfigs reaches the failure handler as a new
        // BadRequestException built only from the error's message, so the original exception type
        // is not passed on.
        kafkaTopicService.updateConfigs(routingContext.pathParam("clusterName"),
                routingContext.pathParam("topicName"),
                configs
        )
        .onSuccess(result -> {
            // Set before json, which sends the response.
            routingContext.response().setStatusCode(201);
            routingContext.json(result);
        })
        .onFailure(error -> routingContext.fail(new BadRequestException(error.getMessage())));
    }
}
