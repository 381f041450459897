/*
 * Chooses deserializer settings for a topic by looking up its key and value subjects in the schema
 * registry. The subject name is the topic name plus "-key" or "-value". An Avro subject selects
 * AvroJsonDeserializer and passes the subject details under a schema entry, while any other format
 * or a missing subject selects StringDeserializer. Any other lookup failure fails the future,
 * which in turn fails the combined lookup in the consumer base class.
 */
package io.arenadata.adscc.ui.factory.kafka.impl;

import io.arenadata.adscc.ui.exceptions.schema.registry.SchemaRegistrySubjectNotFoundException;
import io.arenadata.adscc.ui.factory.kafka.DeserializerPropsFactory;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.SchemaRegistrySchemaType;
import io.arenadata.adscc.ui.service.http.server.schema.registry.SchemaRegistryService;
import io.arenadata.adscc.ui.service.serialization.AvroJsonDeserializer;
import io.vertx.core.Future;

import java.util.Map;

import org.apache.kafka.common.serialization.StringDeserializer;
import org.springframework.stereotype.Component;

@Component
public class SerDeKafkaPropsFactory implements DeserializerPropsFactory {
    static final String KEY_SCHEMA_POSTFIX = "-key";
    static final String VALUE_SCHEMA_POSTFIX = "-value";

    /**
     * Map.of gives immutable maps, so every consumer can share these constants.
     */
    static final Map<String, Object> DEFAULT_DESERIALIZER_KEY_PROPS = Map.of(
            "key.deserializer", StringDeserializer.class.getName()
    );

    static final Map<String, Object> DEFAULT_DESERIALIZER_VALUE_PROPS = Map.of(
            "value.deserializer", StringDeserializer.class.getName()
    );

    private final SchemaRegistryService schemaRegistryService;

    @Override
    public Future<Map<String, Object>> getKeyDeserializerProps(String cluster, String topic) {
        // For example, topic "orders" is looked up as subject "orders-key".
        return schemaRegistryService.getDetails(cluster, topic + KEY_SCHEMA_POSTFIX)
                .map(details -> details.getFormat() != SchemaRegistrySchemaType.AVRO ?
                        DEFAULT_DESERIALIZER_KEY_PROPS :
                        Map.of(
                                "key.deserializer", AvroJsonDeserializer.class.getName(),
                                "key.deserializer.schema", details
                        ))
                .recover(error -> maybeRecover(error, DEFAULT_DESERIALIZER_KEY_PROPS));
    }

    @Override
    public Future<Map<String, Object>> getValueDeserializerProps(String cluster, String topic) {
        // For example, topic "orders" is looked up as subject "orders-value". The Avro branch
        // mirrors the key branch under the "value." names.
        return schemaRegistryService.getDetails(cluster, topic + VALUE_SCHEMA_POSTFIX)
                .map(details -> details.getFormat() != SchemaRegistrySchemaType.AVRO ?
                        DEFAULT_DESERIALIZER_VALUE_PROPS :
                        Map.of(
                                "value.deserializer", AvroJsonDeserializer.class.getName(),
                                "value.deserializer.schema", details
                        ))
                .recover(error -> maybeRecover(error, DEFAULT_DESERIALIZER_VALUE_PROPS));
    }

    // A topic without a registered subject falls back to plain string deserialization
    private Future<Map<String, Object>> maybeRecover(Throwable error, Map<String, Object> defaultProps) {
        // Only SchemaRegistrySubjectNotFoundException becomes the defaults. An error such as an
        // unreachable registry is passed on as a failed future.
        return error instanceof SchemaRegistrySubjectNotFoundException ?
                Future.succeededFuture(defaultProps) :
                Future.failedFuture(error);
    }

    /**
     * The registry service is the only dependency; every lookup goes through it.
     */
    public SerDeKafkaPropsFactory(SchemaRegistryService schemaRegistryService) {
        this.schemaRegistryService = schemaRegistryService;
    }
}
