/*
 * Opens a new JNDI LDAP context on each create call, bound with simple authentication as the
 * configured LDAP user. The settings are checked before any connection is tried, so a disabled or
 * incomplete configuration fails with an exception rather than a connection error. Each returned
 * context is the caller's to close.
 */
package io.arenadata.adscc.ui.service.http.server.principal.impl;

import io.arenadata.adscc.ui.configuration.properties.AuthenticationProperties;
import io.arenadata.adscc.ui.service.http.server.principal.LdapContextFactory;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.ldap.InitialLdapContext;
import javax.naming.ldap.LdapContext;

import org.springframework.stereotype.Component;

@Component
public class DefaultLdapContextFactory implements LdapContextFactory {

  private final AuthenticationProperties authenticationProperties;

  public DefaultLdapContextFactory(AuthenticationProperties authenticationProperties) {
    this.authenticationProperties = authenticationProperties;
  }

  @Override
  public LdapContext create() throws Exception {
    AuthenticationProperties.LdapAuthenticationProperties ldapAuth = authenticationProperties.getLdap();
    // Disabled LDAP raises IllegalStateException. A null or blank URL, user or password raises
    // IllegalArgumentException, so whitespace-only values are rejected too.
    validate(ldapAuth);

    Hashtable<String, Object> env = new Hashtable<>();
    env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
    env.put(Context.PROVIDER_URL, ldapAuth.getUrl());
    env.put(Context.SECURITY_AUTHENTICATION, "simple");
    // Referrals from the server are ignored rather than followed to other servers.
    env.put(Context.REFERRAL, "ignore");

    // Paged results control responses in javax.naming.ldap.PagedResultsResponseControl
    env.put("java.naming.ldap.control.factories",
            "com.sun.jndi.ldap.ctl.ResponseControlFactory");

    env.put(Context.SECURITY_PRINCIPAL, ldapAuth.getUser());
    env.put(Context.SECURITY_CREDENTIALS, ldapAuth.getPassword());

    // No request controls are set here; the paged-results control is attached per search through
    // setRequestControls on the returned context.
    return new InitialLdapContext(env, null);
  }

  /**
   * The enable flag is checked first, so a disabled setup is reported as disabled even when the
   * URL or credentials are also missing.
   */
  private void validate(AuthenticationProperties.LdapAuthenticationProperties ldapAuth) {
    if (!ldapAuth.isEnable()) {
      throw new IllegalStateException("LDAP authentication is disabled. Principals discovery is unavailable.");
    }
    if (ldapAuth.getUrl() == null || ldapAuth.getUrl().isBlank()) {
      throw new IllegalArgumentException("Invalid LDAP configuration: server.security.authentication.ldap.url is required.");
    }
    if (ldapAuth.getUser() == null || ldapAuth.getUser().isBlank()) {
      throw new IllegalArgumentException("Invalid LDAP configuration: server.security.authentication.ldap.user is required.");
    }
    if (ldapAuth.getPassword() == null || ldapAuth.getPassword().isBlank()) {
      throw new IllegalArgumentException("Invalid LDAP configuration: server.security.authentication.ldap.password is required.");
    }
  }

}
