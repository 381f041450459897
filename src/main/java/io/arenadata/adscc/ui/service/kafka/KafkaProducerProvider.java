/*
 * Contract returning a KafkaProducerWrapper for a cluster name and a producer compression type.
 */
package io.arenadata.adscc.ui.service.kafka;

import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaProducerCompressionType;
import io.arenadata.adscc.ui.service.kafka.impl.KafkaProducerWrapper;

public interface KafkaProducerProvider {

    KafkaProducerWrapper get(String clusterName, KafkaProducerCompressionType compressionType);
}
