/*
 * Provides the shared steps for services that read Kafka topic messages: working out which
 * partitions of a topic to read, and turning Vert.x consumer records into message objects.
 * Subclasses keep the cluster service and a poll timeout built here from milliseconds. They call
 * getTopicPartitions before reading and pass what they poll to getKafkaTopicMessages.
 */
package io.arenadata.adscc.ui.service.http.server.kafka.impl;

import io.arenadata.adscc.ui.exceptions.BadRequestException;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaTopicMessage;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaTopicMessageHeader;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaTopicMessageInformation;
import io.arenadata.adscc.ui.service.http.server.kafka.KafkaClusterService;
import io.vertx.core.Future;
import io.vertx.kafka.client.common.TopicPartition;
import io.vertx.kafka.client.common.TopicPartitionInfo;
import io.vertx.kafka.client.consumer.KafkaConsumerRecord;
import io.vertx.kafka.client.consumer.KafkaConsumerRecords;

import java.time.Duration;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import static io.vertx.core.Future.succeededFuture;
import static java.util.Optional.ofNullable;

public abstract class KafkaTopicMessageBaseService {

    protected final KafkaClusterService kafkaClusterService;
    protected final Duration pollTimeout;

    public KafkaTopicMessageBaseService(KafkaClusterService kafkaClusterService, long pollTimeout) {
        this.kafkaClusterService = kafkaClusterService;
        // The setting is read as milliseconds, so 5000 becomes a five-second Duration used by
        // every poll in the subclasses.
        this.pollTimeout = Duration.ofMillis(pollTimeout);
    }

    protected Future<Set<TopicPartition>> getTopicPartitions(Collection<Integer> requestPartitions,
                                                             String clusterName,
                                                             String topicName) {
        // An empty request means every partition listed for the topic in the cluster state.
        // Otherwise the requested ids are used as given, without checking that they exist.
        // Duplicate ids collapse because the result is a set.
        return (requestPartitions.isEmpty() ? getTopicPartitions(clusterName, topicName) : succeededFuture(requestPartitions))
                .map(values -> values.stream()
                        .map(partition -> new TopicPartition(topicName, partition))
                        .collect(Collectors.toSet()));
    }

    protected Future<Collection<Integer>> getTopicPartitions(String clusterName,
                                                             String topicName) {
        // Partitions come from cached cluster state rather than a broker call. If the topic
        // description map is null, or has no entry for the topic, the future fails with
        // BadRequestException. A topic with no partitions gives an empty set.
        return kafkaClusterService.getKafkaClusterState(clusterName)
                .map(kafkaClusterState -> ofNullable(kafkaClusterState.getTopicDescriptions())
                        .map(values -> values.get(topicName))
                        .map(topicDescription -> topicDescription.getPartitions().stream()
                                .map(TopicPartitionInfo::getPartition)
                                .collect(Collectors.toUnmodifiableSet()))
                        .orElseThrow(() -> new BadRequestException("Cluster state has not yet been updated")));
    }

    protected List<KafkaTopicMessage> getKafkaTopicMessages(KafkaConsumerRecords<String, String> records) {
        // Records are read by index, so the list keeps the order the poll returned them in.
        return IntStream.range(0, records.size())
                .mapToObj(records::recordAt)
                .map(this::getKafkaTopicMessage)
                .toList();
    }

    protected KafkaTopicMessage getKafkaTopicMessage(KafkaConsumerRecord<String, String> record) {
        // Kafka reports -1 as the serialized size of a null key or value, so sizes are clamped to
        // zero. For example, a null key (-1) with a 10-byte value gives key 0, value 10, total 10.
        int keySize = Math.max(record.record().serializedKeySize(), 0);
        int valueSize = Math.max(record.record().serializedValueSize(), 0);
        // Each header value is turned into a string with toString. Headers that compare equal as
        // KafkaTopicMessageHeader objects are reduced to one by distinct.
        return new KafkaTopicMessage(
                record.partition(),
                record.offset(),
                record.timestamp(),
                record.key(),
                record.value(),
                new KafkaTopicMessageInformation(
                        keySize + valueSize,
                        keySize,
                        valueSize
                ),
                record.headers().stream()
                        .map(header -> new KafkaTopicMessageHeader(header.key(), header.value().toString()))
                        .distinct()
                        .toList()
        );
    }
}
