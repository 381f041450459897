/*
 * Supplies a configured OpenAPI spec path to OpenApiRouterRegistrator, mounts it at the root, and
 * binds each ApiHandler to the spec operation whose operationId the handler reports.
 */
package io.arenadata.adscc.ui.verticle.http.router.impl;

import io.arenadata.adscc.ui.handlers.http.api.ApiHandler;
import io.arenadata.adscc.ui.verticle.http.router.OpenApiEndpointsRegistrator;
import io.vertx.ext.web.openapi.RouterBuilder;

import java.util.List;

public class AdsccEndpointsRegistrator implements OpenApiEndpointsRegistrator {
    private final String openApiPath;
    private final List<ApiHandler> apiHandlers;

    @Override
    public String openApiSpecPath() {
        return openApiPath;
    }

    @Override
    public String baseEndpointPath() {
        return "/";
    }

    @Override
    public void registerEndpoints(RouterBuilder routerBuilder) {
        for (ApiHandler apiHandler : apiHandlers) {
            // Each handler is appended to its operation's chain after the authorization handler
            // that OpenApiRouterRegistrator has already added.
            routerBuilder.operation(apiHandler.getOperationId())
                    .handler(apiHandler);
        }
    }

    public AdsccEndpointsRegistrator(String openApiPath, List<ApiHandler> apiHandlers) {
        this.openApiPath = openApiPath;
        this.apiHandlers = apiHandlers;
    }
}
