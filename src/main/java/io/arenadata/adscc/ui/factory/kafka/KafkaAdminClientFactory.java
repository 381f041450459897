/*
 * Builds a Vert.x Kafka admin client from the connection settings of one configured cluster.
 */
package io.arenadata.adscc.ui.factory.kafka;

import io.arenadata.adscc.ui.configuration.properties.KafkaProperties;
import io.vertx.kafka.admin.KafkaAdminClient;

public interface KafkaAdminClientFactory {
    KafkaAdminClient create(KafkaProperties.KafkaClusterProperties kafkaClusterProperties);
}
