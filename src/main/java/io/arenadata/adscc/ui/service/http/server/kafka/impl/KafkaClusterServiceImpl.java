/*
 * Serves Kafka cluster summaries to UI callers by requesting application state over the Vert.x
 * event bus, narrowing it to what the calling user may see, and pairing it with a schema registry
 * check per cluster. The cluster list goes through a TTL cache keyed by username; on a miss it
 * fetches every cluster state, filters them by user rights, checks each cluster's schema registry
 * in parallel and maps each state to a KafkaCluster. Single-cluster calls fetch one state by name
 * and turn event bus failures into not-found or bad-request errors. Both summary shapes derive an
 * ONLINE, DEGRADED or OFFLINE status by comparing configured and active broker counts.
 */
package io.arenadata.adscc.ui.service.http.server.kafka.impl;

import io.arenadata.adscc.ui.configuration.properties.EventBusProperties;
import io.arenadata.adscc.ui.configuration.properties.KafkaProperties;
import io.arenadata.adscc.ui.configuration.properties.ServerCacheProperties;
import io.arenadata.adscc.ui.exceptions.AdsccException;
import io.arenadata.adscc.ui.exceptions.BadRequestException;
import io.arenadata.adscc.ui.exceptions.kafka.KafkaClusterNotFoundException;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.BrokerNodeInfo;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaCluster;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaClusterGeneral;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaServerStatus;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.SchemaRegistryStatus;
import io.arenadata.adscc.ui.model.application.state.ApplicationState;
import io.arenadata.adscc.ui.model.application.state.KafkaClusterState;
import io.arenadata.adscc.ui.model.application.state.KafkaClusterStateRequest;
import io.arenadata.adscc.ui.model.application.state.dto.ActiveKafkaBrokerDto;
import io.arenadata.adscc.ui.model.application.state.dto.TopicPartitionReplicaInfoDto;
import io.arenadata.adscc.ui.service.cache.CacheManager;
import io.arenadata.adscc.ui.service.cache.TtlCacheService;
import io.arenadata.adscc.ui.service.http.server.kafka.KafkaClusterService;
import io.arenadata.adscc.ui.service.http.server.schema.registry.SchemaRegistryService;
import io.arenadata.adscc.ui.service.user.UserCheckRightsService;
import io.arenadata.adscc.ui.utils.BrokerConfigExtractor;
import io.vertx.core.CompositeFuture;
import io.vertx.core.Future;
import io.vertx.core.Vertx;
import io.vertx.core.eventbus.DeliveryOptions;
import io.vertx.core.eventbus.EventBus;
import io.vertx.core.eventbus.ReplyException;
import io.vertx.core.json.Json;
import io.vertx.core.json.JsonObject;
import lombok.extern.slf4j.Slf4j;

import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

import static io.arenadata.adscc.ui.model.application.state.ApplicationStateRouters.APPLICATION_STATE_GET;
import static io.arenadata.adscc.ui.model.application.state.ApplicationStateRouters.APPLICATION_STATE_KAFKA_CLUSTER_GET;
import static io.vertx.core.Future.succeededFuture;

@Slf4j
@Service
public class KafkaClusterServiceImpl implements KafkaClusterService {
    private final EventBus eventBus;
    /**
     * Used as the send timeout of every event bus request made here, so a state query with no
     * reply fails after this many milliseconds instead of waiting indefinitely.
     */
    private final long eventBusRequestTimeoutMs;
    private final SchemaRegistryService schemaRegistryService;
    private final UserCheckRightsService userCheckRightsService;
    /**
     * Names of clusters whose configuration has a schema registry with at least one URL; only
     * these clusters get a non-null SchemaRegistryStatus.
     */
    private final Collection<String> clustersWithSchemaRegistry;

    /**
     * Holds the built cluster lists under the name "clusters.all"; entries live for the configured
     * clusters TTL.
     */
    private final TtlCacheService<List<KafkaCluster>> clustersCache;

