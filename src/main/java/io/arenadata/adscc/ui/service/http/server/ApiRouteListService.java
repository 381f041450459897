/*
 * Declares an asynchronous lookup of the service's API route list.
 */
package io.arenadata.adscc.ui.service.http.server;

import io.arenadata.adscc.ui.model.adscc.kafka.connect.AdsccServices;
import io.vertx.core.Future;

public interface ApiRouteListService {

    Future<AdsccServices> getServiceRoutes();

}
