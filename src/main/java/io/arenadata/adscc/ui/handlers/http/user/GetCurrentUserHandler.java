/*
 * Serves the API operation with id getCurrentUser. It asks CurrentUserService for the user tied to
 * the routing context and writes that user as the JSON response. If the service fails, it passes
 * the error to routing-context failure handling instead.
 */
package io.arenadata.adscc.ui.handlers.http.user;

import io.arenadata.adscc.ui.handlers.http.api.ApiHandler;
import io.arenadata.adscc.ui.service.user.CurrentUserService;
import io.vertx.ext.web.RoutingContext;

import org.springframework.stereotype.Component;

@Component
public class GetCurrentUserHandler implements ApiHandler {
    private final CurrentUserService currentUserService;

    public GetCurrentUserHandler(CurrentUserService currentUserService) {
        this.currentUserService = currentUserService;
    }

    @Override
    public String getOperationId() {
        return "getCurrentUser";
    }

    @Override
    public void handle(RoutingContext routingContext) {
        currentUserService.getCurrentUser(routingContext).onSuccess(user -> {
            routingContext.json(user);
        }).onFailure(routingContext::fail);
    }

}
