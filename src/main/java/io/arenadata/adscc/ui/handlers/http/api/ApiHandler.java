/*
 * A Vert.x route handler that also exposes an operation id string.
 */
package io.arenadata.adscc.ui.handlers.http.api;

import io.vertx.core.Handler;
import io.vertx.ext.web.RoutingContext;

public interface ApiHandler extends Handler<RoutingContext> {
    String getOperationId();
}
