/*
 * Serves consumer-group listings and details for a Kafka cluster, and deletes groups or changes
 * their committed offsets. Read calls go through a TTL cache, fetch a KafkaClusterState snapshot
 * from KafkaClusterService, and turn its group descriptions, committed offsets and latest topic
 * offsets into model objects. Lag is always the latest topic offset minus the committed group
 * offset, floored at zero. A topic with committed offsets but no assigned member is reported as
 * STOPPED. Write calls go straight to the cluster's KafkaAdminClient and are not reflected in the
 * caches.
 */
package io.arenadata.adscc.ui.service.http.server.kafka.impl;

import io.arenadata.adscc.ui.configuration.properties.ServerCacheProperties;
import io.arenadata.adscc.ui.exceptions.BadRequestException;
import io.arenadata.adscc.ui.exceptions.kafka.KafkaClusterNotFoundException;
import io.arenadata.adscc.ui.exceptions.kafka.KafkaConsumerGroupNotFoundException;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaConsumerGroup;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaConsumerGroupDetails;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaConsumerGroupState;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaConsumerGroupTopic;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaConsumerGroupTopicPartition;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaConsumerGroupTopicReadingState;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaConsumerGroups;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.PartitionOffset;
import io.arenadata.adscc.ui.model.application.state.ConsumerGroupMap;
import io.arenadata.adscc.ui.model.application.state.KafkaClusterMetrics;
import io.arenadata.adscc.ui.model.application.state.KafkaClusterState;
import io.arenadata.adscc.ui.model.application.state.PartitionOffsetMap;
import io.arenadata.adscc.ui.model.application.state.TopicPartitionOffsetMap;
import io.arenadata.adscc.ui.model.application.state.dto.PartitionOffsetDto;
import io.arenadata.adscc.ui.service.cache.CacheManager;
import io.arenadata.adscc.ui.service.cache.TtlCacheService;
import io.arenadata.adscc.ui.service.http.server.kafka.KafkaClusterService;
import io.arenadata.adscc.ui.service.http.server.kafka.KafkaConsumerGroupService;
import io.arenadata.adscc.ui.service.kafka.KafkaAdminClientProvider;
import io.arenadata.adscc.ui.utils.Utils;
import io.vertx.core.Future;
import io.vertx.kafka.admin.ConsumerGroupDescription;
import io.vertx.kafka.admin.KafkaAdminClient;
import io.vertx.kafka.admin.MemberDescription;
import io.vertx.kafka.admin.TopicDescription;
import io.vertx.kafka.client.common.TopicPartition;
import io.vertx.kafka.client.common.TopicPartitionInfo;
import io.vertx.kafka.client.consumer.OffsetAndMetadata;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import org.apache.commons.lang3.tuple.Pair;
import org.apache.kafka.common.errors.GroupIdNotFoundException;
import org.springframework.stereotype.Service;

import static java.util.stream.Collectors.collectingAndThen;
import static java.util.stream.Collectors.groupingBy;
import static java.util.stream.Collectors.toList;
import static java.util.stream.Collectors.toMap;
import static java.util.stream.Collectors.toUnmodifiableSet;

@Service
public class KafkaConsumerGroupServiceImpl implements KafkaConsumerGroupService {
    /**
     * Supplies cluster state snapshots; its user-scoped and cluster-wide variants feed the
     * matching caches below.
     */
    private final KafkaClusterService kafkaClusterService;
    /**
     * Returns the admin client for a cluster name, or null when none is known; each write method
     * checks for that null.
     */
    private final KafkaAdminClientProvider kafkaAdminClientProvider;

    /**
     * Keyed by "cluster|user", holding the whole group list with its counts.
     */
    private final TtlCacheService<KafkaConsumerGroups> consumerGroupsCache;
    /**
     * Keyed by "cluster|group|user", for details built from user-scoped cluster state.
     */
    private final TtlCacheService<KafkaConsumerGroupDetails> consumerGroupDetailsUserCache;
    /**
     * Keyed by "cluster|group", for details built from cluster-wide state, so these entries are
     * never shared with user-scoped ones.
     */
    private final TtlCacheService<KafkaConsumerGroupDetails> consumerGroupDetailsCache;

