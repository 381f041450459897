/*
 * Contract for obtaining, asynchronously, a key or value serializer for a given cluster and topic.
 */
package io.arenadata.adscc.ui.service.serialization;

import io.vertx.core.Future;

import org.apache.kafka.common.serialization.Serializer;

public interface KafkaSerializerProvider<T> {
    Future<Serializer<T>> keySerializer(String clusterName, String topicName);

    Future<Serializer<T>> valueSerializer(String clusterName, String topicName);
}
