/*
 * Builds the Spring beans for the Vert.x HTTP layer from HttpServerProperties and from handler
 * beans defined elsewhere in the context. The router registrator receives every
 * OpenApiEndpointsRegistrator bean, including the ADSCC one built here, together with the
 * authentication, authorization and failure handlers. The session, CORS and static-file handlers
 * are standalone beans configured only from properties, and the beans that need Vert.x take the
 * one qualified "coreVertx".
 */
package io.arenadata.adscc.ui.configuration;

import io.arenadata.adscc.ui.configuration.properties.HttpServerProperties;
import io.arenadata.adscc.ui.handlers.http.api.ApiFailureHandler;
import io.arenadata.adscc.ui.handlers.http.api.ApiHandler;
import io.arenadata.adscc.ui.handlers.http.auth.AuthenticationApiHandler;
import io.arenadata.adscc.ui.handlers.http.auth.AuthorizationApiHandler;
import io.arenadata.adscc.ui.verticle.http.router.OpenApiEndpointsRegistrator;
import io.arenadata.adscc.ui.verticle.http.router.OpenApiRouterRegistrator;
import io.arenadata.adscc.ui.verticle.http.router.RouterRegistrator;
import io.arenadata.adscc.ui.verticle.http.router.impl.AdsccEndpointsRegistrator;
import io.vertx.core.Vertx;
import io.vertx.ext.web.handler.CorsHandler;
import io.vertx.ext.web.handler.SessionHandler;
import io.vertx.ext.web.handler.StaticHandler;
import io.vertx.ext.web.sstore.LocalSessionStore;

import java.util.List;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.DependsOn;

@Slf4j
@Configuration
public class HttpServerConfiguration {


    /**
     * The list holds every active authentication handler: one or more real ones, or only the None
     * handler.
     */
    @Bean
    public RouterRegistrator openApiRouterRegistrator(@Qualifier("coreVertx") Vertx vertx,
                                                      List<OpenApiEndpointsRegistrator> endpointsRegistrators,
                                                      ApiFailureHandler apiFailureHandler,
                                                      List<AuthenticationApiHandler> authenticationApiHandlers,
                                                      AuthorizationApiHandler authorizationApiHandler)
    {
        // The arguments are passed in a different order than the parameters: the failure handler
        // goes last, after the authorization handler, so a change to either signature must keep
        // the two in step.
        return new OpenApiRouterRegistrator(vertx, endpointsRegistrators, authenticationApiHandlers, authorizationApiHandler, apiFailureHandler);
    }

    /**
     * The SpEL expression reads openApiFileName from the bean named httpServerProperties, so a
     * bean with exactly that name must exist, or the context fails to start.
     */
    @Bean
    public OpenApiEndpointsRegistrator adsccEndpointsRegistrator(@Value("#{httpServerProperties.openApiFileName}")
                                                                 String adsccApi,
                                                                 List<ApiHandler> apiHandlers)
    {
        // Every ApiHandler bean in the context is passed in, so a new handler bean joins the
        // endpoint registrator without any change here.
        return new AdsccEndpointsRegistrator(adsccApi, apiHandlers);
    }

    /**
     * DependsOn makes the coreVertx bean exist before the session store is created with it, and
     * the qualifier picks that instance when several Vertx beans exist. The SameSite value and the
     * secure flag both come from the session properties.
     */
    @DependsOn("coreVertx")
    @Bean
    public SessionHandler sessionHandler(@Qualifier("coreVertx") Vertx vertx,
                                         HttpServerProperties httpServerProperties) {
        // LocalSessionStore keeps sessions in this Vert.x instance's memory. They are not shared
        // between instances and are lost on restart.
        return SessionHandler.create(LocalSessionStore.create(vertx))
                .setCookieSameSite(httpServerProperties.getSessionProperties().getCookieSameSiteProperty())
                .setCookieSecureFlag(httpServerProperties.getSessionProperties().isCookieSecureFlag());
    }

    @Bean
    public CorsHandler corsHandler(HttpServerProperties httpServerProperties) {
        // CorsHandler treats the configured origin as a pattern, not a literal origin.
        // Credentials, headers and methods all come from the same CORS properties.
        return CorsHandler.create(httpServerProperties.getCorsProperties().getAllowedOriginPattern())
                .allowCredentials(httpServerProperties.getCorsProperties().isAllowCredentials())
                .allowedHeaders(httpServerProperties.getCorsProperties().getAllowedHeaders())
                .exposedHeaders(httpServerProperties.getCorsProperties().getExposedHeaders())
                .allowedMethods(httpServerProperties.getCorsProperties().getAllowedMethods());
    }

    @Bean
    public StaticHandler staticHandler() {
        // With no arguments, files are served from the default "webroot" directory.
        return StaticHandler.create();
    }
}
