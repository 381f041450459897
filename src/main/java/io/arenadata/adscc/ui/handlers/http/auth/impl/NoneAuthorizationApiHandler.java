/*
 * Authorization that grants everything: authorize always answers true, and handleAuthorization
 * passes each request straight on.
 */
package io.arenadata.adscc.ui.handlers.http.auth.impl;

import io.arenadata.adscc.ui.handlers.http.auth.AuthorizationApiHandler;
import io.vertx.core.Future;
import io.vertx.ext.auth.User;
import io.vertx.ext.web.RoutingContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NoneAuthorizationApiHandler implements AuthorizationApiHandler {
    private static final Logger log = LoggerFactory.getLogger(NoneAuthorizationApiHandler.class);

    public NoneAuthorizationApiHandler() {
        log.info("None authorization enable");
    }

    @Override
    public Future<Boolean> authorize(User user, String operationId, RoutingContext routingContext) {
        return Future.succeededFuture(true);
    }

    @Override
    public void handleAuthorization(String operationId, RoutingContext routingContext) {
        // Overriding the default skips the user and operation-id checks and the pause and resume
        // around the request. This path never calls authorize.
        routingContext.next();
    }

}