    public KafkaConsumerGroupServiceImpl(KafkaClusterService kafkaClusterService,
                                         KafkaAdminClientProvider kafkaAdminClientProvider,
                                         CacheManager cacheManager,
                                         ServerCacheProperties serverCacheProperties) {
        this.kafkaClusterService = kafkaClusterService;
        this.kafkaAdminClientProvider = kafkaAdminClientProvider;

        // All three caches take their TTL from the same consumer-groups property.
        this.consumerGroupsCache = new TtlCacheService<>("consumerGroups.byClusterAndUser",
                serverCacheProperties.getConsumerGroupsTtlMs());
        this.consumerGroupDetailsUserCache = new TtlCacheService<>("consumerGroupDetails.byClusterAndConsumerGroupAndUser",
                serverCacheProperties.getConsumerGroupsTtlMs()); // TODO: own property?
        this.consumerGroupDetailsCache = new TtlCacheService<>("consumerGroupDetails.byClusterAndConsumerGroup",
                serverCacheProperties.getConsumerGroupsTtlMs()); // TODO: own property?

        // Registration hands the three caches to the shared CacheManager.
        cacheManager.register(consumerGroupsCache);
        cacheManager.register(consumerGroupDetailsUserCache);
        cacheManager.register(consumerGroupDetailsCache);
    }

    /**
     * The cache key joins cluster and user with a pipe, for example cluster "c1" and user "u1"
     * give "c1|u1". The loader maps the user's cluster state into the list and its counts.
     */
    @Override
    public Future<KafkaConsumerGroups> getAll(String clusterName, String username) {
        String key = clusterName + "|" + username;
        return consumerGroupsCache.get(key,
                () -> kafkaClusterService.getKafkaClusterState(clusterName, username).map(this::getKafkaConsumerGroups));
    }

    /**
     * Details for one group as seen by one user; the group name is part of the key so each group
     * is cached on its own.
     */
    @Override
    public Future<KafkaConsumerGroupDetails> get(String clusterName, String consumerGroupName, String username) {
        String key = clusterName + "|" + consumerGroupName + "|" + username;
        return consumerGroupDetailsUserCache.get(key,
                () -> kafkaClusterService.getKafkaClusterState(clusterName, username).
                        map(kafkaClusterState -> getDetails(kafkaClusterState, consumerGroupName)));
    }

    /**
     * Same details built from cluster-wide state with no user, cached separately under
     * "cluster|group".
     */
    @Override
    public Future<KafkaConsumerGroupDetails> get(String clusterName, String consumerGroupName) {
        String key = clusterName + "|" + consumerGroupName;
        return consumerGroupDetailsCache.get(key,
                () -> kafkaClusterService.getKafkaClusterState(clusterName).
                        map(kafkaClusterState -> getDetails(kafkaClusterState, consumerGroupName)));
    }

    /**
     * An unknown cluster makes this call throw KafkaClusterNotFoundException directly instead of
     * returning a failed future.
     */
    @Override
    public Future<Void> delete(String clusterName, String consumerGroupName) {
        return Optional.ofNullable(this.kafkaAdminClientProvider.get(clusterName))
                .map(cluster -> delete(cluster, consumerGroupName))
                .orElseThrow(() -> new KafkaClusterNotFoundException(clusterName));
    }

    /**
     * Deletes the group's committed offsets for every partition the cluster state lists for the
     * topic, in one admin request. The state is needed only to enumerate partitions, so a missing
     * snapshot or unknown topic raises BadRequestException inside the compose step.
     */
    @Override
    public Future<Void> deleteOffsets(String clusterName, String consumerGroupName, String topicName) {
        return kafkaClusterService.getKafkaClusterState(clusterName)
                .compose(kafkaClusterState -> Optional.ofNullable(this.kafkaAdminClientProvider.get(clusterName))
                        .map(cluster -> cluster.deleteConsumerGroupOffsets(consumerGroupName, getTopicPartitions(topicName, kafkaClusterState)
                                .stream().map(topicPartitionInfo -> new TopicPartition(topicName, topicPartitionInfo.getPartition()))
                                .collect(toUnmodifiableSet())))
                        .orElseThrow(() -> new KafkaClusterNotFoundException(clusterName)));
    }

    /**
     * Single-partition delete needs no cluster state; the partition number is passed through
     * without being checked against the topic.
     */
    @Override
    public Future<Void> deleteOffsets(String clusterName, String consumerGroupName, String topicName, int partition) {
        return Optional.ofNullable(this.kafkaAdminClientProvider.get(clusterName))
                .map(cluster -> cluster.deleteConsumerGroupOffsets(consumerGroupName, Set.of(new TopicPartition(topicName, partition))))
                .orElseThrow(() -> new KafkaClusterNotFoundException(clusterName));
    }

