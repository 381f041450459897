/*
 * Record key combining a cluster name with a compression type; record equality and hashing use
 * both fields.
 */
package io.arenadata.adscc.ui.model.kafka;

import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaProducerCompressionType;

public record KafkaProducerKey(String clusterName, KafkaProducerCompressionType compressionType) {

}
