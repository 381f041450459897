/*
 * Serves the proposals operation, which mount binds to a single handler. The handler reads twelve
 * query parameters from the validated RequestParameters, substitutes defaults for absent scalars,
 * converts the two list parameters with Jackson and passes everything positionally to
 * ProposalCruiseControlMiddleware.proposals. The returned Future decides the reply: its status
 * code, a JSON body when data is present, or failure routing.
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

public class ProposalCruiseControlMiddlewareHandler {
    private static final Logger logger = LoggerFactory.getLogger(ProposalCruiseControlMiddlewareHandler.class);

    private final ProposalCruiseControlMiddleware api;

    public ProposalCruiseControlMiddlewareHandler(ProposalCruiseControlMiddleware api) {
        this.api = api;
    }

    /**
     * Only this one operation id is bound, and it must match an operationId in the contract loaded
     * by the builder.
     */
    public void mount(RouterBuilder builder) {
        builder.operation("proposals")
            .handler(this::proposals);
    }

    private void proposals(RoutingContext routingContext) {
        logger.info("proposals()");
        // The parsed parameters are read from the key the RouterBuilder validation step fills;
        // every lookup below depends on it.
        RequestParameters requestParameters = routingContext.get("requestParameters");
        Boolean useKafkaAssignerMode = requestParameters.queryParameter("useKafkaAssignerMode") != null ? requestParameters.queryParameter("useKafkaAssignerMode").getBoolean() : false;
        // RequestParameter.get returns the already parsed array, and convertValue turns it into
        // List<Integer>; e.g. a validated array [1, 2] yields a list holding 1 and 2. An absent
        // parameter gives null, not an empty list.
        List<Integer> destinationBrokerIds = requestParameters.queryParameter("destinationBrokerIds") != null ? 
            DatabindCodec.mapper().convertValue(requestParameters.queryParameter("destinationBrokerIds").get(), new TypeReference<List<Integer>>() { }) : null;
        Boolean ignoreProposalCache = requestParameters.queryParameter("ignoreProposalCache") != null ? requestParameters.queryParameter("ignoreProposalCache").getBoolean() : false;
        Boolean rebalanceDisk = requestParameters.queryParameter("rebalanceDisk") != null ? requestParameters.queryParameter("rebalanceDisk").getBoolean() : false;
        // dataFrom is the only string with a non-null default, VALID_WINDOWS; the text is passed
        // through without being checked against any set of names here.
        String dataFrom = requestParameters.queryParameter("dataFrom") != null ? requestParameters.queryParameter("dataFrom").getString() : "VALID_WINDOWS";
        Boolean useReadyDefaultGoals = requestParameters.queryParameter("useReadyDefaultGoals") != null ? requestParameters.queryParameter("useReadyDefaultGoals").getBoolean() : false;
        // excludedTopicsRegex stays null when absent, and it is neither compiled nor checked here.
        String excludedTopicsRegex = requestParameters.queryParameter("excludedTopicsRegex") != null ? requestParameters.queryParameter("excludedTopicsRegex").getString() : null;
        Boolean excludeRecentlyRemovedBrokers = requestParameters.queryParameter("excludeRecentlyRemovedBrokers") != null ? requestParameters.queryParameter("excludeRecentlyRemovedBrokers").getBoolean() : false;
        // goals uses the same conversion as destinationBrokerIds, giving a List<String> in request
        // order, or null when absent.
        List<String> goals = requestParameters.queryParameter("goals") != null ? 
            DatabindCodec.mapper().convertValue(requestParameters.queryParameter("goals").get(), new TypeReference<List<String>>() { }) : null;
        // allowCapacityEstimation and fastMode default to true, and every other boolean in this
        // handler defaults to false.
        Boolean allowCapacityEstimation = requestParameters.queryParameter("allowCapacityEstimation") != null ? requestParameters.queryParameter("allowCapacityEstimation").getBoolean() : true;
        Boolean excludeRecentlyDemotedBrokers = requestParameters.queryParameter("excludeRecentlyDemotedBrokers") != null ? requestParameters.queryParameter("excludeRecentlyDemotedBrokers").getBoolean() : false;
        Boolean fastMode = requestParameters.queryParameter("fastMode") != null ? requestParameters.queryParameter("fastMode").getBoolean() : true;

        logger.debug("Parameter useKafkaAssignerMode is {}", useKafkaAssignerMode);
        logger.debug("Parameter destinationBrokerIds is {}", destinationBrokerIds);
        logger.debug("Parameter ignoreProposalCache is {}", ignoreProposalCache);
        logger.debug("Parameter rebalanceDisk is {}", rebalanceDisk);
        logger.debug("Parameter dataFrom is {}", dataFrom);
        logger.debug("Parameter useReadyDefaultGoals is {}", useReadyDefaultGoals);
        logger.debug("Parameter excludedTopicsRegex is {}", excludedTopicsRegex);
        logger.debug("Parameter excludeRecentlyRemovedBrokers is {}", excludeRecentlyRemovedBrokers);
        logger.debug("Parameter goals is {}", goals);
        logger.debug("Parameter allowCapacityEstimation is {}", allowCapacityEstimation);
        logger.debug("Parameter excludeRecentlyDemotedBrokers is {}", excludeRecentlyDemotedBrokers);
        logger.debug("Parameter fastMode is {}", fastMode);
        // Arguments are positional and many share the type Boolean, so reordering them here or in
        // the interface would still compile yet swap meanings; the order must match the
        // declaration of proposals.
        api.proposals(routingContext, useKafkaAssignerMode, destinationBrokerIds, ignoreProposalCache, rebalanceDisk, dataFrom, useReadyDefaultGoals, excludedTopicsRegex, excludeRecentlyRemovedBrokers, goals, allowCapacityEstimation, excludeRecentlyDemotedBrokers, fastMode)
            .onSuccess(apiResponse -> {
                // The status is set first because json and end commit the headers. The json branch
                // ends the response with serialized data, the other ends it empty, and a failed
                // future is passed to routingContext.fail.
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
