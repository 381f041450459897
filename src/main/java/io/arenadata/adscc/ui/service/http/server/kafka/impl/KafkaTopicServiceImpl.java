/*
 * Serves topic operations for a Kafka cluster UI as Vert.x futures. Reads take a cluster state
 * snapshot from KafkaClusterService, turn it into a KafkaTopicFullInfo through findTopic (joining
 * topic configs, descriptions and partition offsets), and derive topic summaries, partition rows,
 * grouped configs or consumer group lag from it. Writes go straight to the cluster through a
 * KafkaAdminClient looked up by cluster name, which fails with KafkaClusterNotFoundException when
 * the lookup gives null. Three TTL caches front the listing and single-topic reads, and no method
 * in this class evicts them after a write.
 */
package io.arenadata.adscc.ui.service.http.server.kafka.impl;

import io.arenadata.adscc.ui.configuration.properties.ServerCacheProperties;
import io.arenadata.adscc.ui.exceptions.BadRequestException;
import io.arenadata.adscc.ui.exceptions.InternalServerException;
import io.arenadata.adscc.ui.exceptions.kafka.KafkaClusterNotFoundException;
import io.arenadata.adscc.ui.exceptions.kafka.KafkaTopicNotFoundException;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaClusterConfig;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaClusterConfigGroup;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaConsumerGroupTopicReadingState;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaTopic;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaTopicCleanupPolicy;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaTopicConfigDefinition;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaTopicConsumerGroup;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaTopicCreateRequest;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaTopicNames;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaTopicPartition;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaTopics;
import io.arenadata.adscc.ui.model.application.state.KafkaClusterMetrics;
import io.arenadata.adscc.ui.model.application.state.KafkaClusterState;
import io.arenadata.adscc.ui.model.application.state.dto.ActiveKafkaBrokerDto;
import io.arenadata.adscc.ui.model.application.state.dto.PartitionOffsetDto;
import io.arenadata.adscc.ui.model.application.state.dto.TopicPartitionReplicaInfoDto;
import io.arenadata.adscc.ui.service.cache.CacheManager;
import io.arenadata.adscc.ui.service.cache.TtlCacheService;
import io.arenadata.adscc.ui.service.http.server.kafka.KafkaClusterService;
import io.arenadata.adscc.ui.service.http.server.kafka.KafkaTopicService;
import io.arenadata.adscc.ui.service.kafka.KafkaAdminClientProvider;
import io.arenadata.adscc.ui.service.kafka.KafkaTopicConfigDefinitionProvider;
import io.arenadata.adscc.ui.utils.Utils;
import io.vertx.core.Future;
import io.vertx.kafka.admin.Config;
import io.vertx.kafka.admin.ConfigEntry;
import io.vertx.kafka.admin.ConsumerGroupDescription;
import io.vertx.kafka.admin.KafkaAdminClient;
import io.vertx.kafka.admin.NewPartitions;
import io.vertx.kafka.admin.NewTopic;
import io.vertx.kafka.admin.TopicDescription;
import io.vertx.kafka.client.common.ConfigResource;
import io.vertx.kafka.client.common.Node;
import io.vertx.kafka.client.common.TopicPartition;
import io.vertx.kafka.client.common.TopicPartitionInfo;
import io.vertx.kafka.client.consumer.OffsetAndMetadata;

