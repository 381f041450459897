/*
 * Builds HttpVerticle instances that share the injected Vertx, the HTTP server properties and the
 * full set of RouterRegistrator beans. Deployment uses the http-worker-thread pool name and the
 * instance count from the http section of VerticleProperties.
 */
package io.arenadata.adscc.ui.factory.verticle.impl;

import io.arenadata.adscc.ui.configuration.properties.HttpServerProperties;
import io.arenadata.adscc.ui.configuration.properties.VerticleProperties;
import io.arenadata.adscc.ui.factory.verticle.VerticleFactory;
import io.arenadata.adscc.ui.verticle.http.HttpVerticle;
import io.arenadata.adscc.ui.verticle.http.router.RouterRegistrator;
import io.vertx.core.DeploymentOptions;
import io.vertx.core.Verticle;
import io.vertx.core.Vertx;

import java.util.Collection;
import java.util.List;
import java.util.function.Supplier;

import org.springframework.stereotype.Component;

@Component
public class HttpVerticleFactory implements VerticleFactory {

    private final VerticleProperties verticleProperties;
    private final HttpServerProperties httpServerProperties;
    private final Vertx vertx;
    /**
     * Every RouterRegistrator bean in the context; each HttpVerticle gets this same collection.
     */
    private final Collection<RouterRegistrator> routerRegistrators;

    public HttpVerticleFactory(VerticleProperties verticleProperties,
                               HttpServerProperties httpServerProperties,
                               Vertx vertx, Collection<RouterRegistrator> routerRegistrators) {
        this.verticleProperties = verticleProperties;
        this.httpServerProperties = httpServerProperties;
        this.vertx = vertx;
        this.routerRegistrators = routerRegistrators;
    }

    @Override
    public Collection<Supplier<Verticle>> create() {
        // Each call of the supplier makes a new verticle, but all of them hold the same dependency
        // objects.
        return List.of(() -> new HttpVerticle(vertx, httpServerProperties, routerRegistrators));
    }

    @Override
    public DeploymentOptions options() {
        return new DeploymentOptions()
                .setWorkerPoolName("http-worker-thread")
                .setInstances(verticleProperties.getHttp().getInstances());
    }
}