    public KafkaClusterServiceImpl(Vertx vertx,
                                   EventBusProperties eventBusProperties,
                                   SchemaRegistryService schemaRegistryService,
                                   UserCheckRightsService userCheckRightsService,
                                   KafkaProperties kafkaProperties,
                                   CacheManager cacheManager,
                                   ServerCacheProperties serverCacheProperties) {
        this.eventBus = vertx.eventBus();
        this.eventBusRequestTimeoutMs = eventBusProperties.getRequestTimeoutMs();
        this.schemaRegistryService = schemaRegistryService;
        this.userCheckRightsService = userCheckRightsService;
        // A cluster qualifies only when its schema registry block exists and lists a URL, so a
        // block with an empty URL list counts as no registry; collecting to a set also folds
        // duplicate names.
        this.clustersWithSchemaRegistry = kafkaProperties.getClusters().stream()
                .filter(v -> v.getSchemaRegistry() != null && !v.getSchemaRegistry().getUrls().isEmpty())
                .map(KafkaProperties.KafkaClusterProperties::getName)
                .collect(Collectors.toSet());
        this.clustersCache = new TtlCacheService<>(
                "clusters.all",
                serverCacheProperties.getClustersTtlMs()
        );
        // Registering hands the cache to the shared CacheManager; this must happen before the
        // first request so the cache is managed from the start.
        cacheManager.register(this.clustersCache);
    }

    @Override
    public Future<List<KafkaCluster>> getKafkaClusters(String username) {
        // The key is the username because the list is rights-filtered per user, so one user's
        // entry must not be served to another.
        return clustersCache.get(username, () -> buildKafkaClusters(username));
    }

    private Future<List<KafkaCluster>> buildKafkaClusters(String username) {
        // Future.join waits for every per-cluster future, and transform turns a failed schema
        // registry call into a success carrying OFFLINE, so one unreachable registry cannot fail
        // the whole list. Only a failure of the state fetch itself fails the result.
        return getKafkaClusterStates(username).compose(states ->
                Future.join(
                 states.stream()
                    .map(state -> schemaRegistryService.getSchemaRegistrySubjectsStates(username, state.getKafkaClusterName())
                                   .transform(result -> succeededFuture(getKafkaCluster(
                                 state,
                                 getSchemaRegistryStatus(state.getKafkaClusterName(), result.succeeded())))))
                    .toList())
                .map(CompositeFuture::list));
    }

    @Override
    public Future<KafkaClusterGeneral> getGeneralInfo(String clusterName, String username) {
        // A failed subjects lookup passes null as the schema count, which leaves the count unset
        // instead of failing the call; on success the count is the number of subject states
        // returned.
        return getKafkaClusterState(clusterName, username)
                .compose(state -> schemaRegistryService.getSchemaRegistrySubjectsStates(username, clusterName).transform(result -> succeededFuture(
                        result.succeeded() ? KafkaClusterServiceImpl.this.getKafkaClusterGeneral(state, result.result().size())
                                : KafkaClusterServiceImpl.this.getKafkaClusterGeneral(state, null))));
    }

    @Override
    public Future<KafkaClusterState> getKafkaClusterState(String clusterName) {
        // Unlike the overload with a username, this variant applies no rights check and returns
        // the state for any existing cluster.
        return eventBus.request(
                APPLICATION_STATE_KAFKA_CLUSTER_GET.getPath(),
                JsonObject.mapFrom(new KafkaClusterStateRequest(clusterName)),
                new DeliveryOptions().setSendTimeout(eventBusRequestTimeoutMs))
                .map(v -> Json.decodeValue(v.body().toString(), KafkaClusterState.class))
                .transform(result -> result.succeeded()
                        ? succeededFuture(result.result())
                        : Future.failedFuture(wrapReplyError(result.cause(), clusterName)));
    }

    @Override
    public Future<KafkaClusterState> getKafkaClusterState(String clusterName, String username) {
        // Rights are checked only after a successful reply; an empty Optional from the rights
        // filter becomes a 403 AdsccException, so an existing but forbidden cluster is reported as
        // forbidden, not as missing.
        return eventBus.request(
                APPLICATION_STATE_KAFKA_CLUSTER_GET.getPath(),
                JsonObject.mapFrom(new KafkaClusterStateRequest(clusterName)),
                new DeliveryOptions().setSendTimeout(eventBusRequestTimeoutMs))
                .map(v -> Json.decodeValue(v.body().toString(), KafkaClusterState.class))
                .transform(result -> !result.succeeded()
                        ? Future.failedFuture(wrapReplyError(result.cause(), clusterName))
                        : userCheckRightsService.filter(username, result.result()).map(v -> v
                        .orElseThrow(() -> AdsccException.create(403, ""))
                ));
    }

