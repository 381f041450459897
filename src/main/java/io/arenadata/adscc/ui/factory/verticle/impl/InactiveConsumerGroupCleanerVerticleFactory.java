/*
 * Builds an InactiveConsumerGroupCleanerVerticle from the admin client provider, the inactive
 * groups provider and the consumer group inactivity timeout in the streaming properties.
 * Deployment is fixed at one instance on its own named worker pool.
 */
package io.arenadata.adscc.ui.factory.verticle.impl;

import io.arenadata.adscc.ui.configuration.properties.StreamingProperties;
import io.arenadata.adscc.ui.factory.verticle.VerticleFactory;
import io.arenadata.adscc.ui.service.kafka.InactiveConsumerGroupsProvider;
import io.arenadata.adscc.ui.service.kafka.KafkaAdminClientProvider;
import io.arenadata.adscc.ui.verticle.InactiveConsumerGroupCleanerVerticle;
import io.vertx.core.DeploymentOptions;
import io.vertx.core.Verticle;

import java.util.Collection;
import java.util.List;
import java.util.function.Supplier;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Component;

/**
 * Lombok generates a constructor over the three final fields, and Spring injects through it.
 */
@Component
@RequiredArgsConstructor
public class InactiveConsumerGroupCleanerVerticleFactory implements VerticleFactory {

    private final KafkaAdminClientProvider kafkaAdminClientProvider;
    private final InactiveConsumerGroupsProvider inactiveConsumerGroupsProvider;
    private final StreamingProperties streamingProperties;

    @Override
    public Collection<Supplier<Verticle>> create() {
        return List.of(() -> new InactiveConsumerGroupCleanerVerticle(
                kafkaAdminClientProvider,
                inactiveConsumerGroupsProvider,
                streamingProperties.getConsumer().getGroup().getInactivityTimeout()
        ));
    }

    @Override
    public DeploymentOptions options() {
        return new DeploymentOptions()
                .setWorkerPoolName("inactive-consumer-cleaner-thread")
                .setInstances(1);
    }
}
