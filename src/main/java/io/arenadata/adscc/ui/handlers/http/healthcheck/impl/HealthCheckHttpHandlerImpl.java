/*
 * Creates one Vert.x HealthCheckHandler when the component is built. When the handler is
 * requested, every injected HealthCheckRegistrator adds its named checks to that same handler
 * before it is returned.
 */
package io.arenadata.adscc.ui.handlers.http.healthcheck.impl;

import io.arenadata.adscc.ui.handlers.http.healthcheck.HealthCheckHttpHandler;
import io.arenadata.adscc.ui.healtcheck.HealthCheckRegistrator;
import io.vertx.core.Vertx;
import io.vertx.ext.healthchecks.HealthCheckHandler;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class HealthCheckHttpHandlerImpl implements HealthCheckHttpHandler {

    private final HealthCheckHandler healthCheckHandler;
    private final List<HealthCheckRegistrator> healthCheckRegistrators;

    public HealthCheckHttpHandlerImpl(Vertx vertx, List<HealthCheckRegistrator> healthCheckRegistrators) {
        healthCheckHandler = HealthCheckHandler.create(vertx);
        this.healthCheckRegistrators = healthCheckRegistrators;
    }

    @Override
    public HealthCheckHandler getHealthCheckHandler() {
        // The registrators run here on every call, not in the constructor, so checks are added
        // only once the handler is first requested, and each later call runs the registrations
        // again.
        healthCheckRegistrators.forEach(healthCheckRegistrator -> healthCheckRegistrator.register(healthCheckHandler));

        return healthCheckHandler;
    }
}
