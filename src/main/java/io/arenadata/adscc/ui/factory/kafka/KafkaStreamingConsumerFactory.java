/*
 * Asynchronously creates a String-keyed, String-valued consumer for a cluster and topic, tied to a
 * session identifier.
 */
package io.arenadata.adscc.ui.factory.kafka;

import io.vertx.core.Future;
import io.vertx.kafka.client.consumer.KafkaConsumer;

public interface KafkaStreamingConsumerFactory {
    Future<KafkaConsumer<String, String>> create(String cluster, String topic, String sessionId);
}