import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.kafka.clients.admin.RecordsToDelete;
import org.apache.kafka.common.ConsumerGroupState;
import org.apache.kafka.common.errors.InvalidConfigurationException;
import org.apache.kafka.common.errors.TopicExistsException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
@SuppressWarnings("checkstyle:MagicNumber")
public class KafkaTopicServiceImpl implements KafkaTopicService {
    private static final Logger log = LoggerFactory.getLogger(KafkaTopicServiceImpl.class);
    /**
     * Display groups for the config view: getConfigs emits one group per key, holding only the
     * listed names that the topic actually has, and collects every unlisted config into a trailing
     * "Others" group.
     */
    private static final Map<String, Collection<String>> CONFIG_GROUPS = Map.of(
            "Storage", Set.of(
                    "retention.ms",
                    "retention.bytes",
                    "delete.retention.ms",
                    "cleanup.policy",
                    "compression.type",
                    "segment.bytes",
                    "message.format.version",
                    "max.compaction.lag.ms",
                    "file.delete.delay.ms",
                    "max.message.bytes",
                    "min.compaction.lag.ms",
                    "message.timestamp.type",
                    "segment.ms",
                    "message.timestamp.difference.max.ms"
            ),
            "Replication", Set.of(
                    "leader.replication.throttled.replicas",
                    "min.insync.replicas",
                    "follower.replication.throttled.replicas",
                    "unclean.leader.election.enable"
            ),
            "Storage Performance", Set.of(
                    "message.downconversion.enable",
                    "segment.jitter.ms",
                    "flush.ms",
                    "flush.messages",
                    "min.cleanable.dirty.ratio",
                    "index.interval.bytes",
                    "segment.index.bytes"
            )
    );
    /**
     * Union of all grouped config names, so getConfigs can tell in one lookup whether an entry
     * belongs to no group and must go to "Others".
     */
    private static final Collection<String> GROUP_CONFIGS = CONFIG_GROUPS.values().stream()
            .flatMap(Collection::stream)
            .collect(Collectors.toUnmodifiableSet());
    /**
     * Topic config keys written by getNewTopic when creating a topic and read back by
     * KafkaTopicFullInfo when building a KafkaTopic.
     */
    private static final String TOPIC_MIN_SYNC_REPLICAS_CONFIG = "min.insync.replicas";
    private static final String TOPIC_CLEANUP_POLICY_CONFIG = "cleanup.policy";
    private static final String TOPIC_RETENTION_MS_CONFIG = "retention.ms";
    private static final String TOPIC_RETENTION_BYTES_CONFIG = "retention.bytes";
    private static final String TOPIC_LOCAL_RETENTION_MS_CONFIG = "local.retention.ms";
    private static final String TOPIC_LOCAL_RETENTION_BYTES_CONFIG = "local.retention.bytes";
    private static final String TOPIC_TIERED_STORAGE_ENABLED_CONFIG = "remote.storage.enable";
    private final KafkaClusterService kafkaClusterService;
    private final KafkaAdminClientProvider kafkaAdminClientProvider;
    private final KafkaTopicConfigDefinitionProvider kafkaTopicConfigDefinitionProvider;
    /**
     * Keyed by cluster and user; holds the whole KafkaTopics result of getKafkaTopics.
     */
    private final TtlCacheService<KafkaTopics> topicsAllCache;
    /**
     * Keyed by cluster and user; holds the full sorted name list, so prefix and limit filtering in
     * getNames runs on the cached list.
     */
    private final TtlCacheService<List<String>> topicNamesAllCache;
    /**
     * Keyed by cluster and topic name, with no user in the key.
     */
    private final TtlCacheService<KafkaTopic> topicCache;

    /**
     * Builds the three caches with the same TTL taken from ServerCacheProperties and registers
     * each one with the CacheManager, so it can reach all of them.
     */
    public KafkaTopicServiceImpl(
            KafkaClusterService kafkaClusterService,
            KafkaAdminClientProvider kafkaAdminClientProvider,
            KafkaTopicConfigDefinitionProvider kafkaTopicConfigDefinitionProvider,
            CacheManager cacheManager,
            ServerCacheProperties serverCacheProperties
    ) {
        this.kafkaClusterService = kafkaClusterService;
        this.kafkaAdminClientProvider = kafkaAdminClientProvider;
        this.kafkaTopicConfigDefinitionProvider = kafkaTopicConfigDefinitionProvider;
        this.topicsAllCache = new TtlCacheService<>("kafkaTopics.all", serverCacheProperties.getKafkaTopicsTtlMs());
        this.topicNamesAllCache = new TtlCacheService<>(
                "kafkaTopicNames.all",
                serverCacheProperties.getKafkaTopicsTtlMs()
        );
        this.topicCache = new TtlCacheService<>("kafkaTopic.byName", serverCacheProperties.getKafkaTopicsTtlMs());
        cacheManager.register(topicsAllCache);
        cacheManager.register(topicNamesAllCache);
        cacheManager.register(topicCache);
    }

    @Override
    public Future<KafkaTopics> getAll(String clusterName, String username) {
        // The user is part of the key because the cluster state is fetched for that user, so each
        // user's topic list is cached separately.
        String key = clusterName + "|" + username;
        return topicsAllCache.get(key, () -> kafkaClusterService.getKafkaClusterState(clusterName, username)
                .map(this::getKafkaTopics));
    }

    @Override
    public Future<KafkaTopicNames> getNames(String clusterName, String username, String prefix, int limit) {
        // A null prefix becomes the empty string, which the filter below treats as "no filter".
        String normalizedPrefix = normalizePrefix(prefix);
        String key = clusterName + "|" + username;
        return topicNamesAllCache
                .get(key, () -> kafkaClusterService.getKafkaClusterState(clusterName, username)
                        .map(this::getKafkaTopicNames))
                .map(topicNames -> {
                    KafkaTopicNames result = new KafkaTopicNames();
                    result.setTopics(
                            topicNames.stream()
                                    .filter(topicName -> normalizedPrefix.isEmpty() || topicName.startsWith(normalizedPrefix))
                                    .limit(limit)
                                    .toList());
                    return result;
                });
    }

