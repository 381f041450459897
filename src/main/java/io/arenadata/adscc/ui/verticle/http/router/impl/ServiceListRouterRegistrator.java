/*
 * Serves the service route list as JSON at /api/v1/endpoints. When at least one
 * AuthenticationProvider is injected, that path is protected by HTTP Basic authentication checked
 * against all of the providers. With no providers, the path is open.
 */
package io.arenadata.adscc.ui.verticle.http.router.impl;

import io.arenadata.adscc.ui.service.http.server.ApiRouteListService;
import io.vertx.core.Handler;
import io.vertx.ext.auth.ChainAuth;
import io.vertx.ext.auth.authentication.AuthenticationProvider;
import io.vertx.ext.web.RoutingContext;
import io.vertx.ext.web.handler.AuthenticationHandler;
import io.vertx.ext.web.handler.BasicAuthHandler;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class ServiceListRouterRegistrator extends SpecialRouterRegistrator {
    private static final Logger log = LoggerFactory.getLogger(ServiceListRouterRegistrator.class);
    private final ApiRouteListService apiRouteListService;
    private final List<AuthenticationProvider> authenticationProviders;

    public ServiceListRouterRegistrator(ApiRouteListService apiRouteListService,
                                        List<AuthenticationProvider> authenticationProviders) {
        this.apiRouteListService = apiRouteListService;
        this.authenticationProviders = authenticationProviders;
    }

    @Override
    Map<String, List<Handler<RoutingContext>>> handlerMap() {
        // The handler fetches the routes asynchronously. On success it writes them as a JSON
        // response; on failure it calls ctx.fail, which hands the error to the router's failure
        // handling.
        return Collections.singletonMap(
                "/api/v1/endpoints",
                Collections.singletonList(ctx -> apiRouteListService.getServiceRoutes()
                        .onSuccess(ctx::json)
                        .onFailure(ctx::fail))
        );
    }

    @Override
    Map<String, AuthenticationHandler> authHandlerMap() {
        // An empty provider list means no auth route is mounted at all, so the endpoint answers
        // without credentials.
        if (authenticationProviders.isEmpty()) {
            return Collections.emptyMap();
        }
        // ChainAuth.any accepts the credentials as soon as any one of the added providers
        // authenticates them, trying the providers in list order.
        ChainAuth chain = ChainAuth.any();
        authenticationProviders.forEach(chain::add);
        // The auth handler uses exactly the same path as the handler map. Because
        // SpecialRouterRegistrator mounts auth routes first, Basic authentication runs before the
        // route list is produced.
        return Collections.singletonMap("/api/v1/endpoints", BasicAuthHandler.create(chain));
    }

    @Override
    boolean isRegexpRouter() {
        return false;
    }
}
