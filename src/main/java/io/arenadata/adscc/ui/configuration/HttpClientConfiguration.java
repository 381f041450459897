/*
 * Provides the primary Vert.x WebClient, built on the coreVertx instance, and also exposes the
 * configured WebClientOptions as a bean of their own. Both beans read their options from the same
 * WebClientProperties.
 */
package io.arenadata.adscc.ui.configuration;

import io.arenadata.adscc.ui.configuration.properties.WebClientProperties;
import io.vertx.core.Vertx;
import io.vertx.ext.web.client.WebClient;
import io.vertx.ext.web.client.WebClientOptions;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.DependsOn;
import org.springframework.context.annotation.Primary;

@Slf4j
@Configuration
public class HttpClientConfiguration {

    /**
     * Marked primary so that any unqualified WebClient injection point gets this client.
     */
    @Primary
    @DependsOn("coreVertx")
    @Bean(name = "webClient")
    public WebClient webClient(@Qualifier("coreVertx") Vertx vertx,
                               @Qualifier("webClientProperties") WebClientProperties webClientProperties) {
        return WebClient.create(vertx, webClientProperties.getWebClientOptions());
    }

    @Bean
    public WebClientOptions webClientOptions(WebClientProperties webClientProperties) {
        return webClientProperties.getWebClientOptions();
    }
}
