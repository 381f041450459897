/*
 * Base class for registrators that mount handlers directly on the main router. Subclasses supply a
 * path-to-handlers map, a path-to-auth-handler map and a flag saying whether paths are regexes.
 * register mounts every auth handler first and then every other handler, all synchronously, and
 * reports any exception as a failed future.
 */
package io.arenadata.adscc.ui.verticle.http.router.impl;

import io.arenadata.adscc.ui.verticle.http.router.RouterRegistrator;
import io.vertx.core.Future;
import io.vertx.core.Handler;
import io.vertx.ext.web.Router;
import io.vertx.ext.web.RoutingContext;
import io.vertx.ext.web.handler.AuthenticationHandler;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class SpecialRouterRegistrator implements RouterRegistrator {
    private static final Logger log = LoggerFactory.getLogger(SpecialRouterRegistrator.class);

    /**
     * Each handler in a list gets its own route on the same path, added in list order, so they run
     * in that order when each calls next.
     */
    abstract Map<String, List<Handler<RoutingContext>>> handlerMap();
    abstract Map<String, AuthenticationHandler> authHandlerMap();
    /**
     * When true, every key in handlerMap is compiled as a regular expression. The keys of
     * authHandlerMap are always mounted as plain paths.
     */
    abstract boolean isRegexpRouter();

    @Override
    public Future<Void> register(Router router) {
        // Auth routes are added before the handler routes, so on a shared path the auth handler
        // runs before the handlers it protects.
        try {
            // auth handlers guard all requests on their paths
            authHandlerMap().forEach((path, handler) -> {
                log.info("Trying to mount auth {} on path {}", handler, path);
                router.route(path).handler(handler);
            });
            handlerMap().forEach((path, handlers) -> {
                log.info("Trying to mount {} on path {}", StringUtils.join(handlers, ", "), path);
                if (isRegexpRouter()) {
                    handlers.forEach(handler -> router.routeWithRegex(path).handler(handler));
                } else {
                    handlers.forEach(handler -> router.route(path).handler(handler));
                }
            });
        } catch (Exception exception) {
            log.error(exception.getMessage(), exception);
            // Any routes added before the exception stay on the router. The failed future makes
            // HttpVerticle's join fail, so the server is not started.
            return Future.failedFuture(exception);
        }
        return Future.succeededFuture();
    }
}
