/*
 * Gives access to the Vert.x HealthCheckHandler that reports the application's health.
 */
package io.arenadata.adscc.ui.handlers.http.healthcheck;

import io.vertx.ext.healthchecks.HealthCheckHandler;

public interface HealthCheckHttpHandler {

    HealthCheckHandler getHealthCheckHandler();

}