    private Future<Collection<KafkaClusterState>> getKafkaClusterStates(String username) {
        // The request carries no body because it asks for the whole application state. A failure
        // here keeps its original cause, with no not-found or bad-request wrapping as in the
        // single-cluster calls.
        return eventBus.request(
                APPLICATION_STATE_GET.getPath(),
                null,
                new DeliveryOptions().setSendTimeout(eventBusRequestTimeoutMs))
                .map(v -> Json.decodeValue(v.body().toString(), ApplicationState.class))
                .map(ApplicationState::getKafkaClustersState)
                .transform(result -> !result.succeeded()
                        ? Future.failedFuture(result.cause())
                        : userCheckRightsService.filter(username, result.result()));
    }

    /**
     * Metrics must be present; a state that has not been refreshed yet throws
     * IllegalStateException, whereas getKafkaCluster reports the same case as OFFLINE.
     */
    private KafkaClusterGeneral getKafkaClusterGeneral(KafkaClusterState kafkaClusterState, Integer schemasCount) {
        if (kafkaClusterState.getMetrics() == null) {
            throw new IllegalStateException("Cluster state has not yet been updated");
        }
        KafkaClusterGeneral target = new KafkaClusterGeneral();
        target.setStatus(
                calculateKafkaClusterStatus(
                        kafkaClusterState.getBrokerUrls().size(),
                        kafkaClusterState.getMetrics().getActiveBrokers().size()));
        target.setActiveBrokers(kafkaClusterState.getMetrics().getActiveBrokers().size());
        target.setTotalBrokers(kafkaClusterState.getBrokerUrls().size());
        // The reported version is the lowest protocol version among active brokers; for brokers at
        // 2.8 and 3.0 it is 2.8. Brokers whose version cannot be extracted are skipped, and with
        // none left the version stays unset.
        kafkaClusterState.getMetrics().getActiveBrokers().values().stream()
                .map(ActiveKafkaBrokerDto::getConfig)
                .map(BrokerConfigExtractor::extractProtocolVersion)
                .filter(Optional::isPresent)
                .mapToDouble(Optional::get)
                .min()
                .ifPresent(target::setVersion);
        // Gathers every replica from every log directory of every active broker, so a partition
        // with three replicas contributes three entries.
        Collection<TopicPartitionReplicaInfoDto> partitions = kafkaClusterState.getMetrics().getActiveBrokers().values()
                .stream()
                .map(ActiveKafkaBrokerDto::getLogDirInfoDto)
                .flatMap(Collection::stream)
                .flatMap(v -> v.getReplicaInfos().stream())
                .toList();
        // The storage size therefore sums replica sizes, counting each copy; e.g. replicas of 100,
        // 100 and 100 bytes give 300.
        target.setStorageSize(partitions.stream()
                .mapToLong(x -> x.getReplicaInfo().getSize())
                .sum());
        // Partitions are counted from topic descriptions, not from the replica list; when
        // descriptions are absent the count is null, not zero.
        target.setPartitions(Optional.ofNullable(kafkaClusterState.getTopicDescriptions())
                .map(v -> v.values().stream().mapToInt(t -> t.getPartitions().size()).sum())
                .orElse(null));
        target.setTopics(kafkaClusterState.getMetrics().getTopicConfigs().size());
        target.setConsumerGroups(kafkaClusterState.getMetrics().getConsumerGroups().size());
        Optional.ofNullable(schemasCount)
                .ifPresent(target::setSchemaRegistrySchemasCount);
        // A connect counts as online when at least one of its nodes is active, while the total
        // comes from the configured connect URLs, so online may be lower than total.
        Optional.ofNullable(kafkaClusterState.getMetrics().getConnects()).ifPresentOrElse(connects -> {
                    target.setOnlineConnects((int) connects.values().stream()
                            .filter(connect -> !connect.getActiveNodes().isEmpty())
                            .count());
                    target.setTotalConnects(kafkaClusterState.getConnectUrls().size());
                },
                () -> {
                    // With no connect metrics both counters are explicitly zero rather than left
                    // unset.
                    target.setOnlineConnects(0);
                    target.setTotalConnects(0);
                });
        return target;
    }