    @Override
    public Future<KafkaTopic> get(String clusterName, String topicName) {
        // Uses the single-argument cluster state lookup, so the cache key needs only cluster and
        // topic. Exceptions thrown by findTopic (state not yet loaded, unknown topic) inside map
        // turn into a failed future.
        String key = clusterName + "|" + topicName;
        return topicCache.get(key, () -> kafkaClusterService.getKafkaClusterState(clusterName)
                .map(kafkaClusterState -> findTopic(kafkaClusterState, topicName))
                .map(KafkaTopicFullInfo::getKafkaTopic));
    }

    @Override
    public Future<Void> create(String clusterName, KafkaTopicCreateRequest createTopicRequest) {
        // Admin failures are mapped by type: an existing topic or an invalid configuration becomes
        // BadRequestException, and anything else becomes InternalServerException. Throwing inside
        // otherwise makes the returned future fail with the mapped exception.
        return Optional.ofNullable(kafkaAdminClientProvider.get(clusterName))
                .map(client -> client.createTopics(List.of(getNewTopic(createTopicRequest)))
                        .otherwise(e -> {
                            if (e instanceof TopicExistsException || e instanceof InvalidConfigurationException) {
                                throw new BadRequestException(e.getMessage());
                            } else {
                                throw new InternalServerException(e.getMessage());
                            }
                        }))
                .orElseGet(() -> Future.failedFuture(new KafkaClusterNotFoundException(clusterName)));
    }

    @Override
    public Future<Collection<KafkaClusterConfigGroup>> getConfigs(String clusterName, String topicName) {
        // Not cached; each call groups the configs of a fresh cluster state snapshot.
        return kafkaClusterService.getKafkaClusterState(clusterName)
                .map(kafkaClusterState -> findTopic(kafkaClusterState, topicName))
                .map(KafkaTopicFullInfo::getConfigs)
                .map(this::getConfigs);
    }

    @Override
    public Future<Void> delete(String clusterName, String topicName) {
        // Deletes the topic through the admin client; only success is logged, and failures pass
        // through in the returned future unchanged.
        return Optional.ofNullable(kafkaAdminClientProvider.get(clusterName))
                .map(client -> client.deleteTopics(List.of(topicName))
                        .onSuccess(ignored -> log.debug("Topic {} from cluster {} has been deleted", topicName,
                                clusterName)))
                .orElseGet(() -> Future.failedFuture(new KafkaClusterNotFoundException(clusterName)));
    }

    @Override
    public Future<Void> clear(String clusterName, String topicName) {
        // Unlike create and delete, an unknown cluster here throws KafkaClusterNotFoundException
        // directly to the caller instead of returning a failed future. Records are deleted up to
        // each partition's latest offset as recorded in the snapshot, so records written after the
        // snapshot was taken stay in the topic.
        return Optional.ofNullable(kafkaAdminClientProvider.get(clusterName))
                .map(client -> kafkaClusterService.getKafkaClusterState(clusterName)
                        .map(state -> getRecordsToDelete(state, topicName)
                                .orElseThrow(() -> new BadRequestException("Topic description doesn't exist")))
                        .compose(records -> client.deleteRecords(records).<Void>mapEmpty()))
                .orElseThrow(() -> new KafkaClusterNotFoundException(clusterName));
    }

    /**
     * Returns empty when the snapshot has no offsets map, no offsets for the topic, no
     * descriptions map or no description for the topic; clear turns that into BadRequestException.
     * Partitions missing from the offsets map are skipped. Example: partitions 0, 1 and 2 with
     * offsets only for 0 (latest 50) and 2 (latest 80) give {topic-0: before 50, topic-2: before
     * 80}.
     */
    private Optional<Map<TopicPartition, RecordsToDelete>> getRecordsToDelete(KafkaClusterState state, String topicName) {
        return Optional.ofNullable(state.getTopicPartitionOffsets())
                .map(offsets -> offsets.get(topicName))
                .flatMap(offsets -> Optional.ofNullable(state.getTopicDescriptions())
                        .map(descriptions -> descriptions.get(topicName))
                        .map(description -> description.getPartitions().stream()
                                .map(TopicPartitionInfo::getPartition)
                                .filter(offsets::containsKey)
                                .collect(Collectors.toMap(
                                        partition -> new TopicPartition(topicName, partition),
                                        partition -> RecordsToDelete.beforeOffset(offsets.get(partition).getLatest())
                                ))
                        ));
    }

