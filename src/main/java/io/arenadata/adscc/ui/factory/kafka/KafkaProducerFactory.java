/*
 * Creates a producer with raw byte-array keys and values for a named cluster, using the given
 * compression type.
 */
package io.arenadata.adscc.ui.factory.kafka;

import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaProducerCompressionType;
import io.vertx.kafka.client.producer.KafkaProducer;

public interface KafkaProducerFactory {
    KafkaProducer<byte[], byte[]> create(String clusterName, KafkaProducerCompressionType compressionType);
}