    /**
     * An empty collection returns a succeeded future at once, with no state fetch and no admin
     * call. Otherwise each partition gets its new offset together with the metadata already
     * committed for it, so altering an offset keeps existing metadata. Two entries for the same
     * partition make toMap throw IllegalStateException.
     */
    @Override
    public Future<Void> alterOffsets(String clusterName,
                                     String consumerGroupName,
                                     String topicName,
                                     Collection<PartitionOffset> partitionOffsets) {
        return partitionOffsets.isEmpty() ? Future.succeededFuture() : kafkaClusterService.getKafkaClusterState(clusterName)
                .compose(kafkaClusterState -> Optional.ofNullable(this.kafkaAdminClientProvider.get(clusterName))
                        .map(cluster -> cluster.alterConsumerGroupOffsets(consumerGroupName, partitionOffsets.stream()
                                .collect(toMap(
                                        partitionOffset -> new TopicPartition(topicName, partitionOffset.getPartition()),
                                        partitionOffset -> new OffsetAndMetadata(
                                                partitionOffset.getOffset(),
                                                getMetadata(kafkaClusterState.getConsumerGroupTopicPartitionOffsets(), consumerGroupName, topicName, partitionOffset.getPartition())
                                        )))))
                        .orElseThrow(() -> new KafkaClusterNotFoundException(clusterName)));
    }


    /**
     * A GroupIdNotFoundException from the admin client becomes
     * KafkaConsumerGroupNotFoundException; any other error is passed on unchanged.
     */
    private Future<Void> delete(KafkaAdminClient clusterClient, String consumerGroupName) {
        return clusterClient.deleteConsumerGroups(List.of(consumerGroupName))
                .recover(error -> Future.failedFuture(error instanceof GroupIdNotFoundException
                        ? new KafkaConsumerGroupNotFoundException(consumerGroupName)
                        : error));
    }

    /**
     * Walks group, then topic, then partition, stopping at the first missing level. A missing map
     * at any level, or null metadata, yields an empty string, which is what a commit without
     * metadata is sent with.
     */
    private String getMetadata(ConsumerGroupMap consumerGroupMap, String consumerGroupName, String topicName, int partition) {
        return Optional.ofNullable(consumerGroupMap)
                .map(consumerGroupOffsetMap -> consumerGroupOffsetMap.get(consumerGroupName))
                .map(topicPartitionOffsetMap -> topicPartitionOffsetMap.get(topicName))
                .map(partitionOffsetMap -> partitionOffsetMap.get(partition))
                .map(OffsetAndMetadata::getMetadata)
                .orElse("");
    }

    /**
     * Two separate failures: no topic descriptions at all means the state has not been loaded yet,
     * while a missing entry means the topic is unknown.
     */
    private Collection<TopicPartitionInfo> getTopicPartitions(String topicName, KafkaClusterState kafkaClusterState) {
        return Optional.ofNullable(kafkaClusterState.getTopicDescriptions())
                .map(topics -> Optional.ofNullable(topics.get(topicName))
                        .map(TopicDescription::getPartitions)
                        .orElseThrow(() -> new BadRequestException("Topic doesn't exist")))
                .orElseThrow(() -> new BadRequestException("Cluster state has not yet been updated"));
    }

    /**
     * A group counts toward stable or empty only for those exact states, so other states make the
     * two counts sum to less than the total. For example STABLE, EMPTY and DEAD give total 3,
     * stable 1, empty 1.
     */
    private KafkaConsumerGroups getKafkaConsumerGroups(KafkaClusterState kafkaClusterState) {
        var consumerGroups = getKafkaConsumerGroupsList(kafkaClusterState);

        int stableCount = 0;
        int emptyCount = 0;
        for (KafkaConsumerGroup consumerGroup : consumerGroups) {
            if (KafkaConsumerGroupState.STABLE.equals(consumerGroup.getState())) {
                stableCount++;
            }
            if (KafkaConsumerGroupState.EMPTY.equals(consumerGroup.getState())) {
                emptyCount++;
            }
        }

        return new KafkaConsumerGroups(consumerGroups.size(), stableCount, emptyCount, consumerGroups);
    }