    @Override
    public Future<Void> updateConfigs(String clusterName, String topicName, Collection<KafkaClusterConfig> configs) {
        // Sends only the given name and value pairs as the topic's config. An unknown cluster
        // throws directly instead of returning a failed future.
        return Optional.ofNullable(kafkaAdminClientProvider.get(clusterName)).map(
                kafkaAdminClient -> kafkaAdminClient.alterConfigs(
                        Map.of(new ConfigResource(org.apache.kafka.common.config.ConfigResource.Type.TOPIC, topicName),
                                new Config(configs.stream()
                                        .map(config -> new ConfigEntry(config.getName(), config.getValue()))
                                        .toList()))
                )
        ).orElseThrow(() -> new KafkaClusterNotFoundException(clusterName));
    }

    @Override
    public Future<Collection<KafkaTopicPartition>> getPartitions(String clusterName, String topicName) {
        return kafkaClusterService.getKafkaClusterState(clusterName)
                .map(kafkaClusterState -> findTopic(kafkaClusterState, topicName))
                .map(this::getKafkaTopicPartitions);
    }

    @Override
    public Future<Void> setPartitionsCount(String clusterName, String topicName, int newPartitionsCount) {
        // Reads the current partition count from the cluster snapshot first, then decides in
        // setPartitionsCountInternal whether the admin client is called at all.
        return getPartitionsCount(clusterName, topicName)
                .flatMap(partitionsCount -> setPartitionsCountInternal(
                        clusterName, topicName, partitionsCount, newPartitionsCount
                ));
    }

    @Override
    public Future<Collection<KafkaTopicConsumerGroup>> getConsumerGroups(String clusterName, String topicName) {
        return kafkaClusterService.getKafkaClusterState(clusterName)
                .map(kafkaClusterState -> getKafkaTopicConsumerGroups(topicName, kafkaClusterState));
    }

    @Override
    public Future<Collection<KafkaTopicConfigDefinition>> getConfigDefinitions(String clusterName) {
        return kafkaTopicConfigDefinitionProvider.provide(clusterName);
    }

    /**
     * A topic without a description yields an empty list. A partition missing from the offsets map
     * still gets a row, with null offsets and count.
     */
    private Collection<KafkaTopicPartition> getKafkaTopicPartitions(KafkaTopicFullInfo info) {
        var offsets = Optional.ofNullable(info.getPartitionOffsets());
        return Optional.ofNullable(info.getDescription())
                .map(topicDescription -> topicDescription.getPartitions().stream()
                        .map(partition -> getKafkaTopicPartition(partition,
                                offsets.map(partitions -> partitions.get(partition.getPartition()))
                        ))
                        .toList()
                )
                .orElseGet(List::of);
    }

    private KafkaTopicPartition getKafkaTopicPartition(
            TopicPartitionInfo partition,
            Optional<PartitionOffsetDto> partitionOffsets
    ) {
        // The message count is latest minus earliest offset. Example: earliest 10 and latest 25
        // give 15. Replicas are listed as broker ids.
        return new KafkaTopicPartition(
                partition.getPartition(),
                partitionOffsets.map(PartitionOffsetDto::getEarliest).orElse(null),
                partitionOffsets.map(PartitionOffsetDto::getLatest).orElse(null),
                partitionOffsets.map(partitionOffset -> partitionOffset.getLatest() - partitionOffset.getEarliest())
                        .orElse(null),
                partition.getReplicas().stream().map(Node::getId).toList()
        );
    }

    /**
     * Topics are enumerated from the keys of the metrics' topic config map, the same map findTopic
     * uses to decide whether a topic exists. The partition total counts only topics that have a
     * description. Example: topics with 3 and 1 partitions plus one without a description give
     * count 3 and 4 partitions.
     */
    @SuppressWarnings("checkstyle:CyclomaticComplexity")
    private KafkaTopics getKafkaTopics(KafkaClusterState kafkaClusterState) {
        var metrics = kafkaClusterState.getMetrics();
        if (metrics == null) {
            // Thrown inside the cluster state future's map, so the caller sees a failed future.
            throw new BadRequestException("Cluster state has not yet been updated");
        }
        Collection<KafkaTopicFullInfo> topics = metrics.getTopicConfigs().keySet()
                .stream()
                .map(topicName -> findTopic(kafkaClusterState, topicName)).toList();
        return new KafkaTopics(topics.size(),
                topics.stream()
                        .map(KafkaTopicFullInfo::getDescription)
                        .filter(Objects::nonNull)
                        .mapToInt(description -> description.getPartitions().size())
                        .sum(),
                topics.stream()
                        .map(KafkaTopicFullInfo::getKafkaTopic)
                        .toList());
    }

