/*
 * Binds the settings under server.user-rights-cache into a Spring bean: an on/off switch, a
 * capacity and an expiry time, which stay false or zero when not configured.
 */
package io.arenadata.adscc.ui.configuration.properties;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

@Component
@ConfigurationProperties("server.user-rights-cache")
@Data
@NoArgsConstructor
@AllArgsConstructor
public class UserRightsCacheProperties {
    private boolean enabled;
    private int capacity;
    private int expireTime;
}
