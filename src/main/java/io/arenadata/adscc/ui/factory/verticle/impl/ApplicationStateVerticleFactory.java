/*
 * Builds the application-state verticle from Kafka settings, a Kafka Connect client, an admin
 * client provider, a describe-topics timeout and a possibly empty collection of cacheable
 * services. create() returns one supplier, and each call of it builds a new
 * ApplicationStateVerticle that shares the same injected dependencies. The verticle settings and
 * the instance count both come from the applicationStateVerticle section of VerticleProperties,
 * and deployment uses the application-state-thread worker pool name.
 */
package io.arenadata.adscc.ui.factory.verticle.impl;

import io.arenadata.adscc.ui.configuration.properties.KafkaProperties;
import io.arenadata.adscc.ui.configuration.properties.VerticleProperties;
import io.arenadata.adscc.ui.factory.verticle.VerticleFactory;
import io.arenadata.adscc.ui.service.http.client.KafkaConnectClient;
import io.arenadata.adscc.ui.service.kafka.ApplicationStateCacheableService;
import io.arenadata.adscc.ui.service.kafka.KafkaAdminClientProvider;
import io.arenadata.adscc.ui.verticle.application.state.ApplicationStateVerticle;
import io.vertx.core.DeploymentOptions;
import io.vertx.core.Verticle;

import java.util.Collection;
import java.util.List;
import java.util.function.Supplier;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component
public class ApplicationStateVerticleFactory implements VerticleFactory {

    private final KafkaProperties kafkaProperties;
    private final VerticleProperties verticleProperties;
    private final KafkaConnectClient kafkaConnectClient;
    private final KafkaAdminClientProvider kafkaAdminClientProvider;
    /**
     * Read from server.kafka.describeTopicsTimeout once, when the bean is constructed, and passed
     * unchanged to every verticle built.
     */
    private final int describeTopicsTimeout;
    /**
     * The factory never reads this collection itself; every verticle it builds receives the same
     * reference.
     */
    private final Collection<ApplicationStateCacheableService> stateCacheableServices;

    public ApplicationStateVerticleFactory(KafkaProperties kafkaProperties,
                                           KafkaConnectClient kafkaConnectClient,
                                           KafkaAdminClientProvider kafkaAdminClientProvider,
                                           VerticleProperties verticleProperties,
                                           @Value("${server.kafka.describeTopicsTimeout}") int describeTopicsTimeout,
                                           // Resolved at first use: the user-rights cache is a @Bean declared as
                                           // UserCheckRightsService, which a match by type at construction misses.
                                           // Empty when there is no such bean (the cache is off).
                                           @Lazy @Autowired(required = false) Collection<ApplicationStateCacheableService> stateCacheableServices) {
        this.kafkaProperties = kafkaProperties;
        this.kafkaConnectClient = kafkaConnectClient;
        this.kafkaAdminClientProvider = kafkaAdminClientProvider;
        this.verticleProperties = verticleProperties;
        this.describeTopicsTimeout = describeTopicsTimeout;
        this.stateCacheableServices = stateCacheableServices;
    }

    @Override
    public Collection<Supplier<Verticle>> create() {
        // List.of gives an immutable one-element list. The applicationStateVerticle section is
        // looked up each time the supplier runs, not when create() is called.
        return List.of(() -> new ApplicationStateVerticle(kafkaProperties, kafkaConnectClient, kafkaAdminClientProvider,
                verticleProperties.getApplicationStateVerticle(), describeTopicsTimeout, stateCacheableServices));
    }

    @Override
    public DeploymentOptions options() {
        return new DeploymentOptions()
                .setWorkerPoolName("application-state-thread")
                .setInstances(verticleProperties.getApplicationStateVerticle().getInstances());
    }
}
