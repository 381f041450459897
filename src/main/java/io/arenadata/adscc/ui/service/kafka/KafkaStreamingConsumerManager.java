/*
 * Contract for the lifecycle of per-session streaming consumers, addressed by cluster, topic and
 * session id. It provides a consumer asynchronously from an offset on a partition set, deletes it,
 * and is told when a poll finishes. KafkaCachingStreamingConsumerManager implements it as a
 * caching layer over another implementation.
 */
package io.arenadata.adscc.ui.service.kafka;

import io.arenadata.adscc.ui.model.application.state.KafkaTopicMessageOffset;
import io.vertx.core.Future;
import io.vertx.kafka.client.common.TopicPartition;
import io.vertx.kafka.client.consumer.KafkaConsumer;

import java.util.Set;

public interface KafkaStreamingConsumerManager {

    Future<KafkaConsumer<String, String>> provideSessionConsumer(String clusterName,
                                                                 String topicName,
                                                                 KafkaTopicMessageOffset offset,
                                                                 Set<TopicPartition> partitions,
                                                                 String sessionId);

    Future<Void> deleteSessionConsumer(String clusterName, String topicName, String sessionId);

    Future<Void> onPollFinished(KafkaConsumer<String, String> consumer);
}
