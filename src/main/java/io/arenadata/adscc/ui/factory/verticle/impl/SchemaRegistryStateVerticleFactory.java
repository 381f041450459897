/*
 * Picks between a SchemaRegistryVerticle and a NoOpSchemaRegistryVerticle, depending on whether at
 * least one configured Kafka cluster has a non-empty list of schema registry URLs. The check runs
 * inside create(), and the supplier it returns keeps that answer for every verticle it builds.
 * Unlike the annotated factories, it has no @Component and takes the schema registry section of
 * VerticleProperties directly. That section also gives the instance count in options().
 */
package io.arenadata.adscc.ui.factory.verticle.impl;

import io.arenadata.adscc.ui.configuration.properties.KafkaProperties;
import io.arenadata.adscc.ui.configuration.properties.VerticleProperties;
import io.arenadata.adscc.ui.factory.verticle.VerticleFactory;
import io.arenadata.adscc.ui.service.http.server.schema.registry.SchemaRegistryStateService;
import io.arenadata.adscc.ui.verticle.NoOpSchemaRegistryVerticle;
import io.arenadata.adscc.ui.verticle.SchemaRegistryVerticle;
import io.vertx.core.DeploymentOptions;
import io.vertx.core.Verticle;

import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;

public class SchemaRegistryStateVerticleFactory  implements VerticleFactory {

    private final KafkaProperties kafkaProperties;
    /**
     * Holds both the settings passed to SchemaRegistryVerticle and the instance count used for
     * deployment.
     */
    private final VerticleProperties.SchemaRegistryStateVerticleProperties properties;
    private final SchemaRegistryStateService schemaRegistryStateService;

    public SchemaRegistryStateVerticleFactory (KafkaProperties kafkaProperties,
                                               VerticleProperties.SchemaRegistryStateVerticleProperties properties,
                                               SchemaRegistryStateService schemaRegistryStateService) {
        this.kafkaProperties = kafkaProperties;
        this.properties = properties;
        this.schemaRegistryStateService = schemaRegistryStateService;
    }

    @Override
    public Collection<Supplier<Verticle>> create() {
        // The choice is made once per create() call. The supplier then returns a new object
        // every time it is called.
        final boolean hasUrls = hasValidSchemaRegistryUrls();

        return List.of(() -> hasUrls
                ? new SchemaRegistryVerticle(kafkaProperties, properties, schemaRegistryStateService)
                : new NoOpSchemaRegistryVerticle());
    }

    @Override
    public DeploymentOptions options() {
        return new DeploymentOptions()
                .setWorkerPoolName("schemaRegistry-state-thread")
                .setInstances(properties.getInstances());
    }

    /**
     * True as soon as any cluster qualifies. An empty cluster list gives false, so the no-op
     * verticle is built. Example: cluster A without a schemaRegistry section and cluster B with
     * one URL gives true.
     */
    private boolean hasValidSchemaRegistryUrls() {
        return kafkaProperties.getClusters().stream()
                .anyMatch(this::hasValidSchemaRegistryUrls);
    }

    /**
     * A null schemaRegistry section and a null urls list both end as an empty Optional and count
     * as no URLs. An empty list is dropped by the filter, so only a non-empty list gives true.
     */
    private boolean hasValidSchemaRegistryUrls(KafkaProperties.KafkaClusterProperties clusterProperties) {
        return Optional.ofNullable(clusterProperties.getSchemaRegistry())
                .map(KafkaProperties.SchemaRegistryProperties::getUrls)
                .filter(urls -> !urls.isEmpty())
                .isPresent();
    }
}
