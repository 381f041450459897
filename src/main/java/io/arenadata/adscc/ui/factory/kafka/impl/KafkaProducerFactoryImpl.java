/*
 * Builds byte-array producers for configured clusters. Properties come from the cluster's
 * bootstrap servers, an optional compression type and the cluster's security settings. The key and
 * value serializers are set to ByteArraySerializer last, so they override any serializer entries
 * from the security settings.
 */
package io.arenadata.adscc.ui.factory.kafka.impl;

import io.arenadata.adscc.ui.configuration.properties.KafkaProperties;
import io.arenadata.adscc.ui.exceptions.BadRequestException;
import io.arenadata.adscc.ui.factory.kafka.KafkaProducerFactory;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaProducerCompressionType;
import io.arenadata.adscc.ui.service.kafka.KafkaSecurityPropertiesProvider;
import io.vertx.core.Vertx;
import io.vertx.kafka.client.producer.KafkaProducer;

import java.util.Map;
import java.util.Optional;
import java.util.Properties;
import java.util.stream.Collectors;

import org.apache.kafka.clients.producer.ProducerConfig;
import org.apache.kafka.common.serialization.ByteArraySerializer;
import org.springframework.stereotype.Component;

@Component
public class KafkaProducerFactoryImpl implements KafkaProducerFactory {
    private final Vertx vertx;
    /**
     * Maps cluster name to bootstrap servers, built once. Duplicate cluster names make
     * Collectors.toMap throw, and construction fails.
     */
    private final Map<String, String> clusterServers;
    private final KafkaSecurityPropertiesProvider kafkaSecurityPropertiesProvider;

    public KafkaProducerFactoryImpl(Vertx vertx,
                                    KafkaProperties kafkaProperties,
                                    KafkaSecurityPropertiesProvider kafkaSecurityPropertiesProvider) {
        this.vertx = vertx;
        this.clusterServers = kafkaProperties.getClusters()
                .stream()
                .collect(Collectors.toMap(
                        KafkaProperties.KafkaClusterProperties::getName,
                        KafkaProperties.KafkaClusterProperties::getBootstrapServers));
        this.kafkaSecurityPropertiesProvider = kafkaSecurityPropertiesProvider;
    }

    @Override
    public KafkaProducer<byte[], byte[]> create(String clusterName, KafkaProducerCompressionType compressionType) {
        // Property building runs synchronously, so an unknown cluster throws BadRequestException
        // from create itself before any producer exists.
        return KafkaProducer.create(vertx, buildProperties(clusterName, compressionType));
    }

    private Properties buildProperties(String clusterName, KafkaProducerCompressionType compressionType) {
        Properties properties = new Properties();

        // A name missing from the configured clusters yields BadRequestException with the message
        // "Unknown cluster".
        String servers = Optional.ofNullable(clusterServers.get(clusterName))
                .orElseThrow(() -> new BadRequestException("Unknown cluster"));
        properties.put(ProducerConfig.BOOTSTRAP_SERVERS_CONFIG, servers);

        // A null compression type leaves the key unset, so the Kafka producer default of no
        // compression applies.
        Optional.ofNullable(compressionType)
                .ifPresent(value -> properties.put(ProducerConfig.COMPRESSION_TYPE_CONFIG, value.getValue()));

        // These settings go in after the servers and compression, so they replace either one if
        // they share its key.
        properties.putAll(kafkaSecurityPropertiesProvider.getClusterBrokerSecurityProperties(clusterName));

        // Set after the security settings so that both serializers are always ByteArraySerializer,
        // matching the byte[] producer type.
        properties.put(
                ProducerConfig.KEY_SERIALIZER_CLASS_CONFIG,
                ByteArraySerializer.class.getName());

        properties.put(
                ProducerConfig.VALUE_SERIALIZER_CLASS_CONFIG,
                ByteArraySerializer.class.getName());

        return properties;
    }
}
