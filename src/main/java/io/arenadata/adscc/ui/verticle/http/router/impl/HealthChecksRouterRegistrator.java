/*
 * Exposes the health check handler supplied by HealthCheckHttpHandler under /api/v1/health, with
 * no authentication and plain path matching.
 */
package io.arenadata.adscc.ui.verticle.http.router.impl;

import io.arenadata.adscc.ui.handlers.http.healthcheck.HealthCheckHttpHandler;
import io.vertx.core.Handler;
import io.vertx.ext.web.RoutingContext;
import io.vertx.ext.web.handler.AuthenticationHandler;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class HealthChecksRouterRegistrator extends SpecialRouterRegistrator {
    private final HealthCheckHttpHandler healthCheckHttpHandler;

    public HealthChecksRouterRegistrator(HealthCheckHttpHandler healthCheckHttpHandler) {
        this.healthCheckHttpHandler = healthCheckHttpHandler;
    }

    @Override
    Map<String, List<Handler<RoutingContext>>> handlerMap() {
        // Because "*" follows "health" without a slash, this prefix match covers "/api/v1/health"
        // and "/api/v1/health/live". It also covers any path that merely starts with
        // "/api/v1/healthz".
        return Collections.singletonMap(
                "/api/v1/health*",
                Collections.singletonList(healthCheckHttpHandler.getHealthCheckHandler())
        );
    }

    @Override
    Map<String, AuthenticationHandler> authHandlerMap() {
        return Collections.emptyMap();
    }

    @Override
    boolean isRegexpRouter() {
        return false;
    }
}
