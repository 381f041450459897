/*
 * Offers JWT bearer-token authentication through the given JWTAuth provider, reported under the
 * JWT_AUTH schema. The handler is created once in the constructor and reused on every getHandler
 * call.
 */
package io.arenadata.adscc.ui.handlers.http.auth.impl;

import io.arenadata.adscc.ui.handlers.http.auth.AuthenticationApiHandler;
import io.arenadata.adscc.ui.model.authentication.AuthenticationSchema;
import io.vertx.ext.auth.jwt.JWTAuth;
import io.vertx.ext.web.handler.AuthenticationHandler;
import io.vertx.ext.web.handler.JWTAuthHandler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JwtAuthHandler implements AuthenticationApiHandler {

    private static final Logger log = LoggerFactory.getLogger(JwtAuthHandler.class);

    private final AuthenticationHandler handler;

    public JwtAuthHandler(JWTAuth jwtAuth) {
        log.info("JWT Authentication enable");
        // JWTAuthHandler reads the token from the request and has jwtAuth validate it.
        this.handler = JWTAuthHandler.create(jwtAuth);
    }

    @Override
    public AuthenticationSchema getAuthenticationSchemaName() {
        return AuthenticationSchema.JWT_AUTH;
    }

    @Override
    public AuthenticationHandler getHandler() {
        return handler;
    }
}
