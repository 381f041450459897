/*
 * Declares the asynchronous state lookup that StateCruiseControlMiddlewareHandler calls with the
 * request context and a substate list, or null when none was sent; the returned ApiResponse
 * supplies the status code and an optional body.
 */
package io.arenadata.adscc.ui.cruise.control.server.api;

import io.arenadata.adscc.ui.cruise.control.model.CruiseControlState;
import io.arenadata.adscc.ui.cruise.control.model.CruiseControlSubstate;
import io.arenadata.adscc.ui.cruise.control.server.ApiResponse;
import io.vertx.core.Future;
import io.vertx.ext.web.RoutingContext;

import java.util.List;

public interface StateCruiseControlMiddleware {

    /**
     * Returns state of Cruise Control Server
     * @param substates [Optional] Substates (optional)
     */
    Future<ApiResponse<CruiseControlState>> state(RoutingContext routingContext, List<CruiseControlSubstate> substates);

}
