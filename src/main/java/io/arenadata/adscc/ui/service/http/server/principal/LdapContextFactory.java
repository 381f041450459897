/*
 * Supplies new LDAP contexts so callers can obtain a directory connection without building one.
 */
package io.arenadata.adscc.ui.service.http.server.principal;

import javax.naming.ldap.LdapContext;

public interface LdapContextFactory {

  LdapContext create() throws Exception;

}
