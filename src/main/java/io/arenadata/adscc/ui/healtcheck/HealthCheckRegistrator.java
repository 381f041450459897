/*
 * Contract for components that add their own named checks to a shared HealthCheckHandler.
 */
package io.arenadata.adscc.ui.healtcheck;

import io.vertx.ext.healthchecks.HealthCheckHandler;

public interface HealthCheckRegistrator {

    void register(HealthCheckHandler handler);

}
