/*
 * Logs in to Ranger through a named JAAS configuration entry and then checks that the resulting
 * login user was authenticated by Kerberos, throwing a RuntimeException on either failure.
 */
package io.arenadata.adscc.ui.authentication;

import java.util.Objects;
import java.util.Optional;

import org.apache.hadoop.security.UserGroupInformation;
import org.apache.ranger.audit.provider.MiscUtil;

public class KerberosRangerAuthenticator implements RangerAuthenticator {
  private final String jaasEntryName;

  public KerberosRangerAuthenticator(String jaasEntryName) {
    Objects.requireNonNull(jaasEntryName, "Kerberos JAAS entry is required");
    this.jaasEntryName = jaasEntryName;
  }

  @Override
  public void authenticate() {
    final boolean authenticated;
    try {
      MiscUtil.setUGIFromJAASConfig(jaasEntryName);
      // True only when a login user exists and its method is KERBEROS; a null user or any other
      // method, such as SIMPLE, gives false.
      authenticated = Optional.ofNullable(MiscUtil.getLoginUser())
        .map(UserGroupInformation::getAuthenticationMethod)
        .filter(UserGroupInformation.AuthenticationMethod.KERBEROS::equals)
        .isPresent();
    } catch (Exception exception) {
      // Any exception from the JAAS login or user lookup is wrapped with the entry name.
      throw new RuntimeException("Error loading kerberos config from JAAS entry " + jaasEntryName, exception);
    }

    // This check sits outside the try, so its message is not wrapped as a config-loading error.
    if (!authenticated) {
      throw new RuntimeException("Unsuccessful authentication to Ranger Admin, please check JAAS config entry: " + jaasEntryName);
    }
  }
}
