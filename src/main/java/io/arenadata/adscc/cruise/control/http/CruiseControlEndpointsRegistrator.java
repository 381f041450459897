/*
 * Describes the cruise control OpenAPI endpoints for the router. It supplies the spec path and a
 * base path made of the cluster prefix followed by /:clusterName/cruise-control. It registers
 * endpoints by letting each middleware's mounter add its routes to the RouterBuilder, in list
 * order.
 */
package io.arenadata.adscc.cruise.control.http;

import io.arenadata.adscc.ui.verticle.http.router.OpenApiEndpointsRegistrator;
import io.vertx.ext.web.openapi.RouterBuilder;

import java.util.List;

public class CruiseControlEndpointsRegistrator implements OpenApiEndpointsRegistrator {

    static final String CRUISE_CONTROL_CLUSTER_SUFFIX = "/:clusterName" + "/cruise-control";

    private final String openApiPath;
    private final String clusterPrefixPath;
    private final List<CruiseControlMiddleware> middlewares;

    public String openApiSpecPath() {
        return openApiPath;
    }

    public String baseEndpointPath() {
        // With the default prefix this gives /api/v1/cluster/:clusterName/cruise-control.
        return clusterPrefixPath + CRUISE_CONTROL_CLUSTER_SUFFIX;
    }

    public void registerEndpoints(RouterBuilder routerBuilder) {
        middlewares.stream()
            .map(CruiseControlMiddleware::routerMounter)
            .forEach(mounter -> mounter.mount(routerBuilder));
    }

    public CruiseControlEndpointsRegistrator(
            String openApiPath,
            String clusterPrefixPath,
            List<CruiseControlMiddleware> middlewares
    ) {
        this.openApiPath = openApiPath;
        this.clusterPrefixPath = clusterPrefixPath;
        this.middlewares = middlewares;
    }

}
