/*
 * Asynchronously supplies serializer property maps for a topic and message package, separately for
 * keys and values.
 */
package io.arenadata.adscc.ui.factory.kafka;

import io.vertx.core.Future;

import java.util.Map;

public interface SerializerPropsFactory {
    /**
     * The map arrives through a Vert.x Future, so callers read it only after completion.
     */
    Future<Map<String, Object>> getKeySerializerProps(String topic, String messagePackage);

    Future<Map<String, Object>> getValueSerializerProps(String topic, String messagePackage);
}
