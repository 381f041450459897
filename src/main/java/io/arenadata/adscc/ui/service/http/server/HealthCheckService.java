/*
 * Declares asynchronous health checks for the service itself, for Kafka clusters and for Kafka
 * Connect clusters, each described by a request object.
 */
package io.arenadata.adscc.ui.service.http.server;

import io.arenadata.adscc.ui.model.application.state.KafkaClusterStateRequest;
import io.arenadata.adscc.ui.model.application.state.KafkaConnectClusterStateRequest;
import io.vertx.core.Future;
import io.vertx.ext.healthchecks.Status;

public interface HealthCheckService {

    Future<Status> getAdsccStatus();

    Future<Status> getKafkaClustersStatus(KafkaClusterStateRequest request);

    Future<Status> getKafkaConnectClusterStatus(KafkaConnectClusterStateRequest request);

}
