/*
 * Binds the server.monitoring settings into two nested on/off switches, one for OpenTelemetry and
 * one for Prometheus.
 */
package io.arenadata.adscc.ui.configuration.properties;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;
import org.springframework.validation.annotation.Validated;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Component("monitoringProperties")
@Validated
@ConfigurationProperties(prefix = "server.monitoring")
public class MonitoringProperties {

    /**
     * Both switches are built with false through their all-args constructors, so each feature
     * stays off unless its enable key is set to true.
     */
    private OpenTelemetryProperties openTelemetry = new OpenTelemetryProperties(false);

    private PrometheusProperties prometheus = new PrometheusProperties(false);

    @Data
    @AllArgsConstructor
    public static class OpenTelemetryProperties {
        private boolean enable;
    }

    @Data
    @AllArgsConstructor
    public static class PrometheusProperties {
        private boolean enable;
    }
}
