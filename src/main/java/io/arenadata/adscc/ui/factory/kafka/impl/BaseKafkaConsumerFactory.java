/*
 * Shared base for consumer factories: it assembles consumer Properties and wraps them in a Vert.x
 * KafkaConsumer. Subclasses call getDefaultConsumerProperties, add their own group id and poll
 * size, then pass the result to createConsumer. The properties are layered in order: fixed base
 * settings with the cluster's bootstrap servers, then the cluster's security settings, then the
 * key and then the value deserializer settings. A later layer overwrites any key an earlier one
 * set.
 */
package io.arenadata.adscc.ui.factory.kafka.impl;

import io.arenadata.adscc.ui.configuration.properties.KafkaProperties;
import io.arenadata.adscc.ui.exceptions.BadRequestException;
import io.arenadata.adscc.ui.factory.kafka.DeserializerPropsFactory;
import io.arenadata.adscc.ui.service.kafka.KafkaSecurityPropertiesProvider;
import io.vertx.core.Future;
import io.vertx.core.Vertx;
import io.vertx.kafka.client.consumer.KafkaConsumer;

import java.util.Map;
import java.util.Optional;
import java.util.Properties;
import java.util.stream.Collectors;

import org.apache.kafka.clients.consumer.ConsumerConfig;

public class BaseKafkaConsumerFactory {
    private final Vertx vertx;
    /**
     * Maps cluster name to bootstrap servers and is built once in the constructor.
     * Collectors.toMap throws IllegalStateException on duplicate names, so two clusters with the
     * same name stop construction.
     */
    private final Map<String, String> clusterServers;
    private final KafkaSecurityPropertiesProvider kafkaSecurityPropertiesProvider;
    private final DeserializerPropsFactory deserializerPropsFactory;

    public BaseKafkaConsumerFactory(Vertx vertx,
                                    KafkaProperties kafkaProperties,
                                    KafkaSecurityPropertiesProvider kafkaSecurityPropertiesProvider,
                                    DeserializerPropsFactory deserializerPropsFactory) {
        this.vertx = vertx;
        this.clusterServers = kafkaProperties.getClusters()
                .stream()
                .collect(Collectors.toMap(
                        KafkaProperties.KafkaClusterProperties::getName,
                        KafkaProperties.KafkaClusterProperties::getBootstrapServers));
        this.kafkaSecurityPropertiesProvider = kafkaSecurityPropertiesProvider;
        this.deserializerPropsFactory = deserializerPropsFactory;
    }

    protected KafkaConsumer<String, String> createConsumer(Properties properties) {
        return KafkaConsumer.create(vertx, properties);
    }

    protected Future<Properties> getDefaultConsumerProperties(String cluster, String topic) {
        Future<Map<String, Object>> keyPropsFuture = deserializerPropsFactory.getKeyDeserializerProps(cluster, topic);
        Future<Map<String, Object>> valuePropsFuture = deserializerPropsFactory.getValueDeserializerProps(cluster, topic);

        // Both lookups are started before either is awaited. Future.all fails if either fails, and
        // then no properties are built. resultAt(0) holds the key settings and resultAt(1) the
        // value settings, matching the argument order.
        return Future.all(keyPropsFuture, valuePropsFuture).map(results -> {
            // This runs inside map, so the BadRequestException for an unknown cluster fails the
            // returned future instead of being thrown to the caller.
            Properties props = getBaseConsumerProperties(cluster);
            props.putAll(results.resultAt(0));
            props.putAll(results.resultAt(1));

            return props;
        });
    }

    private Properties getBaseConsumerProperties(String cluster) {
        String servers = Optional.ofNullable(clusterServers.get(cluster))
                .orElseThrow(() -> new BadRequestException("Unknown cluster"));

        Properties properties = new Properties();
        properties.put(ConsumerConfig.BOOTSTRAP_SERVERS_CONFIG, servers);
        // With auto commit off and reset set to earliest, a group with no committed offset starts
        // at the oldest retained record. Reading does not move the group's committed position
        // unless the caller commits.
        properties.put(ConsumerConfig.ENABLE_AUTO_COMMIT_CONFIG, false);
        properties.put(ConsumerConfig.AUTO_OFFSET_RESET_CONFIG, "earliest");
        // Subscribing to a topic that does not exist will not create it.
        properties.put(ConsumerConfig.ALLOW_AUTO_CREATE_TOPICS_CONFIG, "false");
        // Security settings are added after the fixed ones, so they override any key the two
        // share.
        properties.putAll(kafkaSecurityPropertiesProvider.getClusterBrokerSecurityProperties(cluster));

        return properties;
    }
}
