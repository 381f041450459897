/*
 * Stateless asynchronous helpers over a Vert.x KafkaConsumer. assignFilteredPartitions fetches the
 * end offsets of the given partitions and keeps those whose end offset passes the predicate. It
 * assigns exactly those and completes with the kept map. seekToSpecifiedOffset seeks every given
 * partition to one offset.
 */
package io.arenadata.adscc.ui.service.kafka.impl;

import io.arenadata.adscc.ui.service.kafka.KafkaConsumerOperationsSupport;
import io.vertx.core.Future;
import io.vertx.kafka.client.common.TopicPartition;
import io.vertx.kafka.client.consumer.KafkaConsumer;

import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.springframework.stereotype.Component;

@Component
public class KafkaConsumerOperationsSupportImpl implements KafkaConsumerOperationsSupport {

    @Override
    public Future<Map<TopicPartition, Long>> assignFilteredPartitions(KafkaConsumer<String, String> consumer,
                                                                      Set<TopicPartition> topicPartitions,
                                                                      Predicate<Long> offsetFilter) {
        // Example: end offsets {p0=0, p1=42} with the filter offset > 0 assign only p1 and
        // complete with {p1=42}. If nothing passes, an empty set is assigned.
        return consumer.endOffsets(topicPartitions)
                .map(partitionOffsets ->
                        filterPartitionOffsets(partitionOffsets, offsetFilter))
                .compose(partitionOffsets ->
                        consumer.assign(partitionOffsets.keySet())
                                .map(ignore -> partitionOffsets));
    }

    @Override
    public Future<Void> seekToSpecifiedOffset(KafkaConsumer<String, String> consumer,
                                              Set<TopicPartition> assignedPartitions,
                                              long offset) {
        // Each seek is started as reduce pulls it, without waiting for the earlier ones. The
        // chained result completes after all succeed, or fails with the first failure in set
        // iteration order. An empty set completes at once.
        return assignedPartitions.stream()
                .map(partition -> consumer.seek(partition, offset))
                .reduce(Future.succeededFuture(), (acc, future) -> acc.compose(ignore -> future));
    }

    private Map<TopicPartition, Long> filterPartitionOffsets(Map<TopicPartition, Long> partitionOffsets, Predicate<Long> offsetFilter) {
        // Kept entries retain their end-offset values, which become the result of
        // assignFilteredPartitions.
        return partitionOffsets.entrySet().stream()
                .filter(entry -> offsetFilter.test(entry.getValue()))
                .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
    }
}
