/*
 * Exposes the cruise control registrator as an OpenApiEndpointsRegistrator bean. It takes the spec
 * file name and cluster path prefix from the server properties, and every CruiseControlMiddleware
 * bean that Spring injects as a list.
 */
package io.arenadata.adscc.cruise.control.http;

import io.arenadata.adscc.ui.verticle.http.router.OpenApiEndpointsRegistrator;

import java.util.List;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class CruiseControlHttpConfiguration {

    @Bean
    public OpenApiEndpointsRegistrator cruiseControlEndpointsRegistrator(
            CruiseControlHttpServerProperties serverProperties,
            List<CruiseControlMiddleware> middlewares
    ) {
        return new CruiseControlEndpointsRegistrator(serverProperties.getOpenApiFileName(),
                serverProperties.getClusterPathPrefix(),
                middlewares);
    }

}
