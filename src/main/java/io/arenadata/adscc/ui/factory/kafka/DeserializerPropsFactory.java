/*
 * Supplies, asynchronously, the consumer deserializer properties for the key and for the value of
 * a topic on a named cluster.
 */
package io.arenadata.adscc.ui.factory.kafka;

import io.vertx.core.Future;

import java.util.Map;

public interface DeserializerPropsFactory {
    Future<Map<String, Object>> getKeyDeserializerProps(String cluster, String topic);

    Future<Map<String, Object>> getValueDeserializerProps(String cluster, String topic);
}
