/*
 * Wires Ranger authorization only when server.security.authorization.ranger.enable is "true". The
 * beans form a chain: authenticator, then plugin, then authorization service. A Kerberos
 * authenticator is defined when the kerberos enable property is "true". Otherwise the no-op
 * authenticator fills the gap.
 */
package io.arenadata.adscc.ui.configuration;

import io.arenadata.adscc.ui.RangerAdsccPlugin;
import io.arenadata.adscc.ui.authentication.KerberosRangerAuthenticator;
import io.arenadata.adscc.ui.authentication.NoOpRangerAuthenticator;
import io.arenadata.adscc.ui.authentication.RangerAuthenticator;
import io.arenadata.adscc.ui.authorization.AuthorizationService;
import io.arenadata.adscc.ui.authorization.RangerAuthorizationService;

import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConditionalOnProperty(name = "server.security.authorization.ranger.enable", havingValue = "true")
public class RangerConfiguration {

  @Bean
  public AuthorizationService rangerAuthorizationService(RangerAdsccPlugin rangerAdsccPlugin) {
    return new RangerAuthorizationService(rangerAdsccPlugin);
  }

  @Bean
  @ConditionalOnProperty(name = "server.security.authorization.ranger.kerberos.enable", havingValue = "true")
  public RangerAuthenticator kerberosRangerAuthenticator(RangerProperties rangerProperties) {
    // The JAAS entry name comes from the bound properties, defaulting to "RangerClient".
    return new KerberosRangerAuthenticator(rangerProperties.getKerberos().getJaasEntry());
  }

  @Bean
  @ConditionalOnMissingBean(RangerAuthenticator.class)
  public RangerAuthenticator noOpRangerAuthenticator() {
    return new NoOpRangerAuthenticator();
  }

  @Bean
  public RangerAdsccPlugin rangerAdsccPlugin(RangerAuthenticator authenticator) {
    // create runs init immediately, so an authentication failure here fails context startup.
    return RangerAdsccPlugin.create(authenticator);
  }
}
