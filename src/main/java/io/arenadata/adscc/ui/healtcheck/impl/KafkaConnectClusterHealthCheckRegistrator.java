/*
 * Registers one health check for each Kafka Connect cluster nested under each Kafka cluster in
 * KafkaProperties. Each check gets its status from HealthCheckService and passes success or
 * failure to the Vert.x status promise.
 */
package io.arenadata.adscc.ui.healtcheck.impl;

import io.arenadata.adscc.ui.configuration.properties.KafkaProperties;
import io.arenadata.adscc.ui.healtcheck.HealthCheckRegistrator;
import io.arenadata.adscc.ui.model.application.state.KafkaConnectClusterStateRequest;
import io.arenadata.adscc.ui.service.http.server.HealthCheckService;
import io.vertx.ext.healthchecks.HealthCheckHandler;

import org.springframework.stereotype.Component;

@Component
public class KafkaConnectClusterHealthCheckRegistrator implements HealthCheckRegistrator {

    private final KafkaProperties kafkaProperties;
    private final HealthCheckService healthCheckService;

    public KafkaConnectClusterHealthCheckRegistrator(KafkaProperties kafkaProperties,
                                                     HealthCheckService healthCheckService) {
        this.kafkaProperties = kafkaProperties;
        this.healthCheckService = healthCheckService;
    }

    @Override
    public void register(HealthCheckHandler handler) {
        // Names join both levels with a colon, so Connect cluster c1 under Kafka cluster main
        // becomes kafka/connect-clusters/main:c1. The format call receives that already-joined
        // string as its only argument. A Kafka cluster with an empty Connect cluster list adds no
        // check.
        kafkaProperties.getClusters()
                .forEach(kc -> kc.getKafkaConnectClusters()
                        .forEach(kcc -> handler.register(String.format("kafka/connect-clusters/%s", kc.getName() + ":" + kcc.getName()),
                                statusPromise -> healthCheckService
                                        .getKafkaConnectClusterStatus(KafkaConnectClusterStateRequest.builder()
                                                .kafkaClusterName(kc.getName())
                                                .kafkaConnectClusterName(kcc.getName())
                                                .build())
                                        .onSuccess(statusPromise::complete)
                                        .onFailure(statusPromise::fail))));
    }
}
