/*
 * Publishes a message to a topic. The JSON request body is mapped to KafkaTopicMessageSendRequest
 * and sent through KafkaTopicMessageService.send with the cluster and topic path parameters. The
 * service's result is returned with status 201.
 */
package io.arenadata.adscc.ui.handlers.http.api.impl.kafka.topic;

import io.arenadata.adscc.ui.handlers.http.api.ApiHandler;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaTopicMessageSendRequest;
import io.arenadata.adscc.ui.service.http.server.kafka.KafkaTopicMessageService;
import io.vertx.ext.web.RoutingContext;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class SendKafkaClusterTopicMessageHandler implements ApiHandler {
    private final KafkaTopicMessageService kafkaTopicMessageService;

    @Override
    public String getOperationId() {
        return "sendKafkaClusterTopicMessage";
    }

    @Override
    public void handle(RoutingContext routingContext) {
        // The body is converted before send is invoked, so a body that cannot be mapped fails in
        // handle itself rather than through the future.
        kafkaTopicMessageService.send(routingContext.pathParam("clusterName"),
                        routingContext.pathParam("topicName"),
                        routingContext.body().asJsonObject().mapTo(KafkaTopicMessageSendRequest.class)
                )
                .onSuccess(result -> {
                    // The status must be set before json, since json writes and ends the response.
                    routingContext.response().setStatusCode(201);
                    routingContext.json(result);
                })
                .onFailure(routingContext::fail);
    }
}
