/*
 * Binds the Vert.x pool sizes under server.vertx.config.pools, defaulting to 8 event loop threads
 * and 20 worker threads.
 */
package io.arenadata.adscc.ui.configuration.properties;

import jakarta.validation.constraints.Min;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;
import org.springframework.validation.annotation.Validated;

@Component("vertxProperties")
@ConfigurationProperties(prefix = "server.vertx.config")
@Validated
@Data
public class VertxProperties {

    /**
     * The constructor arguments repeat the field initializers, so the default is the same whether
     * this instance or one built by the no-args constructor is used.
     */
    private VertxPoolProperties pools = new VertxPoolProperties(8, 20);

    @Data
    @AllArgsConstructor
    @NoArgsConstructor
    public static class VertxPoolProperties {
        @Min(1)
        private int eventLoopPoolSize = 8;
        @Min(1)
        private int workerPoolSize = 20;
    }
}
