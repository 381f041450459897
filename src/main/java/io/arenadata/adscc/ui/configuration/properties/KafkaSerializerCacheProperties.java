/*
 * Binds serializer cache settings from server.kafka.serializer.cache into two int fields, capacity
 * and expireTime, which stay 0 when their keys are absent.
 */
package io.arenadata.adscc.ui.configuration.properties;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

@Data
@NoArgsConstructor
@AllArgsConstructor
@Component
@ConfigurationProperties("server.kafka.serializer.cache")
public class KafkaSerializerCacheProperties {
    private int capacity;
    private int expireTime;
}