    /**
     * Same topic source as getKafkaTopics, sorted in natural string order so prefix filtering and
     * the limit in getNames return a stable slice.
     */
    private List<String> getKafkaTopicNames(KafkaClusterState kafkaClusterState) {
        var metrics = kafkaClusterState.getMetrics();
        if (metrics == null) {
            throw new BadRequestException("Cluster state has not yet been updated");
        }
        return metrics.getTopicConfigs().keySet().stream()
                .sorted()
                .toList();
    }

    private String normalizePrefix(String prefix) {
        return Optional.ofNullable(prefix).orElse("");
    }

    /**
     * Copies additionalConfigs into a new HashMap, so the request's map is not modified;
     * additionalConfigs must therefore be non-null. The typed request fields are put after the
     * copy and override matching keys. Example: additionalConfigs retention.ms=1000 with
     * retentionTime 5000 sends retention.ms=5000. Null typed fields leave any value from
     * additionalConfigs in place.
     */
    private NewTopic getNewTopic(KafkaTopicCreateRequest createTopicRequest) {
        var result = new NewTopic(createTopicRequest.getName(), createTopicRequest.getPartitionsCount(),
                createTopicRequest.getReplicationFactor().shortValue());
        Map<String, String> configs = new HashMap<>(createTopicRequest.getAdditionalConfigs());
        Optional.ofNullable(createTopicRequest.getMinSyncReplicas())
                .ifPresent(value -> configs.put(TOPIC_MIN_SYNC_REPLICAS_CONFIG, value.toString()));
        Optional.ofNullable(createTopicRequest.getCleanupPolicy())
                .ifPresent(value -> configs.put(TOPIC_CLEANUP_POLICY_CONFIG, value.toString()));
        Optional.ofNullable(createTopicRequest.getRetentionTime())
                .ifPresent(value -> configs.put(TOPIC_RETENTION_MS_CONFIG, value.toString()));
        Optional.ofNullable(createTopicRequest.getRetentionBytes())
                .ifPresent(value -> configs.put(TOPIC_RETENTION_BYTES_CONFIG, value.toString()));
        result.setConfig(configs);
        return result;
    }

    /**
     * Groups are looked up by config name and sorted by group name (Replication, Storage, Storage
     * Performance). A group is present even when the topic has none of its configs, and then holds
     * an empty list. Entries inside each group are sorted by name. The collected list is mutable
     * so "Others" can be appended after sorting, which keeps it last.
     */
    private Collection<KafkaClusterConfigGroup> getConfigs(Map<String, ConfigEntry> configs) {
        Collection<KafkaClusterConfigGroup> result = CONFIG_GROUPS.entrySet().stream()
                .map(entry -> new KafkaClusterConfigGroup(
                        entry.getKey(),
                        entry.getValue().stream()
                                .map(configName -> Optional.ofNullable(configs.get(configName))
                                        .map(configEntry -> new KafkaClusterConfig(configEntry.getName(),
                                                configEntry.getValue())))
                                .filter(Optional::isPresent)
                                .map(Optional::get)
                                .sorted(Comparator.comparing(KafkaClusterConfig::getName))
                                .toList()))
                .sorted(Comparator.comparing(KafkaClusterConfigGroup::getName))
                .collect(Collectors.toList());
        // "Others" is chosen by each entry's own name rather than by its map key, and it is added
        // only when at least one such entry exists.
        List<KafkaClusterConfig> otherConfigs = configs.values().stream()
                .filter(configEntry -> !GROUP_CONFIGS.contains(configEntry.getName()))
                .map(configEntry -> new KafkaClusterConfig(configEntry.getName(), configEntry.getValue()))
                .sorted(Comparator.comparing(KafkaClusterConfig::getName))
                .toList();
        if (!otherConfigs.isEmpty()) {
            result.add(new KafkaClusterConfigGroup("Others", otherConfigs));
        }
        return result;
    }

