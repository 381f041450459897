/*
 * Adapts three validated HTTP operations to a ClusterCruiseControlMiddleware. mount binds each
 * operation id from the OpenAPI contract to a private handler. Each handler takes its query
 * parameters (and, for rebalance, the body) from the validated RequestParameters, fills defaults
 * for absent values and delegates to the matching api method. It then turns the returned Future
 * into the HTTP reply: the ApiResponse status code, a JSON body when data is present, or failure
 * routing. The api reference is the only state, and all three handlers share it.
 */
package io.arenadata.adscc.ui.cruise.control.server.api;

import com.fasterxml.jackson.core.type.TypeReference;

import io.arenadata.adscc.ui.cruise.control.model.RebalanceRequest;
import io.vertx.core.json.jackson.DatabindCodec;
import io.vertx.ext.web.RoutingContext;
import io.vertx.ext.web.openapi.RouterBuilder;
import io.vertx.ext.web.validation.RequestParameters;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ClusterCruiseControlMiddlewareHandler {
    private static final Logger logger = LoggerFactory.getLogger(ClusterCruiseControlMiddlewareHandler.class);

    private final ClusterCruiseControlMiddleware api;

    public ClusterCruiseControlMiddlewareHandler(ClusterCruiseControlMiddleware api) {
        this.api = api;
    }

    /**
     * Must run on the builder before it creates the router, so that requests for these three
     * operation ids reach the handlers below; the strings must match operationId values in the
     * contract the builder was loaded from.
     */
    public void mount(RouterBuilder builder) {
        builder.operation("kafkaClusterState")
            .handler(this::kafkaClusterState);
        builder.operation("load")
            .handler(this::load);
        builder.operation("rebalance")
            .handler(this::rebalance);
    }

    private void kafkaClusterState(RoutingContext routingContext) {
        logger.info("kafkaClusterState()");
        // The validation step that RouterBuilder places before operation handlers stores the
        // parsed parameters under this key, and every read below depends on it being present.
        RequestParameters requestParameters = routingContext.get("requestParameters");
        // An absent topicRegex is passed on as null rather than defaulted, so the api receives
        // null when no filter was sent.
        String topicRegex = requestParameters.queryParameter("topicRegex") != null ? requestParameters.queryParameter("topicRegex").getString() : null;

        logger.debug("Parameter topicRegex is {}", topicRegex);
        // A failed future goes to routingContext.fail, which hands the throwable to the router's
        // failure handlers instead of writing a reply here.
        api.kafkaClusterState(routingContext, topicRegex)
            .onSuccess(apiResponse -> {
                // The status is set before json or end because both send the headers; the code
                // comes from the api, so success is not assumed to be 200.
                routingContext.response().setStatusCode(apiResponse.getStatusCode());
                if (apiResponse.hasData()) {
                    // json serializes the data with the Vert.x Jackson codec, sets the JSON
                    // content type and ends the response.
                    routingContext.json(apiResponse.getData());
                } else {
                    // With no data, the reply is just the status code and an empty body.
                    routingContext.response().end();
                }
            })
            .onFailure(routingContext::fail);
    }

    private void load(RoutingContext routingContext) {
        logger.info("load()");
        RequestParameters requestParameters = routingContext.get("requestParameters");
        // Absent loadStartTime becomes -1 while loadEndTime stays null; e.g. a request with only
        // loadEndTime=1000 calls load with (-1, 1000, true, false, false).
        Long loadStartTime = requestParameters.queryParameter("loadStartTime") != null ? requestParameters.queryParameter("loadStartTime").getLong() : -1L;
        Long loadEndTime = requestParameters.queryParameter("loadEndTime") != null ? requestParameters.queryParameter("loadEndTime").getLong() : null;
        // These Booleans are boxed but never null here: absence maps to true for
        // allowCapacityEstimation and to false for populateDiskInfo and capacityOnly.
        Boolean allowCapacityEstimation = requestParameters.queryParameter("allowCapacityEstimation") != null ? requestParameters.queryParameter("allowCapacityEstimation").getBoolean() : true;
        Boolean populateDiskInfo = requestParameters.queryParameter("populateDiskInfo") != null ? requestParameters.queryParameter("populateDiskInfo").getBoolean() : false;
        Boolean capacityOnly = requestParameters.queryParameter("capacityOnly") != null ? requestParameters.queryParameter("capacityOnly").getBoolean() : false;

        logger.debug("Parameter loadStartTime is {}", loadStartTime);
        logger.debug("Parameter loadEndTime is {}", loadEndTime);
        logger.debug("Parameter allowCapacityEstimation is {}", allowCapacityEstimation);
        logger.debug("Parameter populateDiskInfo is {}", populateDiskInfo);
        logger.debug("Parameter capacityOnly is {}", capacityOnly);
        api.load(routingContext, loadStartTime, loadEndTime, allowCapacityEstimation, populateDiskInfo, capacityOnly)
            .onSuccess(apiResponse -> {
                routingContext.response().setStatusCode(apiResponse.getStatusCode());
                if (apiResponse.hasData()) {
                    routingContext.json(apiResponse.getData());
                } else {
                    routingContext.response().end();
                }
            })
            .onFailure(routingContext::fail);
    }

    private void rebalance(RoutingContext routingContext) {
        logger.info("rebalance()");
        RequestParameters requestParameters = routingContext.get("requestParameters");
        // dryRun defaults to true when the query parameter is absent.
        Boolean dryRun = requestParameters.queryParameter("dryRun") != null ? requestParameters.queryParameter("dryRun").getBoolean() : true;
        // The validated body is converted by Jackson into RebalanceRequest, with the anonymous
        // TypeReference carrying the target type. A request without a body gives null, and a body
        // Jackson cannot map makes convertValue throw IllegalArgumentException before the api is
        // called.
        RebalanceRequest rebalanceRequest = requestParameters.body() != null ? 
            DatabindCodec.mapper().convertValue(requestParameters.body().get(), new TypeReference<RebalanceRequest>() { }) : null;

        logger.debug("Parameter dryRun is {}", dryRun);
        logger.debug("Parameter rebalanceRequest is {}", rebalanceRequest);
        api.rebalance(routingContext, dryRun, rebalanceRequest)
            .onSuccess(apiResponse -> {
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
