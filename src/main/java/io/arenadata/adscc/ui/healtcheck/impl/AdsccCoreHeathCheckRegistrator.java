/*
 * Adds a health check named core/adscc whose status comes from HealthCheckService.getAdsccStatus.
 */
package io.arenadata.adscc.ui.healtcheck.impl;

import io.arenadata.adscc.ui.healtcheck.HealthCheckRegistrator;
import io.arenadata.adscc.ui.service.http.server.HealthCheckService;
import io.vertx.ext.healthchecks.HealthCheckHandler;

import org.springframework.stereotype.Component;

@Component
public class AdsccCoreHeathCheckRegistrator implements HealthCheckRegistrator {

    private final HealthCheckService healthCheckService;

    public AdsccCoreHeathCheckRegistrator(HealthCheckService healthCheckService) {
        this.healthCheckService = healthCheckService;
    }

    @Override
    public void register(HealthCheckHandler handler) {
        // The procedure runs each time the check is evaluated. The service's result completes the
        // status promise, and its failure fails the promise, which Vert.x reports as a failed
        // check.
        handler.register("core/adscc", statusPromise -> healthCheckService.getAdsccStatus()
                .onSuccess(statusPromise::complete)
                .onFailure(statusPromise::fail));
    }

}
