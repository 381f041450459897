/*
 * Binds the server.http.cruise-control settings; the defaults below apply when a setting is not
 * configured.
 */
package io.arenadata.adscc.cruise.control.http;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;

@Data
@ConfigurationProperties(prefix = "server.http.cruise-control")
public class CruiseControlHttpServerProperties {

    private String openApiFileName = "api/adscc-cruise-control/api.yaml";
    private String clusterPathPrefix = "/api/v1/cluster";

}