    /**
     * Metrics are null until the cluster state has been filled, and that case is reported as a bad
     * request rather than as an empty list.
     */
    private List<KafkaConsumerGroup> getKafkaConsumerGroupsList(KafkaClusterState kafkaClusterState) {
        return Optional.ofNullable(kafkaClusterState.getMetrics())
                .map(metrics -> metrics.getConsumerGroups().values().stream()
                        .map(consumerGroup -> getKafkaConsumerGroup(consumerGroup,
                                kafkaClusterState.getConsumerGroupTopicPartitionOffsets(),
                                kafkaClusterState.getTopicPartitionOffsets()))
                        .toList())
                .orElseThrow(() -> new BadRequestException("Cluster state has not yet been updated"));
    }

    /**
     * The partition count covers assigned partitions plus partitions the group has committed
     * offsets for on topics with no assigned member. Lag is null when the state has no group
     * offsets at all.
     */
    private KafkaConsumerGroup getKafkaConsumerGroup(ConsumerGroupDescription consumerGroup,
                                                     ConsumerGroupMap consumerGroupMap,
                                                     Map<String, Map<Integer, PartitionOffsetDto>> topicPartitionOffsets) {
        var topicPartitions = consumerGroup.getMembers().stream()
                .flatMap(member -> member.getAssignment().getTopicPartitions().stream())
                .collect(toList());
        // Topic names from the assignments decide which committed-offset topics are still missing.
        // For example, with members on orders-0 and orders-1 and commits on orders and on audit
        // partitions 0 and 2, only audit-0 and audit-2 are added, giving 4 partitions.
        var topicNames = topicPartitions.stream().map(TopicPartition::getTopic).collect(toUnmodifiableSet());
        // Add partitions with committed offsets of topics no member is assigned to
        Optional.ofNullable(consumerGroupMap)
                .map(map -> map.get(consumerGroup.getGroupId()))
                .map(topicPartitionOffsetMap -> topicPartitionOffsetMap.entrySet().stream()
                        .filter(entry -> !topicNames.contains(entry.getKey()))
                        .flatMap(entry -> entry.getValue().keySet().stream()
                                .map(partition -> new TopicPartition(entry.getKey(), partition)))
                        .toList())
                .ifPresent(topicPartitions::addAll);
        return new KafkaConsumerGroup(
                consumerGroup.getGroupId(),
                Utils.getKafkaConsumerGroupState(consumerGroup.getState()),
                topicPartitions.size(),
                consumerGroup.getMembers().size(),
                Optional.ofNullable(consumerGroupMap)
                        .map(offsets -> getLag(topicPartitions, offsets.get(consumerGroup.getGroupId()), topicPartitionOffsets))
                        .orElse(null));

    }

    /**
     * Returns null when latest offsets are missing or empty or the group has no committed offsets,
     * so callers can tell unknown apart from zero.
     */
    private Long getLag(Collection<TopicPartition> topicPartitions,
                        TopicPartitionOffsetMap consumerGroupTopicPartitionOffsets,
                        Map<String, Map<Integer, PartitionOffsetDto>> topicPartitionOffsets) {
        if (topicPartitionOffsets != null
                && !topicPartitionOffsets.isEmpty()
                && consumerGroupTopicPartitionOffsets != null) {
            return topicPartitions.stream().mapToLong(topicPartition -> {
                        // A partition with no known latest offset counts as latest 0.
                        long topicOffset = Optional.ofNullable(topicPartitionOffsets.get(topicPartition.getTopic()))
                                .map(values -> values.get(topicPartition.getPartition()))
                                .map(PartitionOffsetDto::getLatest)
                                .orElse(0L);
                        // Lag is latest minus committed, floored at zero; with no commit the whole
                        // latest offset counts as lag. For example latest 100 with committed 40
                        // gives 60, committed 120 gives 0, and no commit gives 100.
                        return Optional.ofNullable(consumerGroupTopicPartitionOffsets.get(topicPartition.getTopic()))
                                .map(values -> values.get(topicPartition.getPartition()))
                                .map(OffsetAndMetadata::getOffset)
                                .map(offset -> topicOffset - offset)
                                .map(result -> result < 0 ? 0 : result)
                                .orElse(topicOffset);
                    }
            ).sum();
        }
        return null;
    }

