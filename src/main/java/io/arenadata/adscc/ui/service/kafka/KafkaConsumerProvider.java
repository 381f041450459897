/*
 * Contract keyed by SessionConsumerCacheKey that hands out a Vert.x consumer for a request size.
 * It also stores and looks up lists of topic messages tagged with a request size and a fetch
 * timestamp. The lookup returns an Optional, so callers must handle the empty case. Stored lists
 * can be cleared per cluster and topic.
 */
package io.arenadata.adscc.ui.service.kafka;

import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaTopicMessage;
import io.arenadata.adscc.ui.model.kafka.SessionConsumerCacheKey;
import io.vertx.kafka.client.consumer.KafkaConsumer;

import java.util.List;
import java.util.Optional;

public interface KafkaConsumerProvider {

    KafkaConsumer<String, String> get(SessionConsumerCacheKey sessionConsumerCacheKey, int requestSize);

    void setLatestMessages(SessionConsumerCacheKey sessionConsumerCacheKey,
                           List<KafkaTopicMessage> latestMessages,
                           int requestSize,
                           long fetchTimestamp);

    Optional<List<KafkaTopicMessage>> getLatestMessages(SessionConsumerCacheKey sessionConsumerCacheKey,
                                                        int requestSize,
                                                        long fetchTimestamp);

    void clearLatestMessages(String clusterName, String topicName);
}
