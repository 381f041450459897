/*
 * Creates a topic on the cluster named in the path from a JSON object body mapped to
 * KafkaTopicCreateRequest. It answers 201 with the result as JSON on success and passes failures
 * to rc.fail unchanged.
 */
package io.arenadata.adscc.ui.handlers.http.api.impl.kafka.topic;

import io.arenadata.adscc.ui.handlers.http.api.ApiHandler;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaTopicCreateRequest;
import io.arenadata.adscc.ui.service.http.server.kafka.KafkaTopicService;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.vertx.ext.web.RoutingContext;

import org.springframework.stereotype.Component;

@Component
public class CreateKafkaClusterTopicHandler implements ApiHandler {

    private final KafkaTopicService kafkaTopicService;

    @Override
    public String getOperationId() {
        return "createKafkaTopic";
    }

    @Override
    public void handle(RoutingContext rc) {
        // The body is converted synchronously by asJsonObject and mapTo before the service is
        // called, so a conversion error is thrown from handle itself rather than going through
        // onFailure.
        kafkaTopicService.create(
                        rc.pathParam("clusterName"),
                        rc.body().asJsonObject().mapTo(KafkaTopicCreateRequest.class)
                )
                .onSuccess(result -> {
                    rc.response().setStatusCode(HttpResponseStatus.CREATED.code());
                    rc.json(result);
                })
                .onFailure(rc::fail);
    }

    public CreateKafkaClusterTopicHandler(KafkaTopicService kafkaTopicService) {
        this.kafkaTopicService = kafkaTopicService;
    }
}
