package io.arenadata.adscc.cruise.control.client.auth;

import com.google.common.base.Preconditions;
import com.kerb4j.client.SpnegoClient;

import io.vertx.core.Future;
import io.vertx.core.Vertx;
import io.vertx.ext.web.client.impl.HttpContext;

import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

/**
 * SPNEGO auth support based on Kerb4J
 */
public class Kerb4JAuthenticator implements SpnegoAuthenticator {

    private static final char KRB_REALM_SEPARATOR = '@';

    private final Vertx vertx;
    private final SpnegoClient spnegoClient;
    private final String servicePrincipal;

    public Kerb4JAuthenticator(
            Vertx vertx,
            String servicePrincipal,
            String jaasEntryName
    ) {
        Preconditions.checkNotNull(servicePrincipal, "Service principal should be specified");
        Preconditions.checkNotNull(jaasEntryName, "JAAS entry name should be specified");

        this.vertx = vertx;
        // The realm is stripped once here, so every token request uses the Kerb4J form of the SPN.
        this.servicePrincipal = toKerb4JPrincipal(servicePrincipal);
        // The supplier creates a LoginContext from the JAAS entry. An unknown entry name surfaces
        // as IllegalArgumentException from getLoginContext.
        this.spnegoClient = SpnegoClient.loginWithContextSupplier(() -> getLoginContext(jaasEntryName));
    }

    @Override
    public Future<String> provideAuthToken(HttpContext<?> context) {
        // Operation may take a long time
        // so there is a need to perform it on another thread
        return vertx.executeBlocking(this::authenticateInternal);
    }

    private String authenticateInternal() throws Exception {
        // A fresh SPNEGO context is created for each token and closed right after it is produced.
        try (var spnegoCtx = spnegoClient.createContextForSPN(this.servicePrincipal)) {
            return spnegoCtx.createTokenAsAuthroizationHeader();
        }
    }

    /**
     * The split is on the last '@'. For example, "HTTP/host@REALM" becomes "HTTP/host". A name
     * with no '@' is returned unchanged.
     */
    static String toKerb4JPrincipal(String servicePrincipal) {
        // Kerb4J does not accept SPNs that include the Kerberos realm part,
        // so the realm part is removed to make the SPN acceptable by Kerb4J

        int realmSeparatorIdx = servicePrincipal.lastIndexOf(KRB_REALM_SEPARATOR);
        return realmSeparatorIdx != -1 ? servicePrincipal.substring(0, realmSeparatorIdx) : servicePrincipal;
    }

    /**
     * LoginException is checked, so it is wrapped as unchecked to be thrown from the supplier
     * lambda.
     */
    private static LoginContext getLoginContext(String jaasEntryName) {
        try {
            return new LoginContext(jaasEntryName);
        } catch (LoginException exception) {
            throw new IllegalArgumentException("Wrong JAAS entry name: " + jaasEntryName, exception);
        }
    }

}