    /**
     * Builds the list in two passes. First, consumer groups from the metrics whose members are
     * assigned partitions of this topic are marked IN_PROGRESS, and their lag covers only those
     * assigned partitions; groups with no assignment on the topic are dropped. Second, groups that
     * have committed offsets for the topic but were not found in the first pass are marked
     * STOPPED, and their lag covers every partition they have committed.
     */
    @SuppressWarnings("checkstyle:CyclomaticComplexity")
    private Collection<KafkaTopicConsumerGroup> getKafkaTopicConsumerGroups(
            String topicName,
            KafkaClusterState kafkaClusterState
    ) {
        KafkaTopicFullInfo topic = findTopic(kafkaClusterState, topicName);
        // The assigned partitions are merged across all members into a set, so a partition
        // appearing in two members' assignments counts once in the lag.
        Collection<KafkaTopicConsumerGroup> consumerGroups = topic.getMetrics().getConsumerGroups().values().stream()
                .map(consumerGroup -> Optional.of(consumerGroup.getMembers().stream()
                                .flatMap(memberDescription -> memberDescription.getAssignment().getTopicPartitions()
                                        .stream())
                                .filter(topicPartition -> topicPartition.getTopic().equals(topicName))
                                .map(TopicPartition::getPartition)
                                .collect(Collectors.toUnmodifiableSet()))
                        .filter(partitions -> !partitions.isEmpty())
                        .map(partitions -> new KafkaTopicConsumerGroup(consumerGroup.getGroupId(),
                                getConsumerGroupLag(kafkaClusterState, topic, consumerGroup.getGroupId(), partitions),
                                Utils.getKafkaConsumerGroupState(consumerGroup.getState()),
                                KafkaConsumerGroupTopicReadingState.IN_PROGRESS)))
                .filter(Optional::isPresent)
                .map(Optional::get)
                .collect(Collectors.toList());
        // Ids from the first pass, used so that no group is listed twice when it also has
        // committed offsets.
        Set<String> consumerGroupNames = consumerGroups.stream()
                .map(KafkaTopicConsumerGroup::getId)
                .collect(Collectors.toUnmodifiableSet());
        // Groups with committed offsets for the topic but no member currently assigned to it
        Optional.ofNullable(kafkaClusterState.getConsumerGroupTopicPartitionOffsets())
                .map(consumerGroupMap -> consumerGroupMap.entrySet().stream()
                        .filter(entry -> !consumerGroupNames.contains(entry.getKey())
                                && entry.getValue().containsKey(topicName))
                        .map(entry -> {
                            // A group with committed offsets but no description in the metrics is
                            // reported as DEAD.
                            var state = Optional.ofNullable(topic.getMetrics().getConsumerGroups().get(entry.getKey()))
                                    .map(ConsumerGroupDescription::getState)
                                    .orElse(ConsumerGroupState.DEAD);
                            // Lag is null when the topic has no partition offsets. The committed
                            // offsets for the topic are used both as the consumer offsets and as
                            // the partition set, because the filter above guarantees the topic key
                            // exists.
                            return new KafkaTopicConsumerGroup(
                                    entry.getKey(),
                                    Optional.ofNullable(topic.getPartitionOffsets())
                                            .map(topicPartitionMap -> getConsumerGroupLag(
                                                    Optional.of(topicPartitionMap),
                                                    Optional.ofNullable(entry.getValue().get(topicName)),
                                                    entry.getValue().get(topicName).keySet()))
                                            .orElse(null),
                                    Utils.getKafkaConsumerGroupState(state),
                                    KafkaConsumerGroupTopicReadingState.STOPPED
                            );
                        })
                        .toList())
                .ifPresent(consumerGroups::addAll);
        return consumerGroups;
    }

    /**
     * Returns null when the topic has no partition offsets, the snapshot has no consumer offsets
     * map, or the group is absent from it. If the group exists but has committed nothing for this
     * topic, each partition's lag is its full latest offset.
     */
    private Long getConsumerGroupLag(
            KafkaClusterState kafkaClusterState,
            KafkaTopicFullInfo topic,
            String groupId,
            Collection<Integer> partitions
    ) {
        return topic.getPartitionOffsets() == null
                ? null
                : Optional.ofNullable(kafkaClusterState.getConsumerGroupTopicPartitionOffsets())
                .map(groupsConsumerOffsets -> groupsConsumerOffsets.get(groupId))
                .map(groupConsumerOffsets -> getConsumerGroupLag(
                        Optional.ofNullable(topic.getPartitionOffsets()),
                        Optional.ofNullable(groupConsumerOffsets.get(topic.getName())),
                        partitions))
                .orElse(null);
    }

    // A partition without a committed offset counts with its whole latest offset as lag
    private Long getConsumerGroupLag(
            Optional<Map<Integer, PartitionOffsetDto>> topicsOffsetMap,
            Optional<Map<Integer, OffsetAndMetadata>> topicConsumerOffsets,
            Collection<Integer> partitions
    ) {
        // Example: partitions {0, 1} with latest 100 and 40, committed 90 on partition 0 and
        // nothing on 1 give 10 + 40 = 50. A committed offset beyond latest is clamped to 0 lag,
        // and a partition with no topic offset adds 0.
        return partitions.stream()
                .mapToLong(partition -> topicsOffsetMap.map(topicOffsets -> topicOffsets.get(partition))
                        .map(PartitionOffsetDto::getLatest)
                        .map(topicOffset -> topicConsumerOffsets
                                .map(partitionConsumerOffsets -> partitionConsumerOffsets.get(partition))
                                .map(OffsetAndMetadata::getOffset)
                                .map(consumerOffset -> topicOffset - consumerOffset)
                                .map(lag -> lag < 0 ? 0L : lag)
                                .orElse(topicOffset))
                        .orElse(0L))
                .sum();
    }

