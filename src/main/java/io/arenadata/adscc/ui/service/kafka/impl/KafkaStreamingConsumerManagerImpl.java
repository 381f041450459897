/*
 * Hands out per-session Kafka consumers for streaming topic messages, using groupIdPrefix +
 * sessionId as the consumer group id. provideSessionConsumer creates a consumer through the
 * factory and then asks the consumer group service for that group. If the group exists, partitions
 * are assigned without seeking. If the lookup fails with KafkaConsumerGroupNotFoundException, the
 * consumer is initialised instead: partitions are assigned, the consumer seeks to the requested
 * start, and offsets are committed for LATEST. onPollFinished closes the consumer after each poll,
 * and deleteSessionConsumer removes the group.
 */
package io.arenadata.adscc.ui.service.kafka.impl;

import io.arenadata.adscc.ui.exceptions.kafka.KafkaConsumerGroupNotFoundException;
import io.arenadata.adscc.ui.factory.kafka.KafkaStreamingConsumerFactory;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaTopicMessageOffsetType;
import io.arenadata.adscc.ui.model.application.state.KafkaTopicMessageOffset;
import io.arenadata.adscc.ui.service.http.server.kafka.KafkaConsumerGroupService;
import io.arenadata.adscc.ui.service.kafka.KafkaConsumerOperationsSupport;
import io.arenadata.adscc.ui.service.kafka.KafkaStreamingConsumerManager;
import io.arenadata.adscc.ui.utils.CurrentTimeProvider;
import io.vertx.core.Future;
import io.vertx.kafka.client.common.TopicPartition;
import io.vertx.kafka.client.consumer.KafkaConsumer;
import io.vertx.kafka.client.consumer.OffsetAndMetadata;

