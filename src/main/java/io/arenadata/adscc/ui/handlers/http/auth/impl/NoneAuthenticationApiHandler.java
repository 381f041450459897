/*
 * Authentication that admits every request, reported under the NON_AUTH schema. Each request is
 * given a fresh UserImpl, so later handlers, including the null-user check in
 * AuthorizationApiHandler, see a non-null user.
 */
package io.arenadata.adscc.ui.handlers.http.auth.impl;

import io.arenadata.adscc.ui.handlers.http.auth.AuthenticationApiHandler;
import io.arenadata.adscc.ui.model.authentication.AuthenticationSchema;
import io.vertx.core.Future;
import io.vertx.ext.auth.impl.UserImpl;
import io.vertx.ext.web.handler.AuthenticationHandler;
import io.vertx.ext.web.handler.impl.SimpleAuthenticationHandlerImpl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NoneAuthenticationApiHandler implements AuthenticationApiHandler {

    private static final Logger log = LoggerFactory.getLogger(NoneAuthenticationApiHandler.class);

    @Override
    public AuthenticationSchema getAuthenticationSchemaName() {
        // This log line runs each time the schema name is asked for, not at construction.
        log.info("None authentication enable");
        return AuthenticationSchema.NON_AUTH;
    }

    @Override
    public AuthenticationHandler getHandler() {
        // A new handler is built on every call. Its callback always succeeds, so no credentials
        // are read.
        return new SimpleAuthenticationHandlerImpl().authenticate(context -> Future.succeededFuture(new UserImpl()));
    }

}
