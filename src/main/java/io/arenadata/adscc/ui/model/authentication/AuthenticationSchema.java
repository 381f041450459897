/*
 * Enumerates the authentication schemes, each holding a name string; the comma before the
 * semicolon is legal Java.
 */
package io.arenadata.adscc.ui.model.authentication;

public enum AuthenticationSchema {
  NON_AUTH("NonAuth"),
  BASIC_PROPERTY_FILE_AUTH("PropertyFileBasicAuth"),
  JWT_AUTH("JWTAuth"),
  LDAP_AUTH("LDAPAuth"),;

  /**
   * Differs from the built-in name(), which gives NON_AUTH rather than NonAuth.
   */
  private final String name;

  AuthenticationSchema(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }
}
