/*
 * Keeps an in-memory snapshot of every configured Kafka cluster and its Kafka Connect clusters,
 * refreshes it on two independent timers and serves JSON views of it over the event bus. The state
 * timer runs update per cluster, which fills a fresh KafkaClusterMetrics from broker, topic,
 * consumer group and Connect queries and installs it only if all of them succeed; once every
 * cluster has finished, the cacheable services drop their caches. The offset timer reads earliest
 * and latest offsets for the topics and committed offsets for the consumer groups that the state
 * timer last recorded, so offset data trails the state refresh. Admin clients are looked up by
 * cluster name from the provider on every tick.
 */
package io.arenadata.adscc.ui.verticle.application.state;

import com.google.common.collect.Sets;

import io.arenadata.adscc.ui.configuration.properties.KafkaProperties;
import io.arenadata.adscc.ui.configuration.properties.VerticleProperties;
import io.arenadata.adscc.ui.model.application.state.ApplicationState;
import io.arenadata.adscc.ui.model.application.state.ApplicationStateRouters;
import io.arenadata.adscc.ui.model.application.state.ConsumerGroupMap;
import io.arenadata.adscc.ui.model.application.state.KafkaBrokerState;
import io.arenadata.adscc.ui.model.application.state.KafkaClusterMetrics;
import io.arenadata.adscc.ui.model.application.state.KafkaClusterState;
import io.arenadata.adscc.ui.model.application.state.KafkaClusterStateRequest;
import io.arenadata.adscc.ui.model.application.state.KafkaConnectClusterStateRequest;
import io.arenadata.adscc.ui.model.application.state.KafkaConnectDto;
import io.arenadata.adscc.ui.model.application.state.KafkaConnectNodeState;
import io.arenadata.adscc.ui.model.application.state.PartitionOffsetMap;
import io.arenadata.adscc.ui.model.application.state.TopicPartitionOffsetMap;
import io.arenadata.adscc.ui.model.application.state.dto.ActiveKafkaBrokerDto;
import io.arenadata.adscc.ui.model.application.state.dto.LogDirInfoDto;
import io.arenadata.adscc.ui.model.application.state.dto.PartitionOffsetDto;
import io.arenadata.adscc.ui.model.application.state.dto.ReplicaInfoDto;
import io.arenadata.adscc.ui.model.application.state.dto.TopicPartitionDto;
import io.arenadata.adscc.ui.model.application.state.dto.TopicPartitionReplicaInfoDto;
import io.arenadata.adscc.ui.service.http.client.KafkaConnectClient;
import io.arenadata.adscc.ui.service.kafka.ApplicationStateCacheableService;
import io.arenadata.adscc.ui.service.kafka.KafkaAdminClientProvider;
import io.vertx.core.AbstractVerticle;
import io.vertx.core.Future;
import io.vertx.core.eventbus.EventBus;
import io.vertx.core.eventbus.Message;
import io.vertx.core.json.Json;
import io.vertx.core.json.JsonObject;
import io.vertx.kafka.admin.Config;
import io.vertx.kafka.admin.ConfigEntry;
import io.vertx.kafka.admin.ConsumerGroupListing;
import io.vertx.kafka.admin.DescribeTopicsOptions;
import io.vertx.kafka.admin.KafkaAdminClient;
import io.vertx.kafka.admin.ListOffsetsResultInfo;
import io.vertx.kafka.admin.OffsetSpec;
import io.vertx.kafka.admin.TopicDescription;
import io.vertx.kafka.client.common.ConfigResource;
import io.vertx.kafka.client.common.Node;
import io.vertx.kafka.client.common.TopicPartition;
import io.vertx.kafka.client.consumer.OffsetAndMetadata;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.apache.commons.lang3.tuple.Pair;
import org.apache.kafka.clients.admin.LogDirDescription;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ApplicationStateVerticle extends AbstractVerticle {
    private static final Logger log = LoggerFactory.getLogger(ApplicationStateVerticle.class);
    /**
     * Built once from KafkaProperties; its list of cluster states drives both timers and every
     * reply, and the update methods replace whole fields of those states rather than editing them
     * in place.
     */
    private final ApplicationState applicationState;
    private final KafkaConnectClient kafkaConnectClient;
    private final VerticleProperties.ApplicationStateVerticleProperties applicationStateVerticleProperties;
    private final KafkaAdminClientProvider kafkaAdminClientProvider;
    /**
     * Milliseconds allowed for describeTopics in updateTopics; when it runs out, topic
     * descriptions become null and the offset refresh skips that cluster.
     */
    private final int describeTopicsTimeout;
    /**
     * Cleared after every state round, whether the clusters in it succeeded or failed.
     */
    private final Collection<ApplicationStateCacheableService> stateCacheableServices;

    public ApplicationStateVerticle(KafkaProperties kafkaProperties, KafkaConnectClient kafkaConnectClient,
                                    KafkaAdminClientProvider kafkaAdminClientProvider,
                                    VerticleProperties.ApplicationStateVerticleProperties applicationStateVerticleProperties,
                                    int describeTopicsTimeout,
                                    Collection<ApplicationStateCacheableService> stateCacheableServices) {
        this.kafkaConnectClient = kafkaConnectClient;
        this.kafkaAdminClientProvider = kafkaAdminClientProvider;
        applicationState = new ApplicationState(kafkaProperties);
        this.applicationStateVerticleProperties = applicationStateVerticleProperties;
        this.describeTopicsTimeout = describeTopicsTimeout;
        this.stateCacheableServices = stateCacheableServices;
    }

    @Override
    public void start() throws Exception {
        EventBus bus = vertx.eventBus();
        // Initial delay 0 makes the first refresh start at once. The offset timer does not wait
        // for the state timer, so its early ticks may find no topic descriptions or metrics yet
        // and then do nothing for that cluster.
        vertx.setPeriodic(0, applicationStateVerticleProperties.getUpdatePeriodMilliseconds(), tick -> updateApplicationState());
        vertx.setPeriodic(0, applicationStateVerticleProperties.getUpdatePeriodOffsetsMilliseconds(), tick -> updateTopicPartitionOffsets());

        // The first address takes no body; the other two expect JSON that decodes into
        // KafkaClusterStateRequest and KafkaConnectClusterStateRequest respectively.
        bus.consumer(ApplicationStateRouters.APPLICATION_STATE_GET.getPath(), this::replyApplicationState);
        bus.consumer(ApplicationStateRouters.APPLICATION_STATE_KAFKA_CLUSTER_GET.getPath(), this::replyKafkaClusterApplicationState);
        bus.consumer(ApplicationStateRouters.APPLICATION_STATE_KAFKA_CONNECT_CLUSTER_GET.getPath(), this::replyKafkaConnectClusterApplicationState);
    }

    /**
     * Future.join waits until every cluster future has completed, even after one fails, so caches
     * are cleared only when all clusters are done. Example: with three clusters where one has no
     * admin client, its future fails at once, but clearCache still waits for the other two.
     */
    private void updateApplicationState() {
        Future.join(applicationState.getKafkaClustersState().stream()
                .map(this::update)
                .toList())
                .onComplete(result -> stateCacheableServices.forEach(ApplicationStateCacheableService::clearCache));
    }

    /**
     * Clusters without an admin client are skipped without a log line. For the rest, topic offsets
     * and consumer group offsets are requested concurrently and neither waits for the other.
     */
    private void updateTopicPartitionOffsets() {
        applicationState.getKafkaClustersState()
                .forEach(kafkaClusterState -> Optional.ofNullable(kafkaAdminClientProvider.get(kafkaClusterState.getKafkaClusterName()))
                        .ifPresent(kafkaAdminClient -> {
                            updateTopicPartitionOffsets(kafkaClusterState, kafkaAdminClient);
                            updateConsumerGroupsOffsets(kafkaClusterState, kafkaAdminClient);
                        }));
    }

    /**
     * Needs the topic descriptions saved by updateTopics; if they are null or empty, nothing runs
     * and the previous offsets stay. Only partitions present in both listOffsets results are kept.
     * Example: topic a with partitions 0 and 1, earliest 0 and 5, latest 10 and 5, gives {a: {0:
     * (0, 10), 1: (5, 5)}}. Any failure sets the offsets to null.
     */
    private void updateTopicPartitionOffsets(KafkaClusterState clusterState, KafkaAdminClient kafkaAdminClient) {
        Optional.ofNullable(clusterState.getTopicDescriptions())
                .filter(topics -> !topics.isEmpty())
                .ifPresent(topics -> {
                    List<Pair<String, Integer>> topicPartitions = getTopicPartitions(topics.values());
                    Future.all(List.of(kafkaAdminClient.listOffsets(getTopicPartitionOffsets(topicPartitions, OffsetSpec.EARLIEST)),
                            kafkaAdminClient.listOffsets(getTopicPartitionOffsets(topicPartitions, OffsetSpec.LATEST))))
                            .onSuccess(offsetResult -> {
                                Map<TopicPartition, ListOffsetsResultInfo> earliest = offsetResult.resultAt(0);
                                Map<TopicPartition, ListOffsetsResultInfo> latest = offsetResult.resultAt(1);
                                clusterState.setTopicPartitionOffsets(Sets.intersection(earliest.keySet(), latest.keySet()).stream()
                                        .collect(Collectors.groupingBy(TopicPartition::getTopic,
                                                Collectors.toMap(TopicPartition::getPartition, topicPartition ->
                                                        new PartitionOffsetDto(earliest.get(topicPartition).getOffset(), latest.get(topicPartition).getOffset())))));
                            })
                            .onFailure(error -> {
                                clusterState.setTopicPartitionOffsets(null);
                                log.debug(error.getMessage());
                            });
                });
    }

    /**
     * Flattens descriptions into one (topic, partition) pair per partition, in description order.
     */
    private List<Pair<String, Integer>> getTopicPartitions(Collection<TopicDescription> topics) {
        return topics.stream().flatMap(topicDescription -> topicDescription.getPartitions().stream()
                .map(partition -> Pair.of(topicDescription.getName(), partition.getPartition())))
                .toList();
    }

    /**
     * Every partition gets the same OffsetSpec, so one call builds the EARLIEST request and
     * another the LATEST request from the same pairs.
     */
    private Map<TopicPartition, OffsetSpec> getTopicPartitionOffsets(List<Pair<String, Integer>> topicPartitions, OffsetSpec offsetSpec) {
        return topicPartitions.stream()
                .collect(Collectors.toMap(pair -> new TopicPartition(pair.getKey(), pair.getValue()), pair -> offsetSpec));
    }

    /**
     * A new metrics object is filled by four concurrent queries, each writing through its own
     * setter, and is installed only when all succeed; on any failure the metrics become null, so
     * readers never see values mixed from two rounds. transform drops the composite result but
     * keeps the failure cause for the join in updateApplicationState. With no admin client the
     * future fails and the existing metrics are left untouched.
     */
    private Future<Object> update(KafkaClusterState clusterState) {
        return Optional.ofNullable(kafkaAdminClientProvider.get(clusterState.getKafkaClusterName()))
                .map(kafkaAdminClient -> {
                    KafkaClusterMetrics kafkaClusterMetrics = new KafkaClusterMetrics();

                    return Future.all(List.of(updateCluster(kafkaClusterMetrics, kafkaAdminClient),
                            updateTopics(clusterState, kafkaClusterMetrics, kafkaAdminClient),
                            updateConsumerGroups(kafkaClusterMetrics, kafkaAdminClient),
                            updateConnects(clusterState.getConnectUrls(), kafkaClusterMetrics)))
                            .onSuccess(result -> {
                                clusterState.setMetrics(kafkaClusterMetrics);
                                log.debug("State update from kafka cluster {} completed.", clusterState.getKafkaClusterName());
                            })
                            .onFailure(error -> {
                                clusterState.setMetrics(null);
                                log.error(error.getMessage());
                            })
                            .transform(compositeFuture -> compositeFuture.succeeded()
                                    ? Future.succeededFuture()
                                    : Future.failedFuture(compositeFuture.cause()));
                })
                .orElseGet(() -> {
                    log.error("Can't update cluster: {}", clusterState.getKafkaClusterName());
                    return Future.failedFuture("Can't update cluster: " + clusterState.getKafkaClusterName());
                });
    }

    /**
     * Takes the group ids from the last installed metrics; when metrics are null, no query is
     * sent. Each group's offsets are paired with its id so the composite results can be mapped
     * back to groups. One failed group fails the whole batch, which is only logged, leaving the
     * previous map in place.
     */
    private void updateConsumerGroupsOffsets(KafkaClusterState clusterState, KafkaAdminClient kafkaAdminClient) {
        Optional.ofNullable(clusterState.getMetrics())
                .map(KafkaClusterMetrics::getConsumerGroups)
                .map(Map::keySet)
                .ifPresent(consumerGroups -> Future.all(consumerGroups.stream()
                        .map(consumerGroup -> kafkaAdminClient.listConsumerGroupOffsets(consumerGroup)
                                .map(result -> Pair.of(consumerGroup, result)))
                        .toList())
                        .onSuccess(result -> {
                            // resultAt indexes follow the order in which the per-group futures
                            // were listed, and the range matches that list's size. On duplicate
                            // ids the first value wins, and the result is built into a
                            // ConsumerGroupMap.
                            ConsumerGroupMap groupOffsets = IntStream.range(0, consumerGroups.size())
                                    .mapToObj(result::resultAt)
                                    .map(value -> (Pair<String, Map<TopicPartition, OffsetAndMetadata>>) value)
                                    .collect(Collectors.toMap(Pair::getKey, this::getTopicPartitionOffsetMap, (v1, v2) -> v1, ConsumerGroupMap::new));
                            clusterState.setConsumerGroupTopicPartitionOffsets(groupOffsets);
                        })
                        .onFailure(error -> log.error("Can't update consumer group offsets: {}", error.getMessage())));
    }

    /**
     * Regroups a flat TopicPartition-to-offset map into topic, then partition. Example: {(t,0):
     * o1, (t,1): o2} becomes {t: {0: o1, 1: o2}}.
     */
    private TopicPartitionOffsetMap getTopicPartitionOffsetMap(Pair<String, Map<TopicPartition, OffsetAndMetadata>> topicPartitionOffsets) {
        return topicPartitionOffsets.getValue().entrySet().stream()
                .collect(Collectors.groupingBy(topicPartitionOffsetEntry -> topicPartitionOffsetEntry.getKey().getTopic(),
                        TopicPartitionOffsetMap::new,
                        Collectors.toMap(topicPartitionOffsetEntry -> topicPartitionOffsetEntry.getKey().getPartition(),
                                Map.Entry::getValue,
                                (v1, v2) -> v1,
                                PartitionOffsetMap::new)));
    }

    /**
     * describeCluster comes first because its node list supplies the ids for the broker config and
     * log dir requests, which then run in parallel. The controller id is stored before those
     * requests, so it is set even if they fail, though the metrics object is then discarded by
     * update.
     */
    private Future<Object> updateCluster(KafkaClusterMetrics kafkaClusterMetrics, KafkaAdminClient kafkaAdminClient) {
        return kafkaAdminClient.describeCluster()
                .compose(clusterDescription -> {
                    kafkaClusterMetrics.setControllerId(clusterDescription.getController().getId());

                    List<ConfigResource> configResources = clusterDescription.getNodes().stream()
                            .map(broker -> new ConfigResource(org.apache.kafka.common.config.ConfigResource.Type.BROKER, broker.getIdString()))
                            .toList();

                    Map<Integer, KafkaBrokerState> brokers = transformActiveBrokers(clusterDescription.getNodes()).stream()
                            .collect(Collectors.toMap(KafkaBrokerState::getId, Function.identity()));

                    return Future.all(List.of(kafkaAdminClient.describeConfigs(configResources),
                            kafkaAdminClient.describeLogDirs(new ArrayList<>(brokers.keySet()))))
                            .onSuccess(result -> {
                                Map<ConfigResource, Config> configResult = result.resultAt(0);
                                // Broker config resources are named by the broker id string, so
                                // the name is parsed back to an int to match the log dir keys and
                                // the broker map.
                                Map<Integer, Config> configs = configResult.entrySet().stream()
                                        .collect(Collectors.toUnmodifiableMap(entry -> Integer.parseInt(entry.getKey().getName()), Map.Entry::getValue));

                                Map<Integer, Map<String, LogDirDescription>> logDirs = result.resultAt(1);
                                // Only brokers that returned both configs and log dirs are treated as active
                                Map<Integer, ActiveKafkaBrokerDto> activeBrokers = Sets.intersection(configs.keySet(), logDirs.keySet()).stream()
                                        .collect(Collectors.toMap(id -> id,
                                                id -> new ActiveKafkaBrokerDto(brokers.get(id), configs.get(id).getEntries().stream()
                                                        .collect(Collectors.toUnmodifiableMap(ConfigEntry::getName, Function.identity())),
                                                        getLogDirInfoDto(logDirs.get(id)))));
                                kafkaClusterMetrics.setActiveBrokers(activeBrokers);
                            })
                            .mapEmpty();
                });
    }

    /**
     * Only the topic config request is part of the returned future. The describeTopics call runs
     * on the side, so the state round neither waits for it nor fails because of it.
     */
    private Future<Object> updateTopics(KafkaClusterState clusterState, KafkaClusterMetrics kafkaClusterMetrics, KafkaAdminClient kafkaAdminClient) {
        // The admin client lists internal topics too.
        return kafkaAdminClient.listTopics()
                .compose(topics -> {
                    // timeout fails the future after describeTopicsTimeout ms. onComplete then
                    // stores either the descriptions or null, and onFailure only logs.
                    kafkaAdminClient.describeTopics(new ArrayList<>(topics), new DescribeTopicsOptions()).timeout(describeTopicsTimeout, TimeUnit.MILLISECONDS)
                            .onComplete(result -> clusterState.setTopicDescriptions(result.succeeded() ? result.result() : null))
                            .onFailure(error -> log.debug(error.getMessage()));
                    return kafkaAdminClient.describeConfigs(topics.stream()
                            .map(topic -> new ConfigResource(org.apache.kafka.common.config.ConfigResource.Type.TOPIC, topic))
                            .toList());
                })
                .onSuccess(configs -> kafkaClusterMetrics.setTopicConfigs(configs.entrySet().stream()
                        .collect(Collectors.toMap(
                                entry -> entry.getKey().getName(),
                                entry -> entry.getValue().getEntries().stream()
                                        .collect(Collectors.toUnmodifiableMap(ConfigEntry::getName, Function.identity()))))))
                .mapEmpty();
    }

    /**
     * Group ids are deduplicated before describing. The description map stored here is also what
     * updateConsumerGroupsOffsets later uses as its key set.
     */
    private Future<Object> updateConsumerGroups(KafkaClusterMetrics kafkaClusterMetrics, KafkaAdminClient kafkaAdminClient) {
        return kafkaAdminClient.listConsumerGroups()
                .compose(groups -> kafkaAdminClient.describeConsumerGroups(groups.stream()
                        .map(ConsumerGroupListing::getGroupId)
                        .distinct()
                        .toList()))
                .onSuccess(kafkaClusterMetrics::setConsumerGroups)
                .mapEmpty();
    }

    /**
     * connects maps a Connect cluster name to its node URLs. Per-cluster results are written into
     * the shared HashMap by each inner onSuccess and published only after all have completed. An
     * empty input still succeeds, because Future.all over an empty list completes, and sets an
     * empty map.
     */
    private Future<Void> updateConnects(Map<String, Collection<String>> connects,
                                        KafkaClusterMetrics kafkaClusterMetrics) {
        Map<String, KafkaConnectDto> result = new HashMap<>();
        return Future.all(connects.entrySet().stream()
                .map(entry -> Future.all(entry.getValue().stream()
                                .map(this::updateKafkaConnectNodeState)
                                .toList())
                        .map(compositeFuture -> compositeFuture.<KafkaConnectNodeState>list().stream()
                                .filter(Objects::nonNull)
                                .filter(KafkaConnectNodeState::isActive)
                                .toList())
                        .onSuccess(nodes -> result.put(entry.getKey(), new KafkaConnectDto(entry.getKey(), entry.getValue(), nodes))))
                .toList())
                .onSuccess(results -> kafkaClusterMetrics.setConnects(result))
                .mapEmpty();
    }

    /**
     * Returns one entry per log dir path, listing each replica's partition with its size, offset
     * lag and future flag.
     */
    private Collection<LogDirInfoDto> getLogDirInfoDto(Map<String, LogDirDescription> input) {
        return input.entrySet().stream()
                .map(logDirInfo -> new LogDirInfoDto(logDirInfo.getKey(),
                        logDirInfo.getValue().replicaInfos().entrySet().stream()
                                .map(topic -> new TopicPartitionReplicaInfoDto(
                                        new TopicPartitionDto(topic.getKey().partition(), topic.getKey().topic()),
                                        new ReplicaInfoDto(topic.getValue().size(),
                                                topic.getValue().offsetLag(),
                                                topic.getValue().isFuture())))
                                .toList()))
                .toList();
    }

    /**
     * Copies each Node's fields into a KafkaBrokerState. updateCluster keys these by id, and toMap
     * there throws on duplicate ids.
     */
    private List<KafkaBrokerState> transformActiveBrokers(List<Node> nodes) {
        return nodes.stream()
                .map(node -> new KafkaBrokerState(node.hasRack(), node.getHost(), node.getId(), node.getIdString(), node.isEmpty(),
                        node.getPort(), node.rack()))
                .toList();
    }

    /**
     * A failed version request is replaced by the default state for that URL, so one unreachable
     * node does not fail its Connect cluster; the isActive filter then decides whether it is kept.
     */
    private Future<KafkaConnectNodeState> updateKafkaConnectNodeState(String url) {
        return kafkaConnectClient.getConnectClusterVersion(url)
                .map(cccv -> new KafkaConnectNodeState(url, cccv))
                .otherwise(KafkaConnectNodeState.defaultFromUrl(url));
    }

    /**
     * The whole state is serialized with JsonObject.mapFrom; any serialization error is logged and
     * answered with status 500.
     */
    private void replyApplicationState(Message<Void> message) {
        try {
            message.reply(JsonObject.mapFrom(applicationState));
            log.debug("Current application state sent successful.");
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            message.fail(500, e.getMessage());
        }
    }

    private void replyKafkaClusterApplicationState(Message<JsonObject> message) {
        try {
            // A body that does not decode into the request type throws and is answered with status
            // 500.
            KafkaClusterStateRequest kafkaClusterStateRequest = Json.decodeValue(message.body().toString(), KafkaClusterStateRequest.class);
            // An unknown cluster name gets status 404; the debug line below is written on both
            // branches.
            applicationState.getKafkaClusterState(kafkaClusterStateRequest.getKafkaClusterName())
                    .ifPresentOrElse(
                            clusterState -> message.reply(JsonObject.mapFrom(clusterState)),
                            () -> message.fail(404, "Cluster doesn't exist"));
            log.debug("Current state of kafka cluster {} sent successful.", kafkaClusterStateRequest.getKafkaClusterName());
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            message.fail(500, e.getMessage());
        }
    }

    private void replyKafkaConnectClusterApplicationState(Message<JsonObject> message) {
        try {
            KafkaConnectClusterStateRequest request = Json.decodeValue(message.body().toString(), KafkaConnectClusterStateRequest.class);
            // An empty Optional at any step answers 404: an unknown cluster, null metrics (never
            // installed or cleared by a failed round), null connects, or an unknown Connect
            // cluster name, since Optional.map turns a null result into empty.
            applicationState.getKafkaClusterState(request.getKafkaClusterName())
                    .map(KafkaClusterState::getMetrics)
                    .map(KafkaClusterMetrics::getConnects)
                    .map(connects -> connects.get(request.getKafkaConnectClusterName()))
                    .map(JsonObject::mapFrom)
                    .ifPresentOrElse(message::reply,
                            () -> message.fail(404, "Connections doesn't exist"));
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            message.fail(500, e.getMessage());
        }
    }

}
