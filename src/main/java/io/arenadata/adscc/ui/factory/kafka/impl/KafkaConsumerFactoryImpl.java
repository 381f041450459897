/*
 * Creates consumers that all share one configured group id and cap each poll at the caller's
 * limit. It takes the base properties with the topic's deserializers, adds the group id and poll
 * size, and then builds the consumer.
 */
package io.arenadata.adscc.ui.factory.kafka.impl;

import io.arenadata.adscc.ui.configuration.properties.KafkaProperties;
import io.arenadata.adscc.ui.factory.kafka.DeserializerPropsFactory;
import io.arenadata.adscc.ui.factory.kafka.KafkaConsumerFactory;
import io.arenadata.adscc.ui.service.kafka.KafkaSecurityPropertiesProvider;
import io.vertx.core.Future;
import io.vertx.core.Vertx;
import io.vertx.kafka.client.consumer.KafkaConsumer;

import org.apache.kafka.clients.consumer.ConsumerConfig;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class KafkaConsumerFactoryImpl extends BaseKafkaConsumerFactory implements KafkaConsumerFactory {
    /**
     * Read from server.kafka.systemGroupId and given to every consumer this factory creates.
     */
    private final String groupId;

    public KafkaConsumerFactoryImpl(Vertx vertx,
                                    KafkaProperties kafkaProperties,
                                    @Value("${server.kafka.systemGroupId}") String groupId,
                                    KafkaSecurityPropertiesProvider kafkaSecurityPropertiesProvider,
                                    DeserializerPropsFactory deserializerPropsFactory) {
        super(vertx, kafkaProperties, kafkaSecurityPropertiesProvider, deserializerPropsFactory);
        this.groupId = groupId;
    }

    @Override
    public Future<KafkaConsumer<String, String>> create(String cluster,
                                                        String topic,
                                                        int limit){
        return getDefaultConsumerProperties(cluster, topic)
                .onSuccess(props -> {
                    props.put(ConsumerConfig.GROUP_ID_CONFIG, groupId);
                    props.put(ConsumerConfig.MAX_POLL_RECORDS_CONFIG, limit);
                })
                .map(this::createConsumer);
    }
}
