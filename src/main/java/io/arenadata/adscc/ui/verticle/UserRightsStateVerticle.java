/*
 * Keeps an in-memory snapshot of which users may read which Kafka brokers, topics, consumer groups
 * and connects in each cluster, and answers event-bus lookups from it. A periodic timer fetches
 * the application state over the event bus and queries the authorization service once for each
 * entity of every cluster that has metrics. Those blocking calls run on a shared worker pool, and
 * the results are grouped into a nested map that replaces the snapshot in one step. Lookups read
 * only the snapshot, so they never wait on the authorization service.
 */
package io.arenadata.adscc.ui.verticle;

import io.arenadata.adscc.ui.authorization.AuthorizationService;
import io.arenadata.adscc.ui.authorization.KafkaEntityEnum;
import io.arenadata.adscc.ui.model.application.state.ApplicationState;
import io.arenadata.adscc.ui.model.application.state.ApplicationStateRouters;
import io.arenadata.adscc.ui.model.application.state.KafkaClusterState;
import io.arenadata.adscc.ui.model.application.state.dto.UserRightsStateRouters;
import io.arenadata.adscc.ui.model.authorization.AllowedClusterEntitiesDto;
import io.arenadata.adscc.ui.model.authorization.UserRightsRequest;
import io.vertx.core.AbstractVerticle;
import io.vertx.core.Future;
import io.vertx.core.WorkerExecutor;
import io.vertx.core.eventbus.Message;
import io.vertx.core.json.Json;

