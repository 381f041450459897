/*
 * Builds the shared Vert.x instance from pool and monitoring settings, exposes a Jackson module
 * and a verticle factory as Spring beans, and deploys verticles once the Spring application is
 * ready. On ApplicationReadyEvent it looks up the Vertx bean and every VerticleFactory bean. It
 * expands each factory's create() list into (bean name, verticle supplier, options) entries and
 * deploys each one asynchronously. Any failed deployment closes the whole application context. The
 * Jackson mix-ins go onto the global DatabindCodec mapper, so they apply to all JSON that Vert.x
 * handles in this process.
 */
package io.arenadata.adscc.ui.configuration;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.Module;
import io.arenadata.adscc.ui.configuration.properties.KafkaProperties;
import io.arenadata.adscc.ui.configuration.properties.MonitoringProperties;
import io.arenadata.adscc.ui.configuration.properties.VerticleProperties;
import io.arenadata.adscc.ui.configuration.properties.VertxProperties;
import io.arenadata.adscc.ui.factory.verticle.VerticleFactory;
import io.arenadata.adscc.ui.factory.verticle.impl.SchemaRegistryStateVerticleFactory;
import io.arenadata.adscc.ui.service.http.server.schema.registry.SchemaRegistryStateService;
import io.vertx.core.DeploymentOptions;
import io.vertx.core.Verticle;
import io.vertx.core.Vertx;
import io.vertx.core.VertxOptions;
import io.vertx.core.json.jackson.DatabindCodec;
import io.vertx.core.json.jackson.VertxModule;
import io.vertx.kafka.client.common.Node;
import io.vertx.micrometer.MicrometerMetricsOptions;
import io.vertx.micrometer.VertxPrometheusOptions;
import io.vertx.tracing.opentelemetry.OpenTelemetryOptions;

import java.util.function.Supplier;

import lombok.Data;
import org.apache.kafka.common.Uuid;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.context.ApplicationListener;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class VertxConfiguration implements ApplicationListener<ApplicationReadyEvent> {
    private static final Logger log = LoggerFactory.getLogger(VertxConfiguration.class);

    /**
     * Created only when no other Vertx bean is defined, so a Vertx supplied elsewhere replaces
     * this one and its options.
     */
    @Bean(value = "coreVertx")
    @ConditionalOnMissingBean(Vertx.class)
    public Vertx vertx(final @Qualifier("vertxProperties") VertxProperties vertxProperties,
                       final @Qualifier("monitoringProperties") MonitoringProperties monitoringProperties) {
        var vertxOptions = new VertxOptions();
        vertxOptions.setEventLoopPoolSize(vertxProperties.getPools().getEventLoopPoolSize());
        vertxOptions.setWorkerPoolSize(vertxProperties.getPools().getWorkerPoolSize());
        // Native transport is only a preference: Vert.x falls back to NIO when the native library
        // is unavailable, which is why the startup log reports the actual state.
        vertxOptions.setPreferNativeTransport(true);
        // Tracing and metrics options are set only when enabled; otherwise Vert.x keeps its
        // defaults for both.
        if (monitoringProperties.getOpenTelemetry().isEnable()) {
            vertxOptions.setTracingOptions(new OpenTelemetryOptions());
        }
        if (monitoringProperties.getPrometheus().isEnable()) {
            vertxOptions.setMetricsOptions(new MicrometerMetricsOptions()
                    .setPrometheusOptions(new VertxPrometheusOptions().setEnabled(true))
                    .setEnabled(true));
        }
        // The cluster state crosses the event bus as JSON, and its topic and group descriptions
        // hold Kafka nodes and topic ids.
        DatabindCodec.mapper().addMixIn(Node.class, NodeJsonMixIn.class);
        DatabindCodec.mapper().addMixIn(Uuid.class, UuidJsonMixIn.class);
        return Vertx.vertx(vertxOptions);
    }

    /**
     * Registered by Spring Boot in its ObjectMapper, which handlers use to convert Vert.x
     * JsonObjects (request body items) to models.
     */
    @Bean
    public Module vertxJacksonModule() {
        return new VertxModule();
    }

    /**
     * Passes only the schema-registry-state slice of the verticle properties, together with the
     * Kafka settings and the service the verticles use.
     */
    @Bean
    public VerticleFactory schemaRegistryStateVerticleFactory(KafkaProperties kafkaProperties,
                                                              VerticleProperties verticleProperties,
                                                              SchemaRegistryStateService schemaRegistryStateService) {
        return new SchemaRegistryStateVerticleFactory(kafkaProperties,
                verticleProperties.getSchemaRegistryStateVerticle(), schemaRegistryStateService);
    }

    @Override
    public void onApplicationEvent(final ApplicationReadyEvent applicationReadyEvent) {
        // Resolves whichever Vertx bean exists, which may be a user-defined one rather than
        // coreVertx.
        final var vertx = applicationReadyEvent.getApplicationContext().getBean(Vertx.class);
        log.info("Running with native: " + vertx.isNativeTransportEnabled());
        // Getting beans of type VerticleFactory and deploying verticles from them
        final var factories = applicationReadyEvent.getApplicationContext().getBeansOfType(VerticleFactory.class);
        log.debug("Verticle factories to deploy: {}", factories.keySet());
        // A factory may return several verticles; each gets its own context carrying the factory's
        // bean name and a fresh options() call. For example, two verticles from
        // schemaRegistryStateVerticleFactory both log under that bean name.
        factories.entrySet()
                .stream()
                .flatMap(factoryEntry -> factoryEntry.getValue().create()
                        .stream()
                        .map(v -> new DeployVerticeContext(
                                factoryEntry.getKey(),
                                v,
                                factoryEntry.getValue().options()
                        )))
                .forEach(deployVerticeContext -> vertx.deployVerticle(
                        deployVerticeContext.getVerticle(),
                        deployVerticeContext.getOptions(),
                        ar -> {
                            if (ar.succeeded())
                                log.debug("Verticle [{}] deployed", deployVerticeContext.getName());
                            else {
                                log.error("Verticle [{}] failed to deploy", deployVerticeContext.getName(), ar.cause());
                                // Closing the context stops the application on the first failure,
                                // while other deployments may still be in flight.
                                applicationReadyEvent.getApplicationContext().close();
                            }
                        }
                ));
    }

    /**
     * Node writes isEmpty() as "empty" but reads it through setIsEmpty ("isEmpty"), so a Node could
     * not be read back from its own JSON.
     */
    private interface NodeJsonMixIn {
        @JsonProperty("empty")
        Node setIsEmpty(boolean isEmpty);
    }

    /**
     * Uuid has no default constructor: it is read back through its (most, least) constructor.
     */
    private abstract static class UuidJsonMixIn {
        /**
         * The constructor body never runs: Jackson copies these annotations onto Uuid's (long,
         * long) constructor. The names match the properties Uuid writes through
         * getMostSignificantBits and getLeastSignificantBits.
         */
        @JsonCreator
        UuidJsonMixIn(@JsonProperty("mostSignificantBits") long mostSignificantBits,
                      @JsonProperty("leastSignificantBits") long leastSignificantBits) {
        }
    }

    /**
     * Lombok generates the constructor over the three final fields used when building contexts,
     * plus their getters.
     */
    @Data
    private static class DeployVerticeContext {
        private final String name;
        private final Supplier<Verticle> verticle;
        private final DeploymentOptions options;
    }
}
