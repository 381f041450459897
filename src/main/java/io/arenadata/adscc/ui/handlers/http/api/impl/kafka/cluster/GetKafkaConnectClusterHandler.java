/*
 * Returns one Kafka Connect cluster as JSON. Rather than reading path parameters itself, the
 * handler has KafkaConnectClusterContextFactory build a context object from the whole
 * RoutingContext. KafkaConnectClusterService.getKafkaConnectCluster then resolves the cluster from
 * that context, and the resulting future is written as JSON or failed.
 */
package io.arenadata.adscc.ui.handlers.http.api.impl.kafka.cluster;

import io.arenadata.adscc.ui.factory.context.kafka.KafkaConnectClusterContextFactory;
import io.arenadata.adscc.ui.handlers.http.api.ApiHandler;
import io.arenadata.adscc.ui.service.http.server.kafka.KafkaConnectClusterService;
import io.vertx.ext.web.RoutingContext;

import org.springframework.stereotype.Component;

@Component
public class GetKafkaConnectClusterHandler implements ApiHandler {
    private final KafkaConnectClusterService kafkaConnectClusterService;
    private final KafkaConnectClusterContextFactory kafkaConnectClusterContextFactory;

    public GetKafkaConnectClusterHandler(KafkaConnectClusterService kafkaConnectClusterService, KafkaConnectClusterContextFactory kafkaConnectClusterContextFactory) {
        this.kafkaConnectClusterService = kafkaConnectClusterService;
        this.kafkaConnectClusterContextFactory = kafkaConnectClusterContextFactory;
    }

    @Override
    public String getOperationId() {
        return "getKafkaConnectCluster";
    }

    @Override
    public void handle(RoutingContext routingContext) {
        // The factory's create runs synchronously before the service call, so anything it reads
        // from the request must already be present when handle is invoked.
        kafkaConnectClusterService.getKafkaConnectCluster(kafkaConnectClusterContextFactory.create(routingContext))
                .onSuccess(routingContext::json)
                .onFailure(routingContext::fail);
    }
}
