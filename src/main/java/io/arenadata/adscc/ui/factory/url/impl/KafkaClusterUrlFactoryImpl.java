/*
 * Resolves which Kafka Connect node to call for a configured connect cluster. It first checks both
 * names against the configured properties. It then asks the application state over the Vert.x
 * event bus for the cluster's state and returns the URL of the first active node. Failures reach
 * the caller through the returned future, except that any exception from the property lookup other
 * than ResourceNotFoundException is thrown directly.
 */
package io.arenadata.adscc.ui.factory.url.impl;

import io.arenadata.adscc.ui.configuration.properties.KafkaProperties;
import io.arenadata.adscc.ui.exceptions.ResourceNotFoundException;
import io.arenadata.adscc.ui.exceptions.kafka.KafkaConnectClusterNoActiveNodeException;
import io.arenadata.adscc.ui.factory.url.KafkaClusterUrlFactory;
import io.arenadata.adscc.ui.model.application.state.ApplicationStateRouters;
import io.arenadata.adscc.ui.model.application.state.KafkaConnectClusterStateRequest;
import io.arenadata.adscc.ui.model.application.state.KafkaConnectDto;
import io.arenadata.adscc.ui.model.application.state.KafkaConnectNodeState;
import io.vertx.core.Future;
import io.vertx.core.Vertx;
import io.vertx.core.eventbus.EventBus;
import io.vertx.core.json.Json;
import io.vertx.core.json.JsonObject;

import org.springframework.stereotype.Component;

@Component
public class KafkaClusterUrlFactoryImpl implements KafkaClusterUrlFactory {
    private final EventBus eventBus;
    private final KafkaProperties kafkaProperties;

    /**
     * The event bus is taken once at construction and reused for every request.
     */
    public KafkaClusterUrlFactoryImpl(Vertx vertx, KafkaProperties kafkaProperties) {
        this.eventBus = vertx.eventBus();
        this.kafkaProperties = kafkaProperties;
    }

    @Override
    public Future<String> create(String clusterName, String connectClusterName) {
        // The lookup result is discarded: the call only checks that both names are configured, so
        // an unknown name fails the future before any event bus message is sent.
        try {
            kafkaProperties.getKafkaClusterProperties(clusterName)
                    .getKafkaConnectClusterProperties(connectClusterName);
        } catch (ResourceNotFoundException e) {
            return Future.failedFuture(e);
        }

        // The request body is the JSON form of a request carrying both names, and the reply body
        // is decoded into KafkaConnectDto. If there are no active nodes, the future fails with
        // KafkaConnectClusterNoActiveNodeException, because an exception thrown inside map fails
        // the mapped future. If several nodes are active, the first in the list is used.
        return eventBus.request(
                ApplicationStateRouters.APPLICATION_STATE_KAFKA_CONNECT_CLUSTER_GET.getPath(),
                JsonObject.mapFrom(
                        KafkaConnectClusterStateRequest.builder()
                                .kafkaClusterName(clusterName)
                                .kafkaConnectClusterName(connectClusterName)
                                .build()
                )
        ).map(message -> Json.decodeValue(message.body().toString(), KafkaConnectDto.class))
                .map(kafkaConnectClusterState -> kafkaConnectClusterState.getActiveNodes().stream()
                        .findFirst()
                        .orElseThrow(() -> new KafkaConnectClusterNoActiveNodeException(connectClusterName)))
                .map(KafkaConnectNodeState::getNodeUrl);
    }
}
