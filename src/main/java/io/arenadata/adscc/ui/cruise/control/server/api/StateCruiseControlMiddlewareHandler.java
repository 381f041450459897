/*
 * Binds the state operation to a handler that converts the optional substates query parameter into
 * a list of CruiseControlSubstate and calls StateCruiseControlMiddleware.state. The handler then
 * writes the ApiResponse status with a JSON body when data exists or an empty body otherwise, and
 * routes a failed future to failure handling.
 */
package io.arenadata.adscc.ui.cruise.control.server.api;

import com.fasterxml.jackson.core.type.TypeReference;

import io.arenadata.adscc.ui.cruise.control.model.CruiseControlSubstate;
import io.vertx.core.json.jackson.DatabindCodec;
import io.vertx.ext.web.RoutingContext;
import io.vertx.ext.web.openapi.RouterBuilder;
import io.vertx.ext.web.validation.RequestParameters;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StateCruiseControlMiddlewareHandler {
    private static final Logger logger = LoggerFactory.getLogger(StateCruiseControlMiddlewareHandler.class);

    private final StateCruiseControlMiddleware api;

    public StateCruiseControlMiddlewareHandler(StateCruiseControlMiddleware api) {
        this.api = api;
    }

    public void mount(RouterBuilder builder) {
        builder.operation("state")
            .handler(this::state);
    }

    private void state(RoutingContext routingContext) {
        logger.info("state()");
        RequestParameters requestParameters = routingContext.get("requestParameters");
        // Jackson converts each element of the validated array to CruiseControlSubstate; an
        // element it cannot map makes convertValue throw IllegalArgumentException before state is
        // called. An absent parameter gives null.
        List<CruiseControlSubstate> substates = requestParameters.queryParameter("substates") != null ? 
            DatabindCodec.mapper().convertValue(requestParameters.queryParameter("substates").get(), new TypeReference<List<CruiseControlSubstate>>() { }) : null;

        logger.debug("Parameter substates is {}", substates);
        api.state(routingContext, substates)
            .onSuccess(apiResponse -> {
                // The status is set before json or end because both commit the headers.
                routingContext.response().setStatusCode(apiResponse.getStatusCode());
                if (apiResponse.hasData()) {
                    routingContext.json(apiResponse.getData());
                } else {
                    routingContext.response().end();
                }
            })
            .onFailure(routingContext::fail);
    }
}
