/*
 * Serves the state endpoint. It gets a Cruise Control client for the request, converts the
 * requested substates to client parameters, calls the client's state operation, maps the response
 * back to the UI model and wraps it in an ApiResponse. routerMounter attaches the handler that
 * sends requests to state. Any failure along the Future chain fails the result and skips the later
 * mapping steps.
 */
package io.arenadata.adscc.cruise.control.service.state;

import io.arenadata.adscc.cruise.control.http.CruiseControlMiddleware;
import io.arenadata.adscc.cruise.control.service.CruiseControlClientOperations;
import io.arenadata.adscc.ui.cruise.control.model.CruiseControlState;
import io.arenadata.adscc.ui.cruise.control.model.CruiseControlSubstate;
import io.arenadata.adscc.ui.cruise.control.server.ApiResponse;
import io.arenadata.adscc.ui.cruise.control.server.api.StateCruiseControlMiddleware;
import io.arenadata.adscc.ui.cruise.control.server.api.StateCruiseControlMiddlewareHandler;
import io.vertx.core.Future;
import io.vertx.ext.web.RoutingContext;

import java.util.List;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class StateMiddleware implements StateCruiseControlMiddleware, CruiseControlMiddleware {

    private final CruiseControlClientOperations clientOperations;
    private final CruiseControlStateMapper stateMapper;

    @Override
    public Future<ApiResponse<CruiseControlState>> state(RoutingContext routingContext, List<CruiseControlSubstate> substates) {
        // The substates are converted inside compose, so they are mapped only once the client is
        // available. The remaining six arguments are constants sent with every request, and
        // callers cannot change them.
        return clientOperations.getCruiseControlClient(routingContext)
                .compose(client -> client.state(stateMapper.toCruiseControlParam(substates),
                        true,
                        true,
                        true,
                        false,
                        null,
                        null))
                .map(stateMapper::toAdsccModel)
                .map(ApiResponse::new);
    }

    /**
     * A new handler bound to this bean is built on each call, and it is mounted only when the
     * returned lambda runs.
     */
    @Override
    public RoterMounter routerMounter() {
        StateCruiseControlMiddlewareHandler handler = new StateCruiseControlMiddlewareHandler(this);
        return routerBuilder -> handler.mount(routerBuilder);
    }
}
