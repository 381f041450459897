/*
 * Builds the String-typed Kafka serializer provider: an Avro-JSON provider that works with
 * SchemaRegistryService and wraps a default provider. Its cache limits come from
 * KafkaSerializerCacheProperties.
 */
package io.arenadata.adscc.ui.configuration;

import io.arenadata.adscc.ui.configuration.properties.KafkaSerializerCacheProperties;
import io.arenadata.adscc.ui.service.http.server.schema.registry.SchemaRegistryService;
import io.arenadata.adscc.ui.service.serialization.AvroJsonKafkaSerializerProvider;
import io.arenadata.adscc.ui.service.serialization.DefaultKafkaSerializerProvider;
import io.arenadata.adscc.ui.service.serialization.KafkaSerializerProvider;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class KafkaSerDeConfiguration {

    @Bean
    public KafkaSerializerProvider<String> kafkaSerializerProvider(SchemaRegistryService schemaRegistryService,
                                                                   KafkaSerializerCacheProperties cacheProperties) {
        // The default provider is passed first as the wrapped delegate. The last two arguments are
        // the cache expire time and capacity, in that order.
        return new AvroJsonKafkaSerializerProvider(
                new DefaultKafkaSerializerProvider(),
                schemaRegistryService,
                cacheProperties.getExpireTime(),
                cacheProperties.getCapacity()
        );
    }
}
