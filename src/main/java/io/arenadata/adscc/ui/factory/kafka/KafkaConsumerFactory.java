/*
 * Asynchronously creates a String-keyed, String-valued consumer for a cluster and topic, with a
 * record limit.
 */
package io.arenadata.adscc.ui.factory.kafka;

import io.vertx.core.Future;
import io.vertx.kafka.client.consumer.KafkaConsumer;

public interface KafkaConsumerFactory {
    Future<KafkaConsumer<String, String>> create(String cluster, String topic, int limit);
}
