/*
 * Hands out Kafka string serializers per cluster, topic and key or value side, choosing an Avro
 * serializer when the topic's schema registry subject is Avro and otherwise delegating to a
 * fallback provider. Lookups go through a bounded cache that stores the Future itself. Callers
 * arriving while a registry request is in flight therefore share it, and whatever the Future ends
 * as, success or failure, stays until write-time expiry or eviction. The subject name is the topic
 * name plus a key or value suffix.
 */
package io.arenadata.adscc.ui.service.serialization;

import io.arenadata.adscc.ui.exceptions.schema.registry.SchemaRegistrySubjectNotFoundException;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.SchemaRegistrySchema;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.SchemaRegistrySchemaType;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.SchemaRegistrySubjectDetails;
import io.arenadata.adscc.ui.service.http.server.schema.registry.SchemaRegistryService;
import io.vertx.core.Future;

import java.time.Duration;
import java.util.Map;
import java.util.Optional;

import org.apache.kafka.common.serialization.Serializer;
import org.cache2k.Cache;
import org.cache2k.Cache2kBuilder;

public class AvroJsonKafkaSerializerProvider implements KafkaSerializerProvider<String> {
    static final String KEY_SCHEMA_POSTFIX = "-key";
    static final String VALUE_SCHEMA_POSTFIX = "-value";

    /**
     * Provider used when the subject is not found, is not Avro, or its latest version is absent
     * from the version list.
     */
    private final KafkaSerializerProvider<String> fallbackSerializerFactory;
    private final SchemaRegistryService schemaRegistryService;
    private final Cache<CacheKey, Future<Serializer<String>>> serializerCache;

    public AvroJsonKafkaSerializerProvider(
            KafkaSerializerProvider<String> fallbackSerializerFactory,
            SchemaRegistryService schemaRegistryService,
            long cacheExpireTimeMillis,
            long cacheCapacity
    ) {
        this.fallbackSerializerFactory = fallbackSerializerFactory;
        this.schemaRegistryService = schemaRegistryService;
        this.serializerCache = buildCache(cacheCapacity, cacheExpireTimeMillis);
    }

    @Override
    public Future<Serializer<String>> keySerializer(String clusterName, String topicName) {
        return getSerializer(clusterName, topicName, true);
    }

    @Override
    public Future<Serializer<String>> valueSerializer(String clusterName, String topicName) {
        return getSerializer(clusterName, topicName, false);
    }

    private Future<Serializer<String>> getSerializer(String clusterName, String topicName, boolean isKey) {
        final String schemaPostfix;
        if (isKey) {
            schemaPostfix = KEY_SCHEMA_POSTFIX;
        } else {
            schemaPostfix = VALUE_SCHEMA_POSTFIX;
        }
        // Example: topic orders on the value side looks up subject orders-value; the key includes
        // the side flag, so both sides of one topic are cached separately.
        return serializerCache.computeIfAbsent(
                new CacheKey(clusterName, topicName, isKey),
                cacheKey -> buildSerializer(clusterName, topicName, topicName + schemaPostfix, isKey)
        );
    }

    private Future<Serializer<String>> buildSerializer(
            String clusterName,
            String topicName,
            String schemaName,
            boolean isKey
    ) {
        // Subject-not-found errors are recovered into the fallback serializer; any other registry
        // error propagates as a failed Future.
        return schemaRegistryService.getDetails(clusterName, schemaName)
                .map(this::getLatestAvroSchema)
                .flatMap(maybeAvroSchema -> maybeAvroSchema
                        .map(schema -> buildAvroSerializer(schema, isKey))
                        .orElseGet(() -> isKey
                                ? fallbackSerializerFactory.keySerializer(clusterName, topicName)
                                : fallbackSerializerFactory.valueSerializer(clusterName, topicName))
                )
                .recover(error -> maybeRecover(error)
                        .flatMap(ignore -> isKey
                                ? fallbackSerializerFactory.keySerializer(clusterName, topicName)
                                : fallbackSerializerFactory.valueSerializer(clusterName, topicName))
                );
    }

    /**
     * Passes the single schema under the generic option so configure accepts it for either side;
     * each call creates a new serializer instance.
     */
    private Future<Serializer<String>> buildAvroSerializer(SchemaRegistrySchema schema, boolean isKey) {
        final AvroJsonSerializer serializer = new AvroJsonSerializer();
        serializer.configure(Map.of(AvroJsonSerializer.SERIALIZER_SCHEMA_FALLBACK_CONFIG, schema), isKey);
        return Future.succeededFuture(serializer);
    }

    private Future<Void> maybeRecover(Throwable error) {
        // Only the not-found exception counts as recoverable.
        return error instanceof SchemaRegistrySubjectNotFoundException ? Future.succeededFuture() : Future.failedFuture(error);
    }

    private Optional<SchemaRegistrySchema> getLatestAvroSchema(SchemaRegistrySubjectDetails schemaDetails) {
        if (schemaDetails.getFormat() != SchemaRegistrySchemaType.AVRO) {
            return Optional.empty();
        }
        // Picks the version whose number equals the subject's latest version; if none matches, the
        // empty result sends the caller to the fallback.
        return schemaDetails.getVersions().stream()
                .filter(version -> schemaDetails.getLatestVersion().equals(version.getVersion()))
                .findAny();
    }

    private Cache<CacheKey, Future<Serializer<String>>> buildCache(long cacheCapacity, long expireTimeMillis) {
        // The empty anonymous subclass lets cache2k capture the generic key and value types;
        // entries expire a fixed time after being written, whether or not they are read.
        return new Cache2kBuilder<CacheKey, Future<Serializer<String>>>() {}
                .entryCapacity(cacheCapacity)
                .expireAfterWrite(Duration.ofMillis(expireTimeMillis))
                .name("avroJsonSerializerCache")
                .build();
    }

    /**
     * Record equality over cluster, topic and side is what lets it serve as the cache key.
     */
    private record CacheKey(
            String cluster,
            String topic,
            boolean isKey
    ) {}
}
