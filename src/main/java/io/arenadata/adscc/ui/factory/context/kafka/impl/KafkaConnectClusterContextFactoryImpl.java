/*
 * Spring component that resolves which Kafka Connect cluster a request or a configuration entry
 * targets. Both create methods pass the Kafka cluster name and the connect cluster name to the
 * injected KafkaClusterUrlFactory. They then pack the resulting URL and both names into a
 * KafkaConnectClusterContext.
 */
package io.arenadata.adscc.ui.factory.context.kafka.impl;

import io.arenadata.adscc.ui.configuration.properties.KafkaProperties;
import io.arenadata.adscc.ui.factory.context.kafka.KafkaConnectClusterContextFactory;
import io.arenadata.adscc.ui.factory.url.KafkaClusterUrlFactory;
import io.arenadata.adscc.ui.model.context.kafka.KafkaConnectClusterContext;
import io.vertx.ext.web.RoutingContext;

import org.springframework.stereotype.Component;

@Component
public class KafkaConnectClusterContextFactoryImpl implements KafkaConnectClusterContextFactory {
    private final KafkaClusterUrlFactory kafkaClusterUrlFactory;

    public KafkaConnectClusterContextFactoryImpl(KafkaClusterUrlFactory kafkaClusterUrlFactory) {
        this.kafkaClusterUrlFactory = kafkaClusterUrlFactory;
    }

    @Override
    public KafkaConnectClusterContext create(RoutingContext ctx) {
        // If the route lacks either path placeholder, Vert.x returns null for it, and that null is
        // passed on to the URL factory and the context unchanged.
        String clusterName = ctx.pathParam("clusterName");
        String connectClusterName = ctx.pathParam("connectClusterName");
        return new KafkaConnectClusterContext(
            kafkaClusterUrlFactory.create(clusterName, connectClusterName),
            clusterName,
            connectClusterName);
    }

    @Override
    public KafkaConnectClusterContext create(String kafkaClusterName, KafkaProperties.KafkaConnectProperties kafkaConnectProperties) {
        // Configuration-driven variant: the connect cluster name comes from the properties rather
        // than a request path, so no HTTP request is needed.
        return new KafkaConnectClusterContext(
            kafkaClusterUrlFactory.create(kafkaClusterName, kafkaConnectProperties.getName()),
            kafkaClusterName,
            kafkaConnectProperties.getName());
    }
}
