/*
 * Gives an OpenAPI spec path and base path, then registers endpoint handlers on a RouterBuilder.
 */
package io.arenadata.adscc.ui.verticle.http.router;

import io.vertx.ext.web.openapi.RouterBuilder;

public interface OpenApiEndpointsRegistrator {

    String openApiSpecPath();

    String baseEndpointPath();

    void registerEndpoints(RouterBuilder routerBuilder);
}