    /**
     * A topic exists only if the metrics hold configs for it. Its description and partition
     * offsets may still be null, and every consumer of KafkaTopicFullInfo handles that. The
     * exceptions thrown here run inside Future.map at every call site, so they reach callers as
     * failed futures.
     */
    private KafkaTopicFullInfo findTopic(KafkaClusterState cluster, String topicName) {
        var metrics = cluster.getMetrics();
        if (metrics == null) {
            throw new BadRequestException("Cluster state has not yet been updated");
        }
        Map<String, ConfigEntry> configs = metrics.getTopicConfigs().get(topicName);
        if (configs == null) {
            throw new KafkaTopicNotFoundException(topicName);
        }
        return new KafkaTopicFullInfo(
                topicName,
                cluster.getTopicDescriptions() != null ? cluster.getTopicDescriptions().get(topicName) : null,
                metrics,
                configs,
                cluster.getTopicPartitionOffsets() != null ? cluster.getTopicPartitionOffsets().get(topicName) : null
        );
    }

    /**
     * Fails with IllegalArgumentException when the topic has configs but no description, so the
     * partition count is unknown.
     */
    private Future<Integer> getPartitionsCount(String clusterName, String topicName) {
        return kafkaClusterService.getKafkaClusterState(clusterName)
                .map(kafkaClusterState -> findTopic(kafkaClusterState, topicName))
                .map(KafkaTopicFullInfo::getPartitionsCount)
                .map(maybeCount -> maybeCount.orElseThrow(
                        () -> new IllegalArgumentException("Cluster state not yet initialized")
                ));
    }

    /**
     * Example: current 3, requested 3 succeeds without calling the cluster; requested 2 fails with
     * BadRequestException; requested 5 asks the cluster for 5 partitions in total. The cluster
     * lookup happens only after both checks.
     */
    private Future<Void> setPartitionsCountInternal(
            String clusterName,
            String topicName,
            int currentPartitionsCount,
            int newPartitionsCount
    ) {
        if (currentPartitionsCount == newPartitionsCount) {
            return Future.succeededFuture();
        }
        if (currentPartitionsCount > newPartitionsCount) {
            return Future.failedFuture(new BadRequestException(
                    "The number of topic partitions should be greater than the current one: "
                            + currentPartitionsCount
            ));
        }
        return Optional.ofNullable(kafkaAdminClientProvider.get(clusterName))
                .map(client -> setPartitionsCountInternal(client, topicName, newPartitionsCount))
                .orElseGet(() -> Future.failedFuture(new KafkaClusterNotFoundException(clusterName)));
    }

    /**
     * NewPartitions takes the new total count, not an increment. The null assignment lets the
     * brokers choose replica placement for the added partitions.
     */
    private Future<Void> setPartitionsCountInternal(KafkaAdminClient adminClient, String topicName,
                                                    int newPartitionsCount) {
        return adminClient.createPartitions(
                Map.of(topicName, new NewPartitions(newPartitionsCount, null))
        );
    }

    /**
     * Snapshot view of one topic built by findTopic. Name, configs and metrics are always set;
     * description and partitionOffsets are null when the cluster state has no entry for the topic.
     * The metrics are cluster-wide, which is why consumer groups and broker log dirs must be
     * filtered by topic name.
     */
    private static class KafkaTopicFullInfo {
        private final String name;
        private final TopicDescription description;
        private final KafkaClusterMetrics metrics;
        private final Map<String, ConfigEntry> configs;
        private final Map<Integer, PartitionOffsetDto> partitionOffsets;

        /**
         * A missing description reports the topic as not internal, and a missing
         * remote.storage.enable config reports tiered storage as disabled.
         */
        public KafkaTopic getKafkaTopic() {
            return new KafkaTopic(
                    name,
                    getMessageCount(),
                    description != null && description.isInternal(),
                    getSize(),
                    getCleanupPolicy(),
                    getConfigLongValue(TOPIC_RETENTION_MS_CONFIG),
                    getConfigLongValue(TOPIC_RETENTION_BYTES_CONFIG),
                    getPartitions(),
                    getReplicas(),
                    getConfigBooleanValue(TOPIC_TIERED_STORAGE_ENABLED_CONFIG),
                    getConfigLongValue(TOPIC_LOCAL_RETENTION_MS_CONFIG),
                    getConfigLongValue(TOPIC_LOCAL_RETENTION_BYTES_CONFIG)
            );
        }

