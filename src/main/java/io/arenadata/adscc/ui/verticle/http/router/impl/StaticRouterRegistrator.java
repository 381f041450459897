/*
 * Serves static content for every request path that does not contain "/api". Each such request
 * passes through the reroute handler from StaticContentRerouteHandler first and then through the
 * StaticHandler, using regex path matching.
 */
package io.arenadata.adscc.ui.verticle.http.router.impl;

import io.arenadata.adscc.ui.handlers.http.content.StaticContentRerouteHandler;
import io.vertx.core.Handler;
import io.vertx.ext.web.RoutingContext;
import io.vertx.ext.web.handler.AuthenticationHandler;
import io.vertx.ext.web.handler.StaticHandler;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class StaticRouterRegistrator extends SpecialRouterRegistrator {
    private final StaticHandler staticHandler;
    private final StaticContentRerouteHandler staticContentRerouteHandler;

    /**
     * The (?s) flag lets "." also match line breaks, and the lookahead rejects "/api" at any
     * position in the path. For example, "/index.html" matches, while "/api/v1/health", "/app/api"
     * and "/apidocs" do not. The list order puts the reroute handler ahead of StaticHandler.
     */
    @Override
    Map<String, List<Handler<RoutingContext>>> handlerMap() {
        // matches every path that does not contain "/api"
        return Map.of(
                "(?s)^((?!\\/api).)*$",
                List.of(staticContentRerouteHandler.getStaticContentRerouteHandler(), staticHandler)
        );
    }

    @Override
    Map<String, AuthenticationHandler> authHandlerMap() {
        return Collections.emptyMap();
    }

    @Override
    boolean isRegexpRouter() {
        // This must be true because the single key in handlerMap is a regular expression, not a
        // literal path.
        return true;
    }

    public StaticRouterRegistrator(StaticHandler staticHandler,
                                   StaticContentRerouteHandler staticContentRerouteHandler) {
        this.staticHandler = staticHandler;
        this.staticContentRerouteHandler = staticContentRerouteHandler;
    }
}
