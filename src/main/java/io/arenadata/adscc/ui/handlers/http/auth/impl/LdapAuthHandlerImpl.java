/*
 * Provides authentication under the LDAP_AUTH schema. Credentials are taken through HTTP Basic and
 * checked by the injected provider. The handler is created once and the same instance is returned
 * on every getHandler call.
 */
package io.arenadata.adscc.ui.handlers.http.auth.impl;

import io.arenadata.adscc.ui.handlers.http.auth.AuthenticationApiHandler;
import io.arenadata.adscc.ui.model.authentication.AuthenticationSchema;
import io.vertx.ext.auth.authentication.AuthenticationProvider;
import io.vertx.ext.web.handler.AuthenticationHandler;
import io.vertx.ext.web.handler.BasicAuthHandler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Authentication Handler instance that use LDAP as an identity provider
 */
public class LdapAuthHandlerImpl implements AuthenticationApiHandler {

    private static final Logger log = LoggerFactory.getLogger(LdapAuthHandlerImpl.class);

    private final AuthenticationHandler handler;

    public LdapAuthHandlerImpl(AuthenticationProvider ldapAuthProvider) {
        log.info("Ldap Authentication enable");
        // The provider receives the user name and password decoded from the Basic Authorization
        // header.
        this.handler = BasicAuthHandler.create(ldapAuthProvider);
    }

    @Override
    public AuthenticationSchema getAuthenticationSchemaName() {
        return AuthenticationSchema.LDAP_AUTH;

    }

    @Override
    public AuthenticationHandler getHandler() {
        return handler;
    }
}
