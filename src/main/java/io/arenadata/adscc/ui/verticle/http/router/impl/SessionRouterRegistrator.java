/*
 * Adds the injected SessionHandler to every path under /api/, with no authentication handler and
 * plain path matching.
 */
package io.arenadata.adscc.ui.verticle.http.router.impl;

import io.vertx.core.Handler;
import io.vertx.ext.web.RoutingContext;
import io.vertx.ext.web.handler.AuthenticationHandler;
import io.vertx.ext.web.handler.SessionHandler;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class SessionRouterRegistrator extends SpecialRouterRegistrator {
    private final SessionHandler sessionHandler;

    @Override
    Map<String, List<Handler<RoutingContext>>> handlerMap() {
        return Collections.singletonMap("/api/*", Collections.singletonList(sessionHandler));
    }

    @Override
    Map<String, AuthenticationHandler> authHandlerMap() {
        return Collections.emptyMap();
    }

    @Override
    boolean isRegexpRouter() {
        return false;
    }

    public SessionRouterRegistrator(SessionHandler sessionHandler) {
        this.sessionHandler = sessionHandler;
    }
}
