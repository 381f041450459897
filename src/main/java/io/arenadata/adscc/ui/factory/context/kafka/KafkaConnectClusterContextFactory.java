/*
 * Contract for building a Kafka Connect cluster context, either from a routing context's path or
 * from a Kafka cluster name plus configured connect properties.
 */
package io.arenadata.adscc.ui.factory.context.kafka;

import io.arenadata.adscc.ui.configuration.properties.KafkaProperties;
import io.arenadata.adscc.ui.model.context.kafka.KafkaConnectClusterContext;
import io.vertx.ext.web.RoutingContext;

public interface KafkaConnectClusterContextFactory {
    KafkaConnectClusterContext create(RoutingContext ctx);

    KafkaConnectClusterContext create(String kafkaClusterName, KafkaProperties.KafkaConnectProperties kafkaConnectProperties);
}
