/*
 * Registers one health check for each Kafka cluster listed in KafkaProperties. Each check asks
 * HealthCheckService for that cluster's status and passes the outcome to the Vert.x status
 * promise.
 */
package io.arenadata.adscc.ui.healtcheck.impl;

import io.arenadata.adscc.ui.configuration.properties.KafkaProperties;
import io.arenadata.adscc.ui.healtcheck.HealthCheckRegistrator;
import io.arenadata.adscc.ui.model.application.state.KafkaClusterStateRequest;
import io.arenadata.adscc.ui.service.http.server.HealthCheckService;
import io.vertx.ext.healthchecks.HealthCheckHandler;

import org.springframework.stereotype.Component;

@Component
public class KafkaClusterHealthCheckRegistrator implements HealthCheckRegistrator {

    private final KafkaProperties kafkaProperties;
    private final HealthCheckService healthCheckService;

    public KafkaClusterHealthCheckRegistrator(KafkaProperties kafkaProperties,
                                              HealthCheckService healthCheckService) {
        this.kafkaProperties = kafkaProperties;
        this.healthCheckService = healthCheckService;
    }

    @Override
    public void register(HealthCheckHandler handler) {
        // Check names take the form kafka/clusters/<name>, so a cluster named main appears as
        // kafka/clusters/main. The cluster list is read once, at registration, while a new
        // KafkaClusterStateRequest is built on every evaluation of the check.
        kafkaProperties.getClusters()
                .forEach(kc -> handler.register(String.format("kafka/clusters/%s", kc.getName()),
                        statusPromise -> healthCheckService
                                .getKafkaClustersStatus(new KafkaClusterStateRequest(kc.getName()))
                                .onSuccess(statusPromise::complete)
                                .onFailure(statusPromise::fail)));
    }
}
