/*
 * Deletes a whole consumer group from a cluster, both named by path parameters, and answers 204
 * with the JSON-written result once the asynchronous delete succeeds.
 */
package io.arenadata.adscc.ui.handlers.http.api.impl.kafka.consumerGroup;

import io.arenadata.adscc.ui.handlers.http.api.ApiHandler;
import io.arenadata.adscc.ui.service.http.server.kafka.KafkaConsumerGroupService;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.vertx.ext.web.RoutingContext;

import org.springframework.stereotype.Component;

@Component
public class DeleteKafkaClusterConsumerGroupsHandler implements ApiHandler {
    private final KafkaConsumerGroupService kafkaConsumerGroupService;

    @Override
    public String getOperationId() {
        return "deleteKafkaClusterConsumerGroup";
    }

    @Override
    public void handle(RoutingContext rc) {
        // Unlike the offset handlers, failures are passed to rc.fail unchanged, so the error's own
        // type, not a forced bad request, reaches the router's failure handling.
        kafkaConsumerGroupService.delete(
                        rc.pathParam("clusterName"),
                        rc.pathParam("consumerGroupName")
                )
                .onSuccess(result -> {
                    rc.response().setStatusCode(HttpResponseStatus.NO_CONTENT.code());
                    rc.json(result);
                })
                .onFailure(rc::fail);
    }

    public DeleteKafkaClusterConsumerGroupsHandler(KafkaConsumerGroupService kafkaConsumerGroupService) {
        this.kafkaConsumerGroupService = kafkaConsumerGroupService;
    }
}
