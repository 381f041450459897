/*
 * Serves streaming reads tied to a session id. Each call resolves partitions and gets the
 * session's consumer from the manager. It polls once, commits the next offset per partition with a
 * timestamp as metadata, tells the manager the poll finished, and returns the messages.
 * closeSession asks the manager to remove the session's consumer. Both paths log failures and
 * still pass them on to the caller.
 */
package io.arenadata.adscc.ui.service.http.server.kafka.impl;

import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaTopicMessage;
import io.arenadata.adscc.ui.model.application.state.KafkaTopicMessageOffset;
import io.arenadata.adscc.ui.service.http.server.kafka.KafkaClusterService;
import io.arenadata.adscc.ui.service.http.server.kafka.KafkaTopicMessageStreamingService;
import io.arenadata.adscc.ui.service.kafka.KafkaStreamingConsumerManager;
import io.arenadata.adscc.ui.utils.CurrentTimeProvider;
import io.vertx.core.Future;
import io.vertx.kafka.client.common.TopicPartition;
import io.vertx.kafka.client.consumer.KafkaConsumer;
import io.vertx.kafka.client.consumer.OffsetAndMetadata;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.ConsumerRecords;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

import static io.vertx.core.Future.succeededFuture;

@Service
public class KafkaTopicMessageStreamingServiceImpl extends KafkaTopicMessageBaseService implements KafkaTopicMessageStreamingService {
    private static final Logger log = LoggerFactory.getLogger(KafkaTopicMessageStreamingServiceImpl.class);

    private final KafkaStreamingConsumerManager kafkaConsumerManager;
    private final CurrentTimeProvider currentTimeProvider;

    /**
     * The poll timeout property has no default, so Spring cannot build this bean unless it is
     * configured.
     */
    public KafkaTopicMessageStreamingServiceImpl(KafkaStreamingConsumerManager kafkaConsumerManager,
                                                 KafkaClusterService kafkaClusterService,
                                                 CurrentTimeProvider currentTimeProvider,
                                                 @Value("${server.streaming.consumer.messagePollTimeout}") long pollTimeout) {
        super(kafkaClusterService, pollTimeout);
        this.currentTimeProvider = currentTimeProvider;
        this.kafkaConsumerManager = kafkaConsumerManager;
    }

    @Override
    public Future<List<KafkaTopicMessage>> pollMessages(String clusterName,
                                                        String topicName,
                                                        KafkaTopicMessageOffset offset,
                                                        Collection<Integer> partitionIds,
                                                        String sessionId) {
        // The manager receives the offset and resolved partitions together with the session id.
        // How a consumer is reused per session is decided there.
        return getTopicPartitions(partitionIds, clusterName, topicName)
                .compose(partitions -> kafkaConsumerManager.provideSessionConsumer(
                        clusterName, topicName, offset, partitions, sessionId))
                .compose(this::getKafkaTopicMessageList)
                .onFailure(err -> log.error(err.getMessage(), err));
    }

    @Override
    public Future<Void> closeSession(String clusterName, String topicName, String sessionId) {
        return kafkaConsumerManager.deleteSessionConsumer(clusterName, topicName, sessionId)
                .onFailure(err -> log.error(err.getMessage(), err));
    }

    private Future<List<KafkaTopicMessage>> getKafkaTopicMessageList(KafkaConsumer<String, String> consumer) {
        // onPollFinished runs after the commit whether or not it succeeded. A failed commit fails
        // the whole call, so that poll's messages are not returned.
        return consumer.poll(pollTimeout)
                .compose(records -> commitOffsets(consumer, records.records())
                        .eventually(() -> kafkaConsumerManager.onPollFinished(consumer))
                        .map(ignore -> getKafkaTopicMessages(records)));
    }

    private Future<Void> commitOffsets(KafkaConsumer<String, String> consumer, ConsumerRecords<String, String> records) {
        // An empty poll commits nothing.
        return records.isEmpty() ? succeededFuture() : consumer.commit(getOffsetsToCommit(records))
                .mapEmpty();
    }

    private Map<TopicPartition, OffsetAndMetadata> getOffsetsToCommit(ConsumerRecords<String, String> records) {
        // One timestamp is taken per commit and shared by all its partitions.
        var commitTimestamp = currentTimeProvider.millis();
        // Records within a partition arrive in offset order, so the last one holds the highest
        // offset read from it.
        return records.partitions()
                .stream()
                .map(records::records)
                .map(List::getLast)
                .collect(Collectors.toMap(
                        record -> new TopicPartition(record.topic(), record.partition()),
                        record -> getOffsetAndMetadata(record, commitTimestamp)));
    }

    private OffsetAndMetadata getOffsetAndMetadata(ConsumerRecord<String, String> record, long commitTimestamp) {
        // The committed offset is the next one to read. For example, a last record at 41 commits
        // 42, so the group resumes at 42. The metadata is the commit time in milliseconds as a
        // string.
        return new OffsetAndMetadata(record.offset() + 1, String.valueOf(commitTimestamp));
    }
}
