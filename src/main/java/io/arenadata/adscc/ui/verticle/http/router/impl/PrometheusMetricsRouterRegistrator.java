/*
 * Mounts a Prometheus scraping endpoint at /api/v1/metrics, without authentication, only when
 * Prometheus is enabled in MonitoringProperties. Otherwise it registers nothing.
 */
package io.arenadata.adscc.ui.verticle.http.router.impl;

import io.arenadata.adscc.ui.configuration.properties.MonitoringProperties;
import io.vertx.core.Handler;
import io.vertx.ext.web.RoutingContext;
import io.vertx.ext.web.handler.AuthenticationHandler;
import io.vertx.micrometer.PrometheusScrapingHandler;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class PrometheusMetricsRouterRegistrator extends SpecialRouterRegistrator {
    private final MonitoringProperties monitoringProperties;

    public PrometheusMetricsRouterRegistrator(MonitoringProperties monitoringProperties) {
        this.monitoringProperties = monitoringProperties;
    }

    @Override
    Map<String, List<Handler<RoutingContext>>> handlerMap() {
        // The flag is read each time register runs. When Prometheus is disabled, the empty map
        // adds no route, so requests to /api/v1/metrics are left to whatever other routes match
        // them. This path is exact, with no trailing "*".
        return monitoringProperties.getPrometheus().isEnable()
                ? Collections.singletonMap("/api/v1/metrics", Collections.singletonList(PrometheusScrapingHandler.create()))
                : Collections.emptyMap();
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
