/*
 * Contract for per-operation authorization. Implementations give an asynchronous yes or no through
 * authorize. The default handleAuthorization turns that verdict into routing: continue to the next
 * handler, reject with 403, or fail with the error.
 */
package io.arenadata.adscc.ui.handlers.http.auth;

import io.vertx.core.Future;
import io.vertx.ext.auth.User;
import io.vertx.ext.web.RoutingContext;
import io.vertx.ext.web.handler.HttpException;

import java.util.Objects;

public interface AuthorizationApiHandler {

    Future<Boolean> authorize(User user, String operationId, RoutingContext routingContext);

    default void handleAuthorization(String operationId, RoutingContext routingContext)
    {
        var user = routingContext.user();
        // A request with no authenticated user, or no operation id, gets 403 without authorize
        // being called.
        if (Objects.isNull(user) || Objects.isNull(operationId))
        {
            routingContext.fail(403, new HttpException(403));
        }
        else
        {
            // The request is paused while the verdict is pending, so body data arriving meanwhile
            // is held rather than read. Every outcome below resumes it before calling next() or
            // fail().
            routingContext.request().pause();
            try
            {
                authorize(user, operationId, routingContext)
                    .onSuccess(result -> {
                        if (result) {
                            routingContext.request().resume();
                            routingContext.next();
                        } else {
                            routingContext.request().resume();
                            routingContext.fail(403, new HttpException(403));
                        }
                    })
                    .onFailure(
                            e -> {
                                routingContext.request().resume();
                                routingContext.fail(e);
            });
            } catch (Exception e)
            {
                routingContext.request().resume();
                routingContext.fail(e);
            }

        }
    }
}
