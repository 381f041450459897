package io.arenadata.adscc.ui.cruise.control.server.api;

import io.arenadata.adscc.ui.cruise.control.model.OptimizationResult;
import io.arenadata.adscc.ui.cruise.control.server.ApiResponse;
import io.vertx.core.Future;
import io.vertx.ext.web.RoutingContext;

import java.util.List;

/**
 * Operation behind the proposals endpoint. The handler supplies every documented default,
 * including dataFrom as the string VALID_WINDOWS. Only destinationBrokerIds, excludedTopicsRegex
 * and goals may be null. A null list means the parameter was not sent; it is not an empty list.
 */
public interface ProposalCruiseControlMiddleware {

    /**
     * Returns rebalance proposal
     * @param useKafkaAssignerMode [Optional] (optional, default to false)
     * @param destinationBrokerIds [Optional] (optional)
     * @param ignoreProposalCache [Optional] (optional, default to false)
     * @param rebalanceDisk [Optional] (optional, default to false)
     * @param dataFrom [Optional] (optional, default to VALID_WINDOWS)
     * @param useReadyDefaultGoals [Optional] (optional, default to false)
     * @param excludedTopicsRegex [Optional] (optional)
     * @param excludeRecentlyRemovedBrokers [Optional] (optional, default to false)
     * @param goals [Optional] List of goal names. (optional)
     * @param allowCapacityEstimation [Optional] (optional, default to true)
     * @param excludeRecentlyDemotedBrokers [Optional] (optional, default to false)
     * @param fastMode [Optional] (optional, default to true)
     */
    Future<ApiResponse<OptimizationResult>> proposals(RoutingContext routingContext, Boolean useKafkaAssignerMode, List<Integer> destinationBrokerIds, Boolean ignoreProposalCache, Boolean rebalanceDisk, String dataFrom, Boolean useReadyDefaultGoals, String excludedTopicsRegex, Boolean excludeRecentlyRemovedBrokers, List<String> goals, Boolean allowCapacityEstimation, Boolean excludeRecentlyDemotedBrokers, Boolean fastMode);

}
