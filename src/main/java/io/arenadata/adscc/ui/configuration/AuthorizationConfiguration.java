/*
 * Assembles authorization from whatever AuthorizationService beans exist. When authentication is
 * active, they are merged into one primary composite service, and every other bean here depends on
 * whether that service is present. With a service, requests get a real authorization handler, a
 * rights-checking service (optionally cached with cache2k) and a user-rights verticle factory.
 * Without one, no-op handler and rights-check variants are used and no verticle factory is
 * produced.
 */
package io.arenadata.adscc.ui.configuration;

import io.arenadata.adscc.ui.authorization.AuthorizationService;
import io.arenadata.adscc.ui.configuration.properties.AuthenticationProperties;
import io.arenadata.adscc.ui.configuration.properties.UserRightsCacheProperties;
import io.arenadata.adscc.ui.configuration.properties.VerticleProperties;
import io.arenadata.adscc.ui.factory.verticle.VerticleFactory;
import io.arenadata.adscc.ui.factory.verticle.impl.UserRightsStateVerticleFactory;
import io.arenadata.adscc.ui.handlers.http.auth.AuthorizationApiHandler;
import io.arenadata.adscc.ui.handlers.http.auth.impl.DefaultAuthorizationApiHandler;
import io.arenadata.adscc.ui.handlers.http.auth.impl.NoneAuthorizationApiHandler;
import io.arenadata.adscc.ui.model.application.state.KafkaClusterState;
import io.arenadata.adscc.ui.service.user.CompositeAuthorizationService;
import io.arenadata.adscc.ui.service.user.UserCheckRightsService;
import io.arenadata.adscc.ui.service.user.impl.CacheableUserCheckRightsService;
import io.arenadata.adscc.ui.service.user.impl.UserCheckRightsServiceImpl;
import io.arenadata.adscc.ui.utils.FutureExecutor;
import io.vertx.core.Vertx;

import java.util.Collection;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

import org.cache2k.Cache;
import org.cache2k.Cache2kBuilder;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;

@Configuration
public class AuthorizationConfiguration {

    @Bean
    @Primary
    public AuthorizationService authorizationService(AuthenticationProperties authenticationProperties,
                                                     Collection<AuthorizationService> authorizationServices) {
        // Both conditions are needed: with authentication off, or with no AuthorizationService
        // implementations, there is nothing to combine.
        if (authenticationProperties.anyActive() && !authorizationServices.isEmpty()) {
            return new CompositeAuthorizationService(authorizationServices);
        }

        // A null bean leaves the Optional<AuthorizationService> parameters below empty, which
        // sends each of them down its no-op branch.
        return null;
    }

    @Bean
    public AuthorizationApiHandler authorizationApiHandler(Optional<AuthorizationService> authorizationService,
                                                           FutureExecutor futureExecutor) {
        // The cast widens the mapped type to the interface so that orElseGet can supply the
        // unrelated NoneAuthorizationApiHandler.
        return authorizationService
                .map(as -> (AuthorizationApiHandler) new DefaultAuthorizationApiHandler(as, futureExecutor))
                .orElseGet(NoneAuthorizationApiHandler::new);
    }

    @Bean
    public UserCheckRightsService userCheckRightsService(Optional<AuthorizationService> authorizationService,
                                                         Vertx vertx,
                                                         UserRightsCacheProperties cacheProperties) {
        if (authorizationService.isEmpty()) {
            // Without a service there are no rights to check, so the no-op implementation nested
            // in the interface is used.
            return new UserCheckRightsService.NoneUserCheckRightsService();
        }

        UserCheckRightsServiceImpl service = new UserCheckRightsServiceImpl(vertx);
        if (!cacheProperties.isEnabled()) {
            // With caching disabled, the plain Vert.x-backed service is returned without a cache
            // in front.
            return service;
        }

        // Entries expire a fixed time after being written, whether or not they are read, and the
        // cache holds at most the configured capacity. For example, an expireTime of 60000 drops
        // each map one minute after it was stored.
        Cache<String, Map<String, KafkaClusterState>> cache = new Cache2kBuilder<String, Map<String, KafkaClusterState>>(){}
                .expireAfterWrite(cacheProperties.getExpireTime(), TimeUnit.MILLISECONDS)
                .entryCapacity(cacheProperties.getCapacity())
                .name("userRightsCache")
                .build();

        // The decorator receives the uncached service as its delegate, together with the cache.
        return new CacheableUserCheckRightsService(service, cache);
    }

    @Bean
    public VerticleFactory userRightsVerticleFactory(Optional<AuthorizationService> authorizationService,
                                                     VerticleProperties verticleProperties) {
        // Yields a null bean when authorization is off, so no UserRightsStateVerticleFactory is
        // registered.
        return authorizationService.map(as ->
                new UserRightsStateVerticleFactory(as, verticleProperties))
                .orElse(null);
    }
}
