/*
 * Adds routes to a Vert.x Router, reporting completion or failure through a Future.
 */
package io.arenadata.adscc.ui.verticle.http.router;

import io.vertx.core.Future;
import io.vertx.ext.web.Router;

public interface RouterRegistrator {

    Future<Void> register(Router router);
}