    /**
     * Returns null for clusters without a configured registry, so the UI can tell "no registry"
     * apart from an offline one; healthCheck is simply whether the subjects lookup succeeded.
     */
    private SchemaRegistryStatus getSchemaRegistryStatus(String clusterName, boolean healthCheck) {
        if (this.clustersWithSchemaRegistry.contains(clusterName)) {
            return healthCheck ? SchemaRegistryStatus.ONLINE : SchemaRegistryStatus.OFFLINE;
        }
        return null;
    }

    private KafkaCluster getKafkaCluster(KafkaClusterState kafkaClusterState, SchemaRegistryStatus schemaRegistryStatus) {
        // Without metrics the cluster is returned as OFFLINE with null broker list and counters,
        // keeping its name, bootstrap servers and registry status.
        return Optional.ofNullable(kafkaClusterState.getMetrics())
                .map(metrics -> {
                    // Counts connects that have at least one active node, each adding 1; with no
                    // connect metrics the count is 0.
                    int connectCounters = Optional.ofNullable(metrics.getConnects())
                            .map(connects -> connects.values().stream()
                                    .mapToInt(state -> state.getActiveNodes().isEmpty() ? 0 : 1)
                                    .sum()
                            ).orElse(0);
                    return new KafkaCluster(kafkaClusterState.getKafkaClusterName(),
                            kafkaClusterState.getBootstrapServers(),
                            metrics.getActiveBrokers()
                                    .values()
                                    .stream()
                                    .map(broker -> new BrokerNodeInfo(broker.getState().getId(),
                                            broker.getState().getHost(),
                                            broker.getState().getPort(),
                                            broker.getState().getRack()))
                                    .collect(Collectors.toList()),
                            metrics.getTopicConfigs().size(),
                            connectCounters,
                            metrics.getConsumerGroups().size(),
                            calculateKafkaClusterStatus(
                                    kafkaClusterState.getBrokerUrls().size(),
                                    metrics.getActiveBrokers().size()),
                            schemaRegistryStatus);
                })
                .orElse(new KafkaCluster(kafkaClusterState.getKafkaClusterName(),
                        kafkaClusterState.getBootstrapServers(), null, null, null, null,
                        KafkaServerStatus.OFFLINE, schemaRegistryStatus));
    }

    /**
     * Zero active brokers is checked first, so it is OFFLINE even when zero are expected. With 3
     * expected, 1 or 2 active gives DEGRADED and 3 or more gives ONLINE; more active than
     * configured still counts as ONLINE.
     */
    private KafkaServerStatus calculateKafkaClusterStatus(int expectedBrokerCount,
                                                          int actualBrokerCount) {
        if (actualBrokerCount == 0) {
            return KafkaServerStatus.OFFLINE;
        } else if (actualBrokerCount >= expectedBrokerCount) {
            return KafkaServerStatus.ONLINE;
        } else {
            return KafkaServerStatus.DEGRADED;
        }
    }

    private Throwable wrapReplyError(Throwable throwable, String clusterName) {
        // Only a ReplyException with failure code 404 maps to KafkaClusterNotFoundException; any
        // other failure, including a ReplyException with another code, becomes a
        // BadRequestException carrying the original message.
        return (throwable instanceof ReplyException)
                && ((ReplyException) throwable).failureCode() == 404
                ? new KafkaClusterNotFoundException(clusterName)
                : new BadRequestException(throwable.getMessage());
    }

    private static final class CacheEntry<T> {
        final long tsMs;
        final T value;

        private CacheEntry(long tsMs, T value) {
            this.tsMs = tsMs;
            this.value = value;
        }
    }
}
