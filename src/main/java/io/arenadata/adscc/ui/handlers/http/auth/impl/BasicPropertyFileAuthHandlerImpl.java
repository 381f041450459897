/*
 * Offers HTTP Basic authentication checked by an injected AuthenticationProvider, reported under
 * the BASIC_PROPERTY_FILE_AUTH schema. The handler is built once, in the constructor, and the same
 * instance is returned on every getHandler call.
 */
package io.arenadata.adscc.ui.handlers.http.auth.impl;

import io.arenadata.adscc.ui.handlers.http.auth.AuthenticationApiHandler;
import io.arenadata.adscc.ui.model.authentication.AuthenticationSchema;
import io.vertx.ext.auth.authentication.AuthenticationProvider;
import io.vertx.ext.web.handler.AuthenticationHandler;
import io.vertx.ext.web.handler.BasicAuthHandler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BasicPropertyFileAuthHandlerImpl implements AuthenticationApiHandler {

    private static final Logger log = LoggerFactory.getLogger(BasicPropertyFileAuthHandlerImpl.class);

    private final AuthenticationHandler handler;

    public BasicPropertyFileAuthHandlerImpl(AuthenticationProvider provider) {
        log.info("Basic Property File Authentication enable");
        // The provider validates the credentials that BasicAuthHandler takes from the
        // Authorization header. The second argument is the realm.
        this.handler = BasicAuthHandler.create(provider, null);
    }

    @Override
    public AuthenticationSchema getAuthenticationSchemaName() {
        return AuthenticationSchema.BASIC_PROPERTY_FILE_AUTH;
    }

    @Override
    public AuthenticationHandler getHandler() {
        return this.handler;
    }
}
