/*
 * Serves the userTasks operation. The handler reads six filter parameters from the validated
 * RequestParameters, converts the four list parameters with Jackson, defaults fetchCompletedTask
 * to false and delegates to TaskCruiseControlMiddleware.userTasks. The Future it gets back sets
 * the reply status and yields a JSON body, an empty body, or routing to the failure handlers.
 */
package io.arenadata.adscc.ui.cruise.control.server.api;

import com.fasterxml.jackson.core.type.TypeReference;

import io.vertx.core.json.jackson.DatabindCodec;
import io.vertx.ext.web.RoutingContext;
import io.vertx.ext.web.openapi.RouterBuilder;
import io.vertx.ext.web.validation.RequestParameters;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TaskCruiseControlMiddlewareHandler {
    private static final Logger logger = LoggerFactory.getLogger(TaskCruiseControlMiddlewareHandler.class);

    private final TaskCruiseControlMiddleware api;

    public TaskCruiseControlMiddlewareHandler(TaskCruiseControlMiddleware api) {
        this.api = api;
    }

    public void mount(RouterBuilder builder) {
        builder.operation("userTasks")
            .handler(this::userTasks);
    }

    private void userTasks(RoutingContext routingContext) {
        logger.info("userTasks()");
        RequestParameters requestParameters = routingContext.get("requestParameters");
        // All four list filters follow one pattern: the parsed array from RequestParameter.get is
        // converted into List<String>, and an absent parameter becomes null, which is distinct
        // from an empty list, when no filter was sent.
        List<String> clientIps = requestParameters.queryParameter("clientIps") != null ? 
            DatabindCodec.mapper().convertValue(requestParameters.queryParameter("clientIps").get(), new TypeReference<List<String>>() { }) : null;
        List<String> endpoints = requestParameters.queryParameter("endpoints") != null ? 
            DatabindCodec.mapper().convertValue(requestParameters.queryParameter("endpoints").get(), new TypeReference<List<String>>() { }) : null;
        // maxEntries has no default, so an absent value gives null, while a present value is read
        // as a Long; e.g. maxEntries=5 passes 5L.
        Long maxEntries = requestParameters.queryParameter("maxEntries") != null ? requestParameters.queryParameter("maxEntries").getLong() : null;
        List<String> requestTypes = requestParameters.queryParameter("requestTypes") != null ? 
            DatabindCodec.mapper().convertValue(requestParameters.queryParameter("requestTypes").get(), new TypeReference<List<String>>() { }) : null;
        List<String> userTaskIds = requestParameters.queryParameter("userTaskIds") != null ? 
            DatabindCodec.mapper().convertValue(requestParameters.queryParameter("userTaskIds").get(), new TypeReference<List<String>>() { }) : null;
        // The only boolean parameter here; absence maps to false.
        Boolean fetchCompletedTask = requestParameters.queryParameter("fetchCompletedTask") != null ? requestParameters.queryParameter("fetchCompletedTask").getBoolean() : false;

        logger.debug("Parameter clientIps is {}", clientIps);
        logger.debug("Parameter endpoints is {}", endpoints);
        logger.debug("Parameter maxEntries is {}", maxEntries);
        logger.debug("Parameter requestTypes is {}", requestTypes);
        logger.debug("Parameter userTaskIds is {}", userTaskIds);
        logger.debug("Parameter fetchCompletedTask is {}", fetchCompletedTask);
        // Argument order must match the declaration of userTasks, and because four arguments are
        // List<String>, swapping two of them would still compile.
        api.userTasks(routingContext, clientIps, endpoints, maxEntries, requestTypes, userTaskIds, fetchCompletedTask)
            .onSuccess(apiResponse -> {
                // The reply follows the same pattern as the other handlers: the status is set
                // first because json and end commit the headers, then the response ends with
                // serialized data or an empty body.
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
