/*
 * Binds capacity and expireTime from server.producer-cache; both are plain ints, so a key left out
 * of the configuration stays 0.
 */
package io.arenadata.adscc.ui.configuration.properties;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

@Data
@Component
@NoArgsConstructor
@AllArgsConstructor
@ConfigurationProperties("server.producer-cache")
public class ProducerCacheProperties {
    private int capacity;
    private int expireTime;
}
