/*
 * Creates one consumer per streaming session. It is not a Spring component, so its group prefix
 * and poll size come from whatever code constructs it. Each session gets its own group id, and
 * with it its own committed offsets and partition assignment. The topic's deserializers come from
 * the base class.
 */
package io.arenadata.adscc.ui.factory.kafka.impl;

import io.arenadata.adscc.ui.configuration.properties.KafkaProperties;
import io.arenadata.adscc.ui.factory.kafka.DeserializerPropsFactory;
import io.arenadata.adscc.ui.factory.kafka.KafkaStreamingConsumerFactory;
import io.arenadata.adscc.ui.service.kafka.KafkaSecurityPropertiesProvider;
import io.vertx.core.Future;
import io.vertx.core.Vertx;
import io.vertx.kafka.client.consumer.KafkaConsumer;

import org.apache.kafka.clients.consumer.ConsumerConfig;

public class KafkaStreamingConsumerFactoryImpl extends BaseKafkaConsumerFactory implements KafkaStreamingConsumerFactory {
    private final String groupIdPrefix;
    /**
     * Applied to every session's consumer, unlike the per-call limit in the other consumer
     * factory.
     */
    private final int maxPollRecords;

    public KafkaStreamingConsumerFactoryImpl(Vertx vertx,
                                             KafkaProperties kafkaProperties,
                                             KafkaSecurityPropertiesProvider kafkaSecurityPropertiesProvider,
                                             DeserializerPropsFactory deserializerPropsFactory,
                                             String groupIdPrefix,
                                             int maxPollRecords) {
        super(vertx, kafkaProperties, kafkaSecurityPropertiesProvider, deserializerPropsFactory);
        this.groupIdPrefix = groupIdPrefix;
        this.maxPollRecords = maxPollRecords;
    }

    @Override
    public Future<KafkaConsumer<String, String>> create(String cluster,
                                                        String topic,
                                                        String sessionId){
        return getDefaultConsumerProperties(cluster, topic)
                .onSuccess(props -> {
                    // For example, prefix "ui-" and session "abc" give the group "ui-abc". A null
                    // sessionId becomes "ui-null" through string concatenation.
                    props.put(ConsumerConfig.GROUP_ID_CONFIG, groupIdPrefix + sessionId);
                    props.put(ConsumerConfig.MAX_POLL_RECORDS_CONFIG, maxPollRecords);
                })
                .map(this::createConsumer);
    }
}
