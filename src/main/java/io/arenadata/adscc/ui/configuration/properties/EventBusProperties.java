/*
 * Binds the server.vertx.event-bus settings: circuit-breaker and delivery options for the consumer
 * and producer sides, plus a request timeout.
 */
package io.arenadata.adscc.ui.configuration.properties;

import io.vertx.circuitbreaker.CircuitBreakerOptions;
import io.vertx.core.eventbus.DeliveryOptions;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import org.springframework.boot.context.properties.ConfigurationProperties;

@Data
@AllArgsConstructor
@NoArgsConstructor
@ConfigurationProperties(prefix = "server.vertx.event-bus")
public class EventBusProperties {
    private ConsumerProperties consumer = new ConsumerProperties();
    private ProducerProperties producer = new ProducerProperties();
    /**
     * A primitive, so it is 0 when the property is absent.
     */
    private long requestTimeoutMs;

    @Data
    public static final class ConsumerProperties {
        /**
         * The consumer retries up to 3 times, while the producer keeps the CircuitBreakerOptions
         * defaults.
         */
        private CircuitBreakerOptions circuitBreaker = new CircuitBreakerOptions().setMaxRetries(3);
        /**
         * 120 * 60 * 1000 = 7,200,000 ms, a two-hour send timeout; the int product fits without
         * overflow.
         */
        private DeliveryOptions deliveryOptions = new DeliveryOptions().setSendTimeout(120 * 60 * 1000);
    }

    @Data
    public static final class ProducerProperties {
        private CircuitBreakerOptions circuitBreaker = new CircuitBreakerOptions();
        private DeliveryOptions deliveryOptions = new DeliveryOptions().setSendTimeout(120 * 60 * 1000);
    }
}