        /**
         * Null when the config is absent. A present value that is not a whole number makes
         * Long.parseLong throw NumberFormatException, which fails the surrounding future. Example:
         * "-1" parses to -1.
         */
        private Long getConfigLongValue(String configName) {
            return Optional.ofNullable(configs.get(configName))
                    .map(config -> Long.parseLong(config.getValue()))
                    .orElse(null);
        }

        /**
         * Boolean.parseBoolean gives true only for "true" in any letter case; any other value and
         * an absent config give false.
         */
        private boolean getConfigBooleanValue(String configName) {
            return Optional.ofNullable(configs.get(configName))
                    .map(config -> Boolean.parseBoolean(config.getValue()))
                    .orElse(false);
        }

        /**
         * Null rather than empty when there is no description, so callers can tell "unknown" apart
         * from zero partitions.
         */
        private List<Integer> getPartitions() {
            if (description == null) {
                return null;
            }
            return description.getPartitions().stream().map(TopicPartitionInfo::getPartition).toList();
        }

        private Optional<Integer> getPartitionsCount() {
            return Optional.ofNullable(description).map(desc -> desc.getPartitions().size());
        }

        /**
         * Reports the largest replica list over all partitions. Example: partitions with 3, 3 and
         * 2 replicas give 3. A description with no partitions gives 0, and a missing description
         * gives null.
         */
        private Integer getReplicas() {
            if (description == null) {
                return null;
            }
            return description.getPartitions().stream()
                    .mapToInt(info -> info.getReplicas().size())
                    .max()
                    .orElse(0);
        }

        /**
         * The value is upper-cased and matched to an enum constant. Any value that matches no
         * constant, including a combined list such as "compact,delete", and an absent config both
         * give UNKNOWN.
         */
        private KafkaTopicCleanupPolicy getCleanupPolicy() {
            return Optional.ofNullable(configs)
                    .map(value -> value.get(TOPIC_CLEANUP_POLICY_CONFIG))
                    .map(config -> {
                        try {
                            return KafkaTopicCleanupPolicy.valueOf(config.getValue().toUpperCase());
                        } catch (Exception e) {
                            return KafkaTopicCleanupPolicy.UNKNOWN;
                        }
                    })
                    .orElse(KafkaTopicCleanupPolicy.UNKNOWN);
        }

        /**
         * Sums the sizes of every replica of the topic on all active brokers, so replicated data
         * counts once per copy. Example: 2 partitions of 100 bytes each with 3 replicas give 600.
         */
        private Long getSize() {
            return Optional.ofNullable(getReplicaInfoDtos())
                    .map(list -> list.stream().mapToLong(replicaInfo -> replicaInfo.getReplicaInfo().getSize()).sum())
                    .orElse(null);
        }

        /**
         * Null when there are no offsets. Otherwise each partition adds latest minus earliest.
         * Example: offsets 0..100 and 50..70 give 100 + 20 = 120.
         */
        private Long getMessageCount() {
            return Optional.ofNullable(partitionOffsets)
                    .map(value -> value.values().stream()
                            .mapToLong(offsets -> offsets.getLatest() - offsets.getEarliest())
                            .sum())
                    .orElse(null);
        }

        /**
         * Walks every active broker's log dirs and keeps the replica infos whose partition belongs
         * to this topic by name.
         */
        private List<TopicPartitionReplicaInfoDto> getReplicaInfoDtos() {
            return metrics.getActiveBrokers().values().stream()
                    .map(ActiveKafkaBrokerDto::getLogDirInfoDto)
                    .flatMap(Collection::stream)
                    .flatMap(log -> log.getReplicaInfos().stream()
                            .filter(info -> Objects.equals(info.getTopicPartition().getTopic(), name)))
                    .toList();
        }

        public KafkaTopicFullInfo(
                String name,
                TopicDescription description,
                KafkaClusterMetrics metrics,
                Map<String, ConfigEntry> configs,
                Map<Integer, PartitionOffsetDto> partitionOffsets
        ) {
            this.name = name;
            this.description = description;
            this.metrics = metrics;
            this.configs = configs;
            this.partitionOffsets = partitionOffsets;
        }

        public String getName() {
            return name;
        }

        public TopicDescription getDescription() {
            return description;
        }

        public KafkaClusterMetrics getMetrics() {
            return metrics;
        }

        public Map<String, ConfigEntry> getConfigs() {
            return configs;
        }

        public Map<Integer, PartitionOffsetDto> getPartitionOffsets() {
            return partitionOffsets;
        }
    }
}
