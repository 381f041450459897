/*
 * Base class for registrators that mount a whole router supplied by a subclass onto the main
 * router at a path the subclass also supplies. Mounting is synchronous, and any exception thrown
 * while mounting is logged and returned as a failed future.
 */
package io.arenadata.adscc.ui.verticle.http.router.impl;

import io.arenadata.adscc.ui.verticle.http.router.RouterRegistrator;
import io.vertx.core.Future;
import io.vertx.ext.web.Router;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class SubRouterRegistrator implements RouterRegistrator {
    private static final Logger log = LoggerFactory.getLogger(SubRouterRegistrator.class);

    abstract Router getSubRoutes();
    abstract String mountingPath();

    @Override
    public Future<Void> register(Router router) {
        log.info("Trying to mount {} on path {}", this.getClass(), mountingPath());
        try {
            // getSubRoutes is called on every register call, so a subclass that builds a new
            // router there gets a fresh router each time it is registered.
            router.mountSubRouter(mountingPath(), getSubRoutes());
        } catch (Exception exception) {
            log.error(exception.getMessage(), exception);
            return Future.failedFuture(exception);
        }
        return Future.succeededFuture();
    }
}
