/*
 * Sends messages and reads a batch of messages on demand. send hands the request to a producer
 * chosen by cluster and compression type. get resolves partitions, creates a new consumer, and
 * assigns only the partitions whose offsets pass a filter. It then positions each partition
 * according to the offset type and polls until a poll comes back empty or the limit is reached.
 * The consumer is closed afterwards whether the read succeeded or failed.
 */
package io.arenadata.adscc.ui.service.http.server.kafka.impl;

import io.arenadata.adscc.ui.factory.kafka.KafkaConsumerFactory;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaTopicMessage;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaTopicMessageSendRequest;
import io.arenadata.adscc.ui.model.application.state.KafkaTopicMessageOffset;
import io.arenadata.adscc.ui.service.http.server.kafka.KafkaClusterService;
import io.arenadata.adscc.ui.service.http.server.kafka.KafkaTopicMessageService;
import io.arenadata.adscc.ui.service.kafka.KafkaConsumerOperationsSupport;
import io.arenadata.adscc.ui.service.kafka.KafkaProducerProvider;
import io.arenadata.adscc.ui.utils.Utils;
import io.vertx.core.Future;
import io.vertx.kafka.client.common.TopicPartition;
import io.vertx.kafka.client.consumer.KafkaConsumer;
import io.vertx.kafka.client.consumer.KafkaConsumerRecords;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

import static io.vertx.core.Future.succeededFuture;
import static java.util.Optional.ofNullable;

@Service
public class KafkaTopicMessageServiceImpl extends KafkaTopicMessageBaseService implements KafkaTopicMessageService {
    private static final Logger log = LoggerFactory.getLogger(KafkaTopicMessageServiceImpl.class);

    private final KafkaConsumerFactory kafkaConsumerFactory;
    private final KafkaProducerProvider kafkaProducerProvider;
    private final KafkaConsumerOperationsSupport consumerOperationsSupport;

    /**
     * If server.kafka.messagePollTimeout is not set, each poll waits up to 5000 ms.
     */
    public KafkaTopicMessageServiceImpl(KafkaConsumerFactory kafkaConsumerFactory,
                                        KafkaClusterService kafkaClusterService,
                                        KafkaProducerProvider kafkaProducerProvider,
                                        KafkaConsumerOperationsSupport consumerOperationsSupport,
                                        @Value("${server.kafka.messagePollTimeout:5000}") long pollTimeout) {
        super(kafkaClusterService, pollTimeout);
        this.kafkaConsumerFactory = kafkaConsumerFactory;
        this.kafkaProducerProvider = kafkaProducerProvider;
        this.consumerOperationsSupport = consumerOperationsSupport;
    }

    @Override
    public Future<Void> send(String clusterName,
                             String topicName,
                             KafkaTopicMessageSendRequest request) {
        return kafkaProducerProvider.get(clusterName, request.getCompressionType())
                .sendMessage(topicName, request);
    }

    @Override
    public Future<List<KafkaTopicMessage>> get(String clusterName,
                                               String topicName,
                                               int pollLimit,
                                               KafkaTopicMessageOffset offset,
                                               Collection<Integer> partitions) {
        // An empty partition set returns an empty list at once, so no consumer is created.
        return getTopicPartitions(partitions, clusterName, topicName)
                .compose(topicPartitions -> topicPartitions.isEmpty() ? succeededFuture(List.of()) :
                        pollMessages(clusterName, topicName, offset, topicPartitions, pollLimit));
    }

    private Future<List<KafkaTopicMessage>> pollMessages(String clusterName,
                                                         String topicName,
                                                         KafkaTopicMessageOffset offsetParam,
                                                         Set<TopicPartition> topicPartitions,
                                                         int pollLimit) {
        // assignFilteredPartitions receives a filter built from isValidPartitionOffset and returns
        // the kept partitions with their offsets. If none pass, the result is an empty list with
        // no seek or poll. eventually closes the consumer on both success and failure without
        // changing the result.
        return kafkaConsumerFactory.create(clusterName, topicName, pollLimit)
                .flatMap(consumer -> consumerOperationsSupport.assignFilteredPartitions(consumer, topicPartitions,
                                partitionOffset -> isValidPartitionOffset(partitionOffset, offsetParam))
                        .compose(partitionOffsets -> partitionOffsets.isEmpty() ? succeededFuture(List.of()) :
                                seekToOffset(consumer, partitionOffsets, offsetParam, pollLimit)
                                        .compose(ignore -> pollMessages(consumer, pollLimit)))
                        .eventually(() -> consumer.close()));
    }

