/*
 * Binds settings under server.security.authorization.ranger, with Lombok generating the accessors.
 */
package io.arenadata.adscc.ui.configuration;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;

@Data
@ConfigurationProperties(prefix = "server.security.authorization.ranger")
public class RangerProperties {
  private KerberosAuthenticationProperties kerberos;

  @Data
  public static class KerberosAuthenticationProperties {
    /**
     * Bean selection reads this property directly through ConditionalOnProperty.
     */
    private boolean enable = false;

    private String jaasEntry = "RangerClient";
  }
}
