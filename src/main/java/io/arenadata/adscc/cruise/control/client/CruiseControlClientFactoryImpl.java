/*
 * Builds a Cruise Control API for one cluster. It checks the URL, then creates a session-aware
 * Vert.x WebClient from the shared Vertx and WebClientOptions. It attaches authentication
 * interceptors chosen from the auth settings and wraps the client in the generated API
 * implementation. Each build creates its own WebClient and cookie store, so cookies are not shared
 * between the APIs it returns.
 */
package io.arenadata.adscc.cruise.control.client;

import io.arenadata.adscc.cruise.control.ClusterProperties;
import io.arenadata.adscc.cruise.control.client.auth.BasicAuthInterceptor;
import io.arenadata.adscc.cruise.control.client.auth.Kerb4JAuthenticator;
import io.arenadata.adscc.cruise.control.client.auth.SpnegoAuthInterceptor;
import io.arenadata.adscc.ui.cruise.control.client.api.DefaultCruiseControlApi;
import io.arenadata.adscc.ui.cruise.control.client.api.DefaultCruiseControlApiImpl;
import io.vertx.core.Handler;
import io.vertx.core.Vertx;
import io.vertx.ext.web.client.WebClient;
import io.vertx.ext.web.client.WebClientOptions;
import io.vertx.ext.web.client.impl.CookieStoreImpl;
import io.vertx.ext.web.client.impl.HttpContext;
import io.vertx.ext.web.client.impl.WebClientInternal;
import io.vertx.ext.web.client.impl.WebClientSessionAware;

import java.util.Optional;

import lombok.RequiredArgsConstructor;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class CruiseControlClientFactoryImpl implements CruiseControlClientFactory {
    private final Vertx vertx;
    private final WebClientOptions webClientOptions;

    @Override
    public DefaultCruiseControlApi build(ClusterProperties.CruiseControlProperties properties) {
        var cruiseControlUrl = properties.getUrl();
        // Blank covers null, empty and whitespace-only URLs, so the build fails before any client
        // is created.
        if (StringUtils.isBlank(cruiseControlUrl)) {
            throw new IllegalArgumentException("Cruise Control URL is not specified");
        }
        var apiClient = new AdsccCruiseControlClient(vertx, cruiseControlUrl, buildWebClient(properties));
        return new DefaultCruiseControlApiImpl(apiClient);
    }

    private WebClient buildWebClient(ClusterProperties.CruiseControlProperties properties) {
        // Wrapping the client with a fresh cookie store lets cookies set by the server be sent
        // back on later requests from this client.
        WebClientInternal webClient = new WebClientSessionAware(WebClient.create(vertx, webClientOptions), new CookieStoreImpl());
        addAuthInterceptors(webClient, properties);
        return webClient;
    }

    private void addAuthInterceptors(WebClientInternal webClient, ClusterProperties.CruiseControlProperties properties) {
        // Basic is registered before SPNEGO; when both are enabled, both interceptors are added in
        // that order, and when neither is enabled requests go out without authentication.
        basicAuthInterceptor(properties).ifPresent(webClient::addInterceptor);
        spnegoInterceptor(properties).ifPresent(webClient::addInterceptor);
    }

    private Optional<Handler<HttpContext<?>>> basicAuthInterceptor(ClusterProperties.CruiseControlProperties properties) {
        // A missing auth block, a missing basic block or a false enabled flag each give an empty
        // Optional, so no interceptor is added.
        return Optional.ofNullable(properties.getAuth())
                .map(ClusterProperties.AuthProperties::getBasic)
                .filter(ClusterProperties.BasicAuthProperties::isEnabled)
                .map(auth -> new BasicAuthInterceptor(auth.getLogin(), auth.getPassword()));
    }

    private Optional<Handler<HttpContext<?>>> spnegoInterceptor(ClusterProperties.CruiseControlProperties properties) {
        // The Kerberos authenticator gets the shared Vertx, the service principal and the JAAS
        // entry, and the SPNEGO interceptor wraps that authenticator.
        return Optional.ofNullable(properties.getAuth())
                .map(ClusterProperties.AuthProperties::getSpnego)
                .filter(ClusterProperties.SpnegoAuthProperties::isEnabled)
                .map(spnego -> new Kerb4JAuthenticator(vertx, spnego.getServicePrincipal(), spnego.getJaasEntry()))
                .map(SpnegoAuthInterceptor::new);
    }
}