    /**
     * Missing metrics give BadRequestException, and a group absent from the metrics gives
     * KafkaConsumerGroupNotFoundException. The summary and the per-topic list are built from the
     * same snapshot.
     */
    private KafkaConsumerGroupDetails getDetails(KafkaClusterState kafkaClusterState, String consumerGroupName) {
        var consumerGroup = Optional.ofNullable(kafkaClusterState.getMetrics())
                .map(KafkaClusterMetrics::getConsumerGroups)
                .map(consumerGroups -> Optional.ofNullable(consumerGroups.get(consumerGroupName))
                        .orElseThrow(() -> new KafkaConsumerGroupNotFoundException(consumerGroupName)))
                .orElseThrow(() -> new BadRequestException("Cluster state has not yet been updated"));
        return new KafkaConsumerGroupDetails(
                getKafkaConsumerGroup(consumerGroup,
                        kafkaClusterState.getConsumerGroupTopicPartitionOffsets(),
                        kafkaClusterState.getTopicPartitionOffsets()),
                getKafkaConsumerGroupTopics(consumerGroup, kafkaClusterState));
    }

    /**
     * Running topics come from member assignments; every other topic with committed offsets for
     * this group is added as stopped. When the group has no committed-offset entry, only the
     * already sorted running list is returned. Otherwise the merged list is sorted by name again.
     */
    private List<KafkaConsumerGroupTopic> getKafkaConsumerGroupTopics(ConsumerGroupDescription consumerGroup,
                                                                      KafkaClusterState kafkaClusterState) {
        var inRunningTopics = getKafkaConsumerGroupInRunningTopics(consumerGroup, kafkaClusterState);
        var inRunningTopicNames = inRunningTopics.stream()
                .map(KafkaConsumerGroupTopic::getName)
                .collect(toUnmodifiableSet());
        return Optional.ofNullable(kafkaClusterState.getConsumerGroupTopicPartitionOffsets())
                .map(offsets -> offsets.get(consumerGroup.getGroupId()))
                .map(topicPartitionOffsetMap -> topicPartitionOffsetMap.entrySet().stream()
                        .filter(topicEntry -> !inRunningTopicNames.contains(topicEntry.getKey()))
                        .map(topicEntry -> getKafkaConsumerGroupStoppedTopic(
                                topicEntry.getKey(),
                                topicEntry.getValue(),
                                Optional.ofNullable(kafkaClusterState.getTopicPartitionOffsets())
                                        .map(offsetMap -> offsetMap.getOrDefault(topicEntry.getKey(), Map.of()))
                                        .orElse(Map.of())))
                        .toList())
                .map(stoppedTopics -> Stream.concat(inRunningTopics.stream(), stoppedTopics.stream())
                        .sorted(Comparator.comparing(KafkaConsumerGroupTopic::getName))
                        .toList())
                .orElse(inRunningTopics);
    }

    /**
     * Members are grouped per assigned topic, and duplicates of one member under a topic are
     * collapsed by a consumerId/clientId key, keeping the first. The value count of that map is
     * the topic's member count.
     */
    private List<KafkaConsumerGroupTopic> getKafkaConsumerGroupInRunningTopics(ConsumerGroupDescription consumerGroup,
                                                                               KafkaClusterState kafkaClusterState) {
        return consumerGroup.getMembers().stream()
                .flatMap(member -> member.getAssignment().getTopicPartitions().stream()
                        .map(topicPartition -> Pair.of(topicPartition.getTopic(), member)))
                .collect(groupingBy(Pair::getKey, collectingAndThen(
                        toMap(pair -> pair.getValue().getConsumerId() + "/" + pair.getValue().getClientId(),
                                Pair::getValue, (v1, v2) -> v1), Map::values)))
                .entrySet().stream()
                .map(entry -> {
                    // The nested Optional tells two cases apart: the outer one is empty when the
                    // state holds no group offsets at all, and the inner one is empty when this
                    // group or topic has none. The partition builder shows null in the first case
                    // and committed 0 in the second.
                    var partitions = getKafkaConsumerGroupTopicPartitions(entry.getValue(),
                            entry.getKey(),
                            Optional.ofNullable(kafkaClusterState.getTopicPartitionOffsets())
                                    .map(topicPartitionOffsets -> topicPartitionOffsets.get(entry.getKey())),
                            Optional.ofNullable(kafkaClusterState.getConsumerGroupTopicPartitionOffsets())
                                    .map(consumerGroupMap -> Optional.ofNullable(consumerGroupMap.get(consumerGroup.getGroupId())))
                                    .map(optTopicPartitionOffsets -> optTopicPartitionOffsets
                                            .map(topicPartitionOffsets -> topicPartitionOffsets.get(entry.getKey())))
                    );
                    // Topic lag adds partition lags with null counted as 0. It is null only when
                    // the state holds no group offsets at all.
                    return new KafkaConsumerGroupTopic(
                            entry.getKey(),
                            KafkaConsumerGroupTopicReadingState.IN_PROGRESS,
                            partitions.size(),
                            entry.getValue().size(),
                            Optional.ofNullable(kafkaClusterState.getConsumerGroupTopicPartitionOffsets())
                                    .map(value -> partitions.stream()
                                            .mapToLong(partition -> Optional.ofNullable(partition.getLag()).orElse(0L))
                                            .sum())
                                    .orElse(null),
                            partitions
                    );
                })
                .sorted(Comparator.comparing(KafkaConsumerGroupTopic::getName))
                .toList();
    }

