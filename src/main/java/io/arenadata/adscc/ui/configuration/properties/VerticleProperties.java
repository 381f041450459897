/*
 * Binds the settings under server.vertx.verticle into four nested groups, one per verticle kind.
 * Each group holds an instance count, and the state verticles also hold update timings in
 * milliseconds. Every group starts from the in-code defaults below, which stay in place when the
 * matching properties are absent.
 */
package io.arenadata.adscc.ui.configuration.properties;

import jakarta.validation.constraints.Min;

import lombok.AllArgsConstructor;
import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;
import org.springframework.validation.annotation.Validated;

@Component("verticleProperties")
@ConfigurationProperties(prefix = "server.vertx.verticle")
@Validated
@Data
public class VerticleProperties {

    private HttpVerticleProperties http = new HttpVerticleProperties(1);
    /**
     * Arguments follow field declaration order: one instance, a 5000 ms update period and a 60000
     * ms offsets update period.
     */
    private ApplicationStateVerticleProperties applicationStateVerticle = new ApplicationStateVerticleProperties(
            1, 5000, 60000);
    /**
     * One instance, a worker pool of 10 and a 30000 ms update period, in field declaration order.
     */
    private UserRightsStateVerticleProperties userRightsStateVerticle = new UserRightsStateVerticleProperties(
            1, 10, 30000);
    /**
     * One instance and a 5000 ms update period.
     */
    private SchemaRegistryStateVerticleProperties schemaRegistryStateVerticle = new SchemaRegistryStateVerticleProperties(1, 5000);

    @Data
    @AllArgsConstructor
    public static class HttpVerticleProperties {
        @Min(1)
        private int instances;
    }

    @Data
    @AllArgsConstructor
    public static class ApplicationStateVerticleProperties {
        @Min(1)
        private int instances;
        private long updatePeriodMilliseconds;
        private long updatePeriodOffsetsMilliseconds;
    }

    @Data
    @AllArgsConstructor
    public static class UserRightsStateVerticleProperties {
        @Min(1)
        private int instances;
        private int workerPoolSize;
        private int updatePeriodMillisecondsMs;
    }

    @Data
    @AllArgsConstructor
    public static class SchemaRegistryStateVerticleProperties {
        @Min(1)
        private int instances;
        private int updatePeriodMs;
    }

}