import java.net.HttpURLConnection;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UserRightsStateVerticle extends AbstractVerticle {
    private static final Logger log = LoggerFactory.getLogger(UserRightsStateVerticle.class);

    /**
     * One grant: the user may read this entity value of this kind in this cluster; these rows are
     * the flat input that gets grouped into the snapshot.
     */
    private record UserRightsDto(String username, String cluster, KafkaEntityEnum entity, String value) {
    }

    /**
     * Snapshot keyed username, then cluster, then entity kind, giving the allowed values; it stays
     * null until the first successful refresh and is swapped as a whole, so a reader sees either
     * the old map or the new one.
     */
    private final AtomicReference<Map<String, Map<String, Map<KafkaEntityEnum, Set<String>>>>> userClusterAllowEntities = new AtomicReference<>();
    private WorkerExecutor updateWorker;

    private final AuthorizationService authorizationService;
    private final int updateDelay;
    private final int workerPoolSize;

    @Override
    public void start() {
        // Must be created before the timer is set, because the refresh started at once by the
        // timer calls get, which uses this executor.
        updateWorker = vertx.createSharedWorkerExecutor("User rights worker", workerPoolSize);
        // Initial delay 0 runs the first refresh immediately, then every updateDelay milliseconds.
        vertx.setPeriodic(0, updateDelay, timerId -> updateUserClusterAllowEntities());
        vertx.eventBus().consumer(UserRightsStateRouters.CLUSTER_USER_RIGHTS_GET.getPath(),
                (Message<String> message) -> getAllowedClusterEntities(message));
    }

    private void getAllowedClusterEntities(Message<String> message) {
        try {
            UserRightsRequest request = Json.decodeValue(message.body(), UserRightsRequest.class);
            // A null snapshot, unknown user or unknown cluster falls through to the allowed=false
            // result with all sets empty; an entity kind with no grants becomes an empty set while
            // allowed stays true.
            AllowedClusterEntitiesDto result = Optional.ofNullable(userClusterAllowEntities.get())
                    .map(users -> users.get(request.getUsername()))
                    .map(clusters -> clusters.get(request.getCluster()))
                    .map(entities -> new AllowedClusterEntitiesDto(
                            true,
                            Optional.ofNullable(entities.get(KafkaEntityEnum.BROKER)).orElse(Set.of()),
                            Optional.ofNullable(entities.get(KafkaEntityEnum.TOPIC)).orElse(Set.of()),
                            Optional.ofNullable(entities.get(KafkaEntityEnum.CONSUMER_GROUP)).orElse(Set.of()),
                            Optional.ofNullable(entities.get(KafkaEntityEnum.CONNECT)).orElse(Set.of())
                    ))
                    .orElse(new AllowedClusterEntitiesDto(false, Set.of(), Set.of(), Set.of(), Set.of()));
            message.reply(Json.encode(result));
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            // A malformed request body or any other error ends up here, and the caller gets code
            // 500 with the exception message.
            message.fail(HttpURLConnection.HTTP_INTERNAL_ERROR, e.getMessage());
        }
    }

    private void updateUserClusterAllowEntities() {
        getApplicationState()
                .compose(applicationState -> {
                    // Used only to decide whether to refresh; getUserClusterAllowEntities applies
                    // the same metrics filter itself.
                    List<KafkaClusterState> clusterStates = applicationState.getKafkaClustersState().stream()
                            .filter(kafkaClusterState -> kafkaClusterState.getMetrics() != null)
                            .toList();
                    // With no cluster metrics, or on any failure, the snapshot is left untouched
                    // rather than emptied, so lookups keep serving the last good data.
                    return !clusterStates.isEmpty() ?
                            getUserClusterAllowEntities(applicationState).onSuccess(userClusterAllowEntities::set) :
                            Future.succeededFuture();
                })
                .onFailure(error -> log.error(error.getMessage(), error));
    }

    private Future<ApplicationState> getApplicationState() {
        return vertx.eventBus()
                .request(ApplicationStateRouters.APPLICATION_STATE_GET.getPath(), null)
                .map(message -> Json.decodeValue(message.body().toString(), ApplicationState.class));
    }

    private Future<Collection<UserRightsDto>> get(String cluster,
                                                  KafkaEntityEnum entity,
                                                  String value) {
        // Asks which users hold READ on the pair made of the cluster and the given entity value;
        // it runs on the worker pool because the call blocks.
        return updateWorker.executeBlocking(() -> authorizationService.getAllowedUsers(Map.of(
                        KafkaEntityEnum.CLUSTER, cluster,
                        entity, value
                        ), "READ"))
                .map(users -> users.stream()
                        .map(user -> new UserRightsDto(user, cluster, entity, value))
                        .toList());
    }

    /**
     * Example: in cluster c, user u is returned for topics t1 and t2 and broker 1, giving {u: {c:
     * {TOPIC: {t1, t2}, BROKER: {"1"}}}}; users with no grant at all do not appear.
     */
    private Future<Map<String, Map<String, Map<KafkaEntityEnum, Set<String>>>>> getUserClusterAllowEntities(ApplicationState applicationState) {
        // Future.all fails as soon as any single lookup fails, so one failing entity leaves the
        // whole refresh unapplied.
        return Future.all(
                applicationState.getKafkaClustersState().stream()
                        .filter(state -> state.getMetrics() != null)
                        .flatMap(state -> Stream.of(
                                state.getMetrics().getActiveBrokers().keySet().stream()
                                        .map(value -> get(state.getKafkaClusterName(), KafkaEntityEnum.BROKER, value + ""))
                                        .toList(),
                                state.getMetrics().getTopicConfigs().keySet().stream()
                                        .map(value -> get(state.getKafkaClusterName(), KafkaEntityEnum.TOPIC, value))
                                        .toList(),
                                state.getMetrics().getConsumerGroups().keySet().stream()
                                        .map(value -> get(state.getKafkaClusterName(), KafkaEntityEnum.CONSUMER_GROUP, value))
                                        .toList(),
                                state.getMetrics().getConnects().keySet().stream()
                                        .map(value -> get(state.getKafkaClusterName(), KafkaEntityEnum.CONNECT, value))
                                        .toList()
                        ).flatMap(Collection::stream))
                        .toList()
        ).map(result ->
                result.<Collection<UserRightsDto>>list().stream()
                        .flatMap(list -> list.stream())
                        .collect(Collectors.groupingBy(UserRightsDto::username,
                                Collectors.groupingBy(UserRightsDto::cluster,
                                        Collectors.groupingBy(UserRightsDto::entity,
                                                Collectors.mapping(UserRightsDto::value, Collectors.toSet())
                                        )
                                )
                        )));
    }

    /**
     * updateDelay is the timer period in milliseconds; workerPoolSize sizes the shared executor
     * named in start.
     */
    public UserRightsStateVerticle(AuthorizationService authorizationService,
                                   int updateDelay,
                                   int workerPoolSize) {
        this.authorizationService = authorizationService;
        this.updateDelay = updateDelay;
        this.workerPoolSize = workerPoolSize;
    }
}