import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class KafkaStreamingConsumerManagerImpl implements KafkaStreamingConsumerManager {

    private static final Logger log = LoggerFactory.getLogger(KafkaStreamingConsumerManagerImpl.class);

    private final KafkaConsumerGroupService consumerGroupService;
    private final KafkaStreamingConsumerFactory kafkaStreamingConsumerFactory;
    private final KafkaConsumerOperationsSupport consumerOperationsSupport;
    private final CurrentTimeProvider currentTimeProvider;
    private final String groupIdPrefix;

    public KafkaStreamingConsumerManagerImpl(KafkaConsumerGroupService consumerGroupService,
                                             KafkaStreamingConsumerFactory kafkaStreamingConsumerFactory,
                                             KafkaConsumerOperationsSupport consumerOperationsSupport,
                                             CurrentTimeProvider currentTimeProvider,
                                             String groupIdPrefix) {
        this.consumerGroupService = consumerGroupService;
        this.kafkaStreamingConsumerFactory = kafkaStreamingConsumerFactory;
        this.consumerOperationsSupport = consumerOperationsSupport;
        this.currentTimeProvider = currentTimeProvider;
        this.groupIdPrefix = groupIdPrefix;
    }

    @Override
    public Future<KafkaConsumer<String, String>> provideSessionConsumer(String clusterName,
                                                                        String topicName,
                                                                        KafkaTopicMessageOffset offset,
                                                                        Set<TopicPartition> topicPartitions,
                                                                        String sessionId) {
        log.debug("Creating streaming consumer for cluster {}, topic {}, session {}", clusterName, topicName, sessionId);
        // If the factory fails, there is no consumer to close. Any failure after creation closes
        // the consumer, and success returns that same consumer instance.
        return kafkaStreamingConsumerFactory.create(clusterName, topicName, sessionId).flatMap(consumer ->
                consumerGroupService.get(clusterName, getGroupId(sessionId))
                        .compose(
                                groupOffsets -> assignPartitions(consumer, topicPartitions, offset).mapEmpty(),
                                error -> maybeInitConsumer(error, consumer, topicPartitions, offset)
                        ).map(ignore -> consumer)
                        .onFailure(ignore -> consumer.close())
        );
    }

    @Override
    public Future<Void> deleteSessionConsumer(String clusterName, String topicName, String sessionId) {
        log.debug("Deleting streaming consumer for cluster {}, topic {}, session {}", clusterName, topicName, sessionId);
        return consumerGroupService.delete(clusterName, getGroupId(sessionId));
    }

    @Override
    public Future<Void> onPollFinished(KafkaConsumer<String, String> consumer) {
        // Only the client is closed. The group and its committed offsets remain, so a later
        // provideSessionConsumer for the same session takes the existing-group branch.
        return consumer.close();
    }

    private Future<Void> maybeInitConsumer(Throwable error,
                                           KafkaConsumer<String, String> consumer,
                                           Set<TopicPartition> topicPartitions,
                                           KafkaTopicMessageOffset offset) {
        // Errors other than a missing group propagate unchanged, and the caller then closes the
        // consumer. The steps run strictly in order, and map(partitionOffsets) passes the
        // assignment result past the Void returned by the seek.
        return error instanceof KafkaConsumerGroupNotFoundException
                ? assignPartitions(consumer, topicPartitions, offset)
                .compose(partitionOffsets -> seekToOffset(consumer, partitionOffsets, offset).map(partitionOffsets))
                .compose(partitionOffsets -> maybeCommitOffsets(consumer, partitionOffsets, offset))
                : Future.failedFuture(error);
    }

    private Future<Void> seekToOffset(KafkaConsumer<String, String> consumer,
                                      Map<TopicPartition, Long> partitionOffsets,
                                      KafkaTopicMessageOffset offset) {
        // The same start applies to every assigned partition. A VALUE offset with no number
        // present falls back to 0.
        return switch (offset.getType()) {
            case EARLIEST -> consumer.seekToBeginning(partitionOffsets.keySet());
            case LATEST -> consumer.seekToEnd(partitionOffsets.keySet());
            case VALUE -> consumerOperationsSupport.seekToSpecifiedOffset(
                    consumer, partitionOffsets.keySet(), offset.offset().orElse(0L)
            );
        };
    }

    private Future<Map<TopicPartition, Long>> assignPartitions(KafkaConsumer<String, String> consumer,
                                                               Set<TopicPartition> topicPartitions,
                                                               KafkaTopicMessageOffset offsetParam) {
        // The requested offset's lesserThan check is the filter that decides which partitions are
        // kept. The returned map's values are what maybeCommitOffsets later commits.
        return consumerOperationsSupport.assignFilteredPartitions(consumer, topicPartitions, offsetParam::lesserThan);
    }

    private Future<Void> maybeCommitOffsets(KafkaConsumer<String, String> consumer,
                                            Map<TopicPartition, Long> partitionOffsets,
                                            KafkaTopicMessageOffset offset) {
        // For EARLIEST and VALUE nothing is committed, so their starting position comes only from
        // the preceding seek.
        if (offset.getType() != KafkaTopicMessageOffsetType.LATEST) {
            return Future.succeededFuture();
        }
        // The commit time is stored as metadata so inactive groups can be detected later
        var currentTimestamp = currentTimeProvider.millis();
        // The committed offsets are the values from the assignment map, not positions read after
        // seekToEnd. For example, partition offset 42 at millis 5000 becomes OffsetAndMetadata(42,
        // "5000"), which MetadataBasedConsumerGroupsProvider parses back with Long.parseLong.
        var offsetsWithMetadata = partitionOffsets.entrySet()
                .stream()
                .collect(Collectors.toMap(
                        Map.Entry::getKey,
                        entry -> new OffsetAndMetadata(entry.getValue(), String.valueOf(currentTimestamp))
                ));
        return consumer.commit(offsetsWithMetadata).mapEmpty();
    }

    private String getGroupId(String session) {
        // For example, prefix "ui-" and session "abc" give group id "ui-abc".
        return groupIdPrefix + session;
    }

}