    /**
     * Builds one entry per partition of this topic assigned to any member, sorted by partition id.
     * If the latest offset is unknown, offset, committed offset and lag are all null.
     */
    private List<KafkaConsumerGroupTopicPartition> getKafkaConsumerGroupTopicPartitions(Collection<MemberDescription> members,
                                                                                        String topic,
                                                                                        Optional<Map<Integer, PartitionOffsetDto>> topicPartitionOffsets,
                                                                                        Optional<Optional<PartitionOffsetMap>> groupPartitionOffsets) {
        return members.stream().flatMap(member -> member.getAssignment().getTopicPartitions()
                        .stream()
                        .filter(topicPartition -> topic.equals(topicPartition.getTopic()))
                        .map(topicPartition -> topicPartitionOffsets
                                .map(values -> values.get(topicPartition.getPartition()))
                                .map(PartitionOffsetDto::getLatest)
                                .map(topicPartitionOffset -> {
                                    // With group offsets present but none for this partition, the
                                    // committed offset counts as 0. For example latest 50 with no
                                    // commit gives committed 0 and lag 50. With no group offsets
                                    // in the state at all, committed offset and lag stay null.
                                    var groupPartitionOffset = groupPartitionOffsets
                                            .map(offsetMap -> offsetMap
                                                    .map(partitionOffsets -> partitionOffsets.get(topicPartition.getPartition()))
                                                    .map(OffsetAndMetadata::getOffset)
                                                    .orElse(0L));
                                    return new KafkaConsumerGroupTopicPartition(
                                            topicPartition.getPartition(),
                                            member.getConsumerId(),
                                            member.getHost(),
                                            topicPartitionOffset,
                                            groupPartitionOffset.orElse(null),
                                            groupPartitionOffset.map(value -> Math.max(0L, topicPartitionOffset - value)).orElse(null)
                                    );
                                })
                                .orElseGet(() -> new KafkaConsumerGroupTopicPartition(
                                        topicPartition.getPartition(),
                                        member.getConsumerId(),
                                        member.getHost(),
                                        null,
                                        null,
                                        null)))
                )
                .sorted(Comparator.comparingInt(KafkaConsumerGroupTopicPartition::getId))
                .toList();
    }

    /**
     * Partitions come from the group's committed offsets in the map's iteration order, with no
     * consumer or host. The member count is 0, and the topic lag adds the non-null partition lags.
     */
    private KafkaConsumerGroupTopic getKafkaConsumerGroupStoppedTopic(String topicName,
                                                                      PartitionOffsetMap consumerGroupOffsets,
                                                                      Map<Integer, PartitionOffsetDto> topicOffsets) {
        var partitions = consumerGroupOffsets.entrySet().stream()
                .map(entry -> {
                    // The latest offset may be absent for a committed partition; then that
                    // partition's lag is null rather than computed.
                    var partitionOffset = Optional.ofNullable(topicOffsets.get(entry.getKey()))
                            .map(PartitionOffsetDto::getLatest);
                    return new KafkaConsumerGroupTopicPartition(
                            entry.getKey(),
                            null,
                            null,
                            partitionOffset.orElse(null),
                            entry.getValue().getOffset(),
                            partitionOffset.map(offset -> offset - entry.getValue().getOffset())
                                    .map(lag -> lag > 0 ? lag : 0)
                                    .orElse(null));
                })
                .toList();
        return new KafkaConsumerGroupTopic(
                topicName,
                KafkaConsumerGroupTopicReadingState.STOPPED,
                partitions.size(),
                0,
                partitions.stream().mapToLong(partition -> Optional.ofNullable(partition.getLag()).orElse(0L)).sum(),
                partitions);
    }

}
