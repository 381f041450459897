/*
 * Wires the Kafka streaming consumer stack: a factory that builds consumers, a basic manager that
 * uses it along with the consumer-group and operation services, a caching manager that wraps the
 * basic one, and a metadata-based provider of inactive consumer groups. The caching manager is the
 * default injection target. All settings come from StreamingProperties. The consumer group id
 * prefix is read in three places, so the factory, the basic manager and the inactive-group
 * provider always receive the same prefix.
 */
package io.arenadata.adscc.ui.configuration;

import io.arenadata.adscc.ui.configuration.properties.KafkaProperties;
import io.arenadata.adscc.ui.configuration.properties.StreamingProperties;
import io.arenadata.adscc.ui.factory.kafka.DeserializerPropsFactory;
import io.arenadata.adscc.ui.factory.kafka.KafkaStreamingConsumerFactory;
import io.arenadata.adscc.ui.factory.kafka.impl.KafkaStreamingConsumerFactoryImpl;
import io.arenadata.adscc.ui.service.http.server.kafka.KafkaConsumerGroupService;
import io.arenadata.adscc.ui.service.kafka.InactiveConsumerGroupsProvider;
import io.arenadata.adscc.ui.service.kafka.KafkaConsumerOperationsSupport;
import io.arenadata.adscc.ui.service.kafka.KafkaSecurityPropertiesProvider;
import io.arenadata.adscc.ui.service.kafka.KafkaStreamingConsumerManager;
import io.arenadata.adscc.ui.service.kafka.impl.KafkaCachingStreamingConsumerManager;
import io.arenadata.adscc.ui.service.kafka.impl.KafkaStreamingConsumerManagerImpl;
import io.arenadata.adscc.ui.service.kafka.impl.MetadataBasedConsumerGroupsProvider;
import io.arenadata.adscc.ui.utils.CurrentTimeProvider;
import io.vertx.core.Vertx;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;

@Slf4j
@Configuration
public class StreamingConfiguration {

    @Bean("kafkaStreamingConsumerFactory")
    public KafkaStreamingConsumerFactory kafkaStreamingConsumerFactory(
            Vertx vertx,
            StreamingProperties streamingProperties,
            KafkaProperties kafkaProperties,
            KafkaSecurityPropertiesProvider securityPropertiesProvider,
            DeserializerPropsFactory deserializerPropsFactory
    ) {
        // Kafka connection settings, security properties and deserializer configuration are passed
        // through. The last two arguments are the consumer group id prefix and the per-poll record
        // limit, in that order.
        return new KafkaStreamingConsumerFactoryImpl(
                vertx,
                kafkaProperties,
                securityPropertiesProvider,
                deserializerPropsFactory,
                streamingProperties.getConsumer().getGroup().getIdPrefix(),
                streamingProperties.getConsumer().getMaxPollRecords());
    }

    @Bean("simpleKafkaStreamingConsumerManager")
    public KafkaStreamingConsumerManager simpleKafkaStreamingConsumerManager(
            StreamingProperties streamingProperties,
            KafkaConsumerGroupService consumerGroupService,
            KafkaStreamingConsumerFactory streamingConsumerFactory,
            KafkaConsumerOperationsSupport consumerOperationsSupport,
            CurrentTimeProvider currentTimeProvider
    ) {
        // The manager receives the factory bean above and the shared time provider. Its prefix
        // argument is the same property the factory receives.
        return new KafkaStreamingConsumerManagerImpl(consumerGroupService,
                streamingConsumerFactory,
                consumerOperationsSupport,
                currentTimeProvider,
                streamingProperties.getConsumer().getGroup().getIdPrefix());
    }

    /**
     * Primary, so any unqualified KafkaStreamingConsumerManager injection gets this caching
     * wrapper. Its delegate parameter must keep the qualifier, otherwise the primary bean would be
     * chosen for it and the bean would depend on itself.
     */
    @Primary
    @Bean("cachingKafkaStreamingConsumerManager")
    public KafkaStreamingConsumerManager cachingKafkaStreamingConsumerManager(
            @Qualifier("simpleKafkaStreamingConsumerManager")
            KafkaStreamingConsumerManager delegate,
            StreamingProperties streamingProperties,
            CurrentTimeProvider currentTimeProvider
    ) {
        // The expire time and capacity come from the streaming consumer cache settings, separate
        // from the serializer and user-rights caches.
        return new KafkaCachingStreamingConsumerManager(
                delegate,
                currentTimeProvider,
                streamingProperties.getConsumer().getCache().getExpireTime(),
                streamingProperties.getConsumer().getCache().getCapacity()
        );
    }

    @Bean("metadataBasedConsumerGroupsProvider")
    public InactiveConsumerGroupsProvider metadataBasedConsumerGroupsProvider(
            StreamingProperties streamingProperties
            ,CurrentTimeProvider currentTimeProvider
    ) {
        // Gets the same group id prefix as the factory and the basic manager, plus the inactivity
        // timeout from the same group settings.
        return new MetadataBasedConsumerGroupsProvider(
                currentTimeProvider,
                streamingProperties.getConsumer().getGroup().getIdPrefix(),
                streamingProperties.getConsumer().getGroup().getInactivityTimeout()
        );
    }
}
