/*
 * For each OpenApiEndpointsRegistrator, loads its OpenAPI spec into a RouterBuilder and attaches
 * authentication security handlers, a per-operation authorization handler, the registrator's own
 * endpoint handlers and a shared failure handler. It then mounts the built router as a sub-router
 * under the registrator's base path. All specs are loaded concurrently, and the returned future
 * succeeds only when every one has been mounted.
 */
package io.arenadata.adscc.ui.verticle.http.router;

import io.arenadata.adscc.ui.handlers.http.api.ApiFailureHandler;
import io.arenadata.adscc.ui.handlers.http.auth.AuthenticationApiHandler;
import io.arenadata.adscc.ui.handlers.http.auth.AuthorizationApiHandler;
import io.vertx.core.Future;
import io.vertx.core.Vertx;
import io.vertx.ext.web.Router;
import io.vertx.ext.web.openapi.Operation;
import io.vertx.ext.web.openapi.RouterBuilder;
import io.vertx.ext.web.openapi.RouterBuilderOptions;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OpenApiRouterRegistrator implements RouterRegistrator {
    private static final Logger log = LoggerFactory.getLogger(OpenApiRouterRegistrator.class);
    private final Vertx vertx;
    private final List<OpenApiEndpointsRegistrator> endpointsRegistrators;
    private final List<AuthenticationApiHandler> authenticationApiHandlers;
    private final AuthorizationApiHandler authorizationApiHandler;
    private final ApiFailureHandler apiFailureHandler;

    @Override
    public Future<Void> register(Router router) {
        // Produces one future per spec, each of which loads and mounts that spec independently.
        List<Future<Void>> futures = endpointsRegistrators.stream()
                .map(endpointsRegistrator -> register(router, endpointsRegistrator))
                .toList();
        // Future.all fails as soon as any spec fails to load or build. mapEmpty then drops the
        // list of results, so callers only see completion.
        return Future.all(futures).mapEmpty();
    }

    private Future<Void> register(Router router, OpenApiEndpointsRegistrator endpointsRegistrator) {
        return RouterBuilder.create(vertx, endpointsRegistrator.openApiSpecPath())
                .map(routerBuilder -> routerBuilder.setOptions(new RouterBuilderOptions()
                        .setRequireSecurityHandlers(false)))
                .map(routerBuilder -> register(routerBuilder, endpointsRegistrator))
                .onSuccess(subrouter -> router.route(endpointsRegistrator.baseEndpointPath() + "*").subRouter(subrouter)).mapEmpty();
    }

    /**
     * The order of steps fixes each operation's handler chain. The authorization handler is added
     * before the registrator's endpoint handlers, so it sits ahead of them in the chain. The
     * failure handler is added only after the endpoint handlers, so it covers every operation.
     */
    protected Router register(RouterBuilder routerBuilder, OpenApiEndpointsRegistrator endpointsRegistrator) {
        for (AuthenticationApiHandler handler : this.authenticationApiHandlers) {
            // The scheme name must match a securitySchemes key in the spec, or the handler is not
            // applied to any operation.
            routerBuilder.securityHandler(handler.getAuthenticationSchemaName().getName(), handler.getHandler());
        }
        for (Operation operation : routerBuilder.operations()) {
            // Every operation in the spec gets this handler, whether or not an endpoint handler is
            // later bound to it. The lambda captures the operation so the authorization check
            // receives that operation's id.
            routerBuilder.operation(operation.getOperationId())
                    .handler(context -> this.authorizationApiHandler.handleAuthorization(operation.getOperationId(), context));
        }
        endpointsRegistrator.registerEndpoints(routerBuilder);
        // The spec is walked a second time so the failure handler reaches operations the
        // registrator left without handlers too.
        for (Operation operation : routerBuilder.operations()) {
            routerBuilder.operation(operation.getOperationId())
                    .failureHandler(apiFailureHandler);
        }
        return routerBuilder.createRouter();
    }

    public OpenApiRouterRegistrator(Vertx vertx, List<OpenApiEndpointsRegistrator> endpointsRegistrators,
                                    List<AuthenticationApiHandler> authenticationApiHandlers,
                                    AuthorizationApiHandler authorizationApiHandler,
                                    ApiFailureHandler apiFailureHandler) {
        this.vertx = vertx;
        this.endpointsRegistrators = endpointsRegistrators;
        this.authenticationApiHandlers = authenticationApiHandlers;
        this.authorizationApiHandler = authorizationApiHandler;
        this.apiFailureHandler = apiFailureHandler;
    }
}