    private Future<Void> seekToOffset(KafkaConsumer<String, String> consumer,
                                      Map<TopicPartition, Long> partitionOffsets,
                                      KafkaTopicMessageOffset offset,
                                      int pollLimit) {
        // The switch covers the three offset types. EARLIEST seeks every kept partition to its
        // start, and LATEST backs each one off by pollLimit.
        return switch (offset.getType()) {
            case EARLIEST -> consumer.seekToBeginning(partitionOffsets.keySet());
            case LATEST -> seekToLatestMinusLimit(consumer, partitionOffsets, pollLimit);
            // A VALUE offset with no number present seeks to 0.
            case VALUE -> consumerOperationsSupport.seekToSpecifiedOffset(
                    consumer, partitionOffsets.keySet(), offset.offset().orElse(0L));
        };
    }

    /**
     * Each partition is positioned pollLimit messages before its offset. For example, with
     * pollLimit 100, a partition at offset 40 is sent to the beginning and one at 1000 is sought
     * to 900. Each partition can then supply up to pollLimit messages, and the combined total is
     * cut later in RecordsFetcher.
     */
    private Future<Void> seekToLatestMinusLimit(KafkaConsumer<String, String> consumer,
                                                Map<TopicPartition, Long> partitionOffsets,
                                                int pollLimit) {
        // partitions holding no more than pollLimit messages are read from the beginning
        var groupedPartitions = partitionOffsets.entrySet()
                .stream()
                .collect(Collectors.groupingBy(
                        partitionWithOffset -> partitionWithOffset.getValue() <= pollLimit,
                        Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue)
                ));
        // groupingBy creates no key for an empty group, so this is null when no partition is small
        // enough, hence ofNullable.
        var partitionsForSeekToEarliest = groupedPartitions.get(true);
        var initialFuture = ofNullable(partitionsForSeekToEarliest)
                .map(Map::keySet)
                .map(consumer::seekToBeginning)
                .orElseGet(Future::succeededFuture);
        // Defaults the false group to an empty map so that the stream below works when every
        // partition went to the beginning.
        var partitionsForSeekToOffset = groupedPartitions.computeIfAbsent(false, k -> Map.of());
        // Each seek starts as soon as the stream maps it. The reduce only chains the futures after
        // the beginning-seek, so the result fails if any one of them fails.
        return partitionsForSeekToOffset.entrySet()
                .stream()
                .map(partitionWithOffset -> consumer.seek(partitionWithOffset.getKey(),
                        partitionWithOffset.getValue() - pollLimit))
                .reduce(initialFuture, (acc, future) -> acc.compose(ignore -> future));
    }

    private boolean isValidPartitionOffset(Long partitionOffset,
                                           KafkaTopicMessageOffset offsetParam) {
        // Zero or negative offsets are rejected outright. Otherwise the requested offset's
        // lesserThan decides.
        return partitionOffset > 0 && offsetParam.lesserThan(partitionOffset);
    }

    private Future<List<KafkaTopicMessage>> pollMessages(KafkaConsumer<String, String> consumer, int pollTotalLimit) {
        // A new fetcher is made on every call, so its buffer is never shared between requests.
        return new RecordsFetcher(consumer, pollTotalLimit).fetch();
    }

    /**
     * Collects messages across repeated polls of one consumer until it stops, by recursive future
     * composition.
     */
    private class RecordsFetcher {
        private final KafkaConsumer<String, String> consumer;
        private final List<KafkaTopicMessage> buffer;
        private final int pollTotalLimit;

        private RecordsFetcher(KafkaConsumer<String, String> consumer, int pollTotalLimit) {
            this.consumer = consumer;
            this.pollTotalLimit = pollTotalLimit;
            this.buffer = new ArrayList<>();
        }

        private Future<List<KafkaTopicMessage>> fetch() {
            // Each poll waits at most pollTimeout. A poll that returns nothing ends the loop.
            return consumer.poll(pollTimeout)
                    .compose(this::handleRecords);
        }

        private Future<List<KafkaTopicMessage>> handleRecords(KafkaConsumerRecords<String, String> records) {
            var messages = getKafkaTopicMessages(records);
            buffer.addAll(messages);
            // For example, with a limit of 100, polls returning 60 and then 60 stop with 120
            // buffered. Utils.trim is then applied with the limit.
            if (shouldStopFetching(messages)) {
                return succeededFuture(Utils.trim(buffer, pollTotalLimit));
            }
            // The next poll is chained only after this one's records are buffered, so polls never
            // overlap on the consumer.
            return fetch();
        }

        private boolean shouldStopFetching(List<KafkaTopicMessage> messages) {
            // An empty poll counts as "nothing left", even if the limit has not been reached.
            return messages.isEmpty() || buffer.size() >= pollTotalLimit;
        }
    }
}
