/*
 * Contract for asynchronous helpers that act on a consumer the caller supplies. One assigns the
 * partitions whose offsets pass a predicate and completes with their offsets. The other seeks a
 * set of assigned partitions to one given offset.
 */
package io.arenadata.adscc.ui.service.kafka;

import io.vertx.core.Future;
import io.vertx.kafka.client.common.TopicPartition;
import io.vertx.kafka.client.consumer.KafkaConsumer;

import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

public interface KafkaConsumerOperationsSupport {

    Future<Map<TopicPartition, Long>> assignFilteredPartitions(KafkaConsumer<String, String> consumer,
                                                               Set<TopicPartition> topicPartitions,
                                                               Predicate<Long> offsetFilter);

    Future<Void> seekToSpecifiedOffset(KafkaConsumer<String, String> consumer,
                                       Set<TopicPartition> assignedPartitions,
                                       long offset);
}
