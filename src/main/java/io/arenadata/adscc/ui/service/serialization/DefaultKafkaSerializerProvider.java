/*
 * Supplies the same two plain StringSerializer instances for every cluster and topic, configured
 * once in the constructor with an empty map, so strings are written in the serializer's default
 * UTF-8 encoding.
 */
package io.arenadata.adscc.ui.service.serialization;

import io.vertx.core.Future;

import java.util.Map;

import org.apache.kafka.common.serialization.Serializer;
import org.apache.kafka.common.serialization.StringSerializer;

public class DefaultKafkaSerializerProvider implements KafkaSerializerProvider<String> {
    private final Serializer<String> keySerializer = new StringSerializer();
    private final Serializer<String> valueSerializer = new StringSerializer();

    public DefaultKafkaSerializerProvider() {
        initSerializer(keySerializer, true);
        initSerializer(valueSerializer, false);
    }

    @Override
    public Future<Serializer<String>> keySerializer(String clusterName, String topicName) {
        // Returns an already completed Future; no per-topic work happens.
        return Future.succeededFuture(keySerializer);
    }

    @Override
    public Future<Serializer<String>> valueSerializer(String clusterName, String topicName) {
        return Future.succeededFuture(valueSerializer);
    }

    private void initSerializer(Serializer<String> serializer, boolean isKey) {
        serializer.configure(Map.of(), isKey);
    }
}
