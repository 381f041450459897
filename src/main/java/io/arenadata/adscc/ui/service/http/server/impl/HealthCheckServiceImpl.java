/*
 * Answers health checks. The service itself reports OK without any probe. A cluster check sends
 * its request as JSON over the Vert.x event bus to an application-state address and decodes the
 * JSON reply into a state object. It then returns OK or KO depending on whether all expected
 * brokers or nodes are active. In both cases a trimmed copy of the state is attached as the status
 * data.
 */
package io.arenadata.adscc.ui.service.http.server.impl;

import io.arenadata.adscc.ui.model.application.state.ApplicationStateRouters;
import io.arenadata.adscc.ui.model.application.state.KafkaClusterMetrics;
import io.arenadata.adscc.ui.model.application.state.KafkaClusterState;
import io.arenadata.adscc.ui.model.application.state.KafkaClusterStateRequest;
import io.arenadata.adscc.ui.model.application.state.KafkaConnectClusterState;
import io.arenadata.adscc.ui.model.application.state.KafkaConnectClusterStateRequest;
import io.arenadata.adscc.ui.model.application.state.KafkaConnectDto;
import io.arenadata.adscc.ui.service.http.server.HealthCheckService;
import io.vertx.core.Future;
import io.vertx.core.Vertx;
import io.vertx.core.eventbus.EventBus;
import io.vertx.core.json.Json;
import io.vertx.core.json.JsonObject;
import io.vertx.ext.healthchecks.Status;

import java.util.HashSet;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class HealthCheckServiceImpl implements HealthCheckService {

    private static final Logger log = LoggerFactory.getLogger(HealthCheckServiceImpl.class);
    private final EventBus bus;

    public HealthCheckServiceImpl(Vertx vertx) {
        this.bus = vertx.eventBus();
    }

    @Override
    public Future<Status> getAdsccStatus() {
        // Constant OK; reaching this code is taken as proof that the service is up.
        return Future.succeededFuture(Status.OK());
    }

    @Override
    public Future<Status> getKafkaClustersStatus(KafkaClusterStateRequest request) {
        // A Vert.x request fails when no consumer is registered at the address or when no reply
        // arrives in time. The returned future then fails, and the decode and resolve steps do not
        // run.
        return bus
                .request(
                        ApplicationStateRouters.APPLICATION_STATE_KAFKA_CLUSTER_GET.getPath(),
                        JsonObject.mapFrom(request))
                .map((message) -> Json.decodeValue(message.body().toString(), KafkaClusterState.class))
                .map(this::resolveKafkaClusterState);
    }

    @Override
    public Future<Status> getKafkaConnectClusterStatus(KafkaConnectClusterStateRequest request) {
        return bus
                .request(
                        ApplicationStateRouters.APPLICATION_STATE_KAFKA_CONNECT_CLUSTER_GET.getPath(),
                        JsonObject.mapFrom(request))
                .map((message) -> Json.decodeValue(message.body().toString(), KafkaConnectDto.class))
                .map(this::resolveKafkaConnectClusterStatus);
    }

    /**
     * The result is KO when metrics are missing or when fewer brokers are active than there are
     * broker URLs. For example, 2 active brokers against 3 URLs gives KO, while 3 or more gives
     * OK.
     */
    private Status resolveKafkaClusterState(KafkaClusterState state) {

        // The copy leaves out the metrics. The status data carries only the name, the bootstrap
        // servers, the broker URLs and the connect URLs.
        KafkaClusterState clearState = new KafkaClusterState(
                state.getKafkaClusterName(),
                state.getBootstrapServers(),
                state.getBrokerUrls(),
                state.getConnectUrls()
        );

        JsonObject response = JsonObject.mapFrom(clearState);
        return Optional.ofNullable(state.getMetrics())
                .map(KafkaClusterMetrics::getActiveBrokers)
                .filter(activeBrokers -> activeBrokers.size() >= state.getBrokerUrls().size())
                .map(activeBrokers -> Status.OK(response))
                .orElse(Status.KO(response));
    }

    /**
     * OK only when the number of active nodes is at least the number of all nodes. For example, 1
     * active out of 2 gives KO.
     */
    private Status resolveKafkaConnectClusterStatus(KafkaConnectDto state) {
        // Only the name and the active nodes go into the status data, and the HashSet drops
        // repeated nodes. The check below still counts the original active list.
        KafkaConnectClusterState clearState = new KafkaConnectClusterState(
                state.getName(),
                new HashSet<>(state.getActiveNodes()),
                null,
                null);

        JsonObject response = JsonObject.mapFrom(
                clearState
        );
        if (state.getActiveNodes().size() >= state.getAllNodes().size()) {
            return Status.OK(response);
        }
        return Status.KO(response);
    }
}
