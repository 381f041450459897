/*
 * Holds Vert.x WebClientOptions bound from properties under client.http.web-client-options through
 * the Lombok accessors; unset options keep the WebClientOptions defaults.
 */
package io.arenadata.adscc.ui.configuration.properties;

import io.vertx.ext.web.client.WebClientOptions;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

@Component("webClientProperties")
@ConfigurationProperties(prefix = "client.http")
@Data
public class WebClientProperties {

    WebClientOptions webClientOptions = new WebClientOptions();

}
