/*
 * Builds a single Vert.x Router, lets every injected RouterRegistrator add its routes to it, and
 * starts an HTTP server on the configured port only after all of those registrations have
 * completed. The server options come from HttpServerProperties. When SSL is enabled in those
 * properties, a JKS keystore taken from the same properties is attached to the server. If any
 * registration fails, the error is logged and no server is created. If listening fails, the error
 * is only logged.
 */
package io.arenadata.adscc.ui.verticle.http;

import io.arenadata.adscc.ui.configuration.properties.HttpServerProperties;
import io.arenadata.adscc.ui.verticle.http.router.RouterRegistrator;
import io.vertx.core.AbstractVerticle;
import io.vertx.core.Future;
import io.vertx.core.Vertx;
import io.vertx.core.http.HttpServerOptions;
import io.vertx.core.net.JksOptions;
import io.vertx.ext.web.Router;

import java.util.Collection;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpVerticle extends AbstractVerticle {
    private static final Logger log = LoggerFactory.getLogger(HttpVerticle.class);

    private final HttpServerProperties httpServerProperties;
    /**
     * Used only to create the router. The server itself is created from the vertx field inherited
     * from AbstractVerticle, which is set when the verticle is deployed.
     */
    private final Vertx coreVertx;
    private final Collection<RouterRegistrator> routerRegistrators;


    public HttpVerticle(Vertx vertx,
                        HttpServerProperties httpServerProperties,
                        Collection<RouterRegistrator> routerRegistrators) {
        this.httpServerProperties = httpServerProperties;
        this.coreVertx = vertx;
        this.routerRegistrators = routerRegistrators;
    }

    @Override
    public void start() {
        // This one router is shared by every registrator. Registrators that work synchronously add
        // their routes in the collection's iteration order. Asynchronous ones add their routes
        // whenever their futures complete.
        Router router = Router.router(coreVertx);
        // The idle timeout is read as seconds. For example, a value of 60 closes a connection
        // after 60 seconds with no traffic.
        HttpServerOptions options = new HttpServerOptions()
            .setReusePort(httpServerProperties.isReusePort())
            .setTcpKeepAlive(httpServerProperties.isTcpKeepAlive())
            .setIdleTimeout(httpServerProperties.getIdleTimeoutSec())
            .setIdleTimeoutUnit(TimeUnit.SECONDS);
        // Future.join waits for every registrator to finish, even after one has failed, and then
        // fails if any of them failed. This guarantees the server never serves a partially built
        // router. SSL is switched on and the keystore path and password are set only in the
        // enabled branch.
        Future.join(routerRegistrators.stream()
                .map(routerRegistrator -> routerRegistrator.register(router))
                .toList()
        ).onSuccess(ar ->
                    (httpServerProperties.getSsl().isEnable()
                        ? vertx.createHttpServer(options.setSsl(httpServerProperties.getSsl().isEnable())
                                .setKeyStoreOptions(new JksOptions()
                                .setPath(httpServerProperties.getSsl().getKeyStoreFilename())
                                .setPassword(httpServerProperties.getSsl().getKeyStorePassword())))
                        : vertx.createHttpServer(options))
                        .requestHandler(router)
                        .listen(httpServerProperties.getPort())
                        .onSuccess(server -> log.info("HTTP server started on port " + server.actualPort()))
                        .onFailure(error -> log.error(error.getMessage(), error)))
        .onFailure(error -> log.error("Cannot initialize router subsystem: ", error));
    }
}
