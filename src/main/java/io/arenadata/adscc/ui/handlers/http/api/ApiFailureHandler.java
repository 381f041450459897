package io.arenadata.adscc.ui.handlers.http.api;

import io.vertx.core.Handler;
import io.vertx.core.http.HttpHeaders;
import io.vertx.ext.web.RoutingContext;

/**
 * A route failure handler that answers with a JSON error body.
 */
public interface ApiFailureHandler extends Handler<RoutingContext> {

    default void writeErrorResponse(RoutingContext rc, int statusCode, String body) {
        rc.response()
                .setStatusCode(statusCode)
                .putHeader(HttpHeaders.CONTENT_TYPE, "application/json")
                .end(body);
    }
}
