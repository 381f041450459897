/*
 * Stands in for the LDAP directory that LDAP authentication and LDAP principal discovery talk to:
 * UnboundID's in-memory directory server (a served package) on loopback, loaded from
 * stubs/ldap/users.ldif. Used by the tests and, through LocalHosts.main, by stubs/start-local.sh.
 */
package io.arenadata.adscc.stubs;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldap.sdk.LDAPException;

import java.net.InetAddress;

public final class LocalLdap {
    public static final String BASE_DN = "dc=adscc,dc=local";
    public static final String LDIF = "stubs/ldap/users.ldif";

    private LocalLdap() {
    }

    public static InMemoryDirectoryServer start(int port) {
        try {
            InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig(BASE_DN);
            config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig(
                    "ldap", InetAddress.getLoopbackAddress(), port, null));
            InMemoryDirectoryServer server = new InMemoryDirectoryServer(config);
            server.importFromLDIF(true, LDIF);
            server.startListening();
            return server;
        } catch (LDAPException e) {
            throw new IllegalStateException("Cannot start the local LDAP server on port " + port, e);
        }
    }
}
