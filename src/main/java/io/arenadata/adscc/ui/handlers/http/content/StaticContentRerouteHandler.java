/*
 * Supplies a Vert.x routing handler that decides how requests for static content are served.
 */
package io.arenadata.adscc.ui.handlers.http.content;

import io.vertx.core.Handler;
import io.vertx.ext.web.RoutingContext;

public interface StaticContentRerouteHandler {
    Handler<RoutingContext> getStaticContentRerouteHandler();
}
