/*
 * Adds the injected CorsHandler to every path under /api/, with no authentication handler, using
 * plain (non-regex) path matching.
 */
package io.arenadata.adscc.ui.verticle.http.router.impl;

import io.vertx.core.Handler;
import io.vertx.ext.web.RoutingContext;
import io.vertx.ext.web.handler.AuthenticationHandler;
import io.vertx.ext.web.handler.CorsHandler;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class CorsRouterRegistrator extends SpecialRouterRegistrator {
    private final CorsHandler corsHandler;

    @Override
    Map<String, List<Handler<RoutingContext>>> handlerMap() {
        // The trailing "*" makes this a prefix match, so "/api/v1/health" and "/api/v1/endpoints"
        // both pass through the CORS handler.
        return Collections.singletonMap("/api/*", Collections.singletonList(corsHandler));
    }

    @Override
    Map<String, AuthenticationHandler> authHandlerMap() {
        return Collections.emptyMap();
    }

    @Override
    boolean isRegexpRouter() {
        return false;
    }

    public CorsRouterRegistrator(CorsHandler corsHandler) {
        this.corsHandler = corsHandler;
    }
}
