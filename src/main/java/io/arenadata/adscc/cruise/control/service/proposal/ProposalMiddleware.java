/*
 * Serves the proposals endpoint. It gets a Cruise Control client for the incoming request, passes
 * the caller's options to that client's proposals call, converts the result with
 * OptimizationResultMapper and wraps it in an ApiResponse. routerMounter builds the handler around
 * this instance, so the router can send requests to proposals. The whole chain runs on Futures: if
 * getting the client or the remote call fails, the returned Future fails and the mapping steps are
 * skipped.
 */
package io.arenadata.adscc.cruise.control.service.proposal;

import io.arenadata.adscc.cruise.control.http.CruiseControlMiddleware;
import io.arenadata.adscc.cruise.control.service.CruiseControlClientOperations;
import io.arenadata.adscc.ui.cruise.control.model.OptimizationResult;
import io.arenadata.adscc.ui.cruise.control.server.ApiResponse;
import io.arenadata.adscc.ui.cruise.control.server.api.ProposalCruiseControlMiddleware;
import io.arenadata.adscc.ui.cruise.control.server.api.ProposalCruiseControlMiddlewareHandler;
import io.vertx.core.Future;
import io.vertx.ext.web.RoutingContext;

import java.util.List;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class ProposalMiddleware implements ProposalCruiseControlMiddleware, CruiseControlMiddleware {

    /**
     * The client is resolved from the routing context on every call instead of being held by this
     * bean.
     */
    private final CruiseControlClientOperations clientOperations;
    private final OptimizationResultMapper mapper;

    @Override
    public Future<ApiResponse<OptimizationResult>> proposals(RoutingContext routingContext, Boolean useKafkaAssignerMode,
                                                             List<Integer> destinationBrokerIds,
                                                             Boolean ignoreProposalCache,
                                                             Boolean rebalanceDisk,
                                                             String dataFrom,
                                                             Boolean useReadyDefaultGoals,
                                                             String excludedTopicsRegex,
                                                             Boolean excludeRecentlyRemovedBrokers,
                                                             List<String> goals,
                                                             Boolean allowCapacityEstimation,
                                                             Boolean excludeRecentlyDemotedBrokers,
                                                             Boolean fastMode) {
        // compose runs only after the client Future succeeds. The twelve request options go to the
        // client in the caller's order, and any null from the caller is passed on unchanged. The
        // literal true, true, false and the two nulls are the same for every request and cannot be
        // set through this endpoint.
        return clientOperations.getCruiseControlClient(routingContext)
                .compose(client -> client.proposals(useKafkaAssignerMode,
                        destinationBrokerIds,
                        ignoreProposalCache,
                        rebalanceDisk,
                        dataFrom,
                        useReadyDefaultGoals,
                        excludedTopicsRegex,
                        excludeRecentlyRemovedBrokers,
                        goals,
                        allowCapacityEstimation,
                        true,
                        excludeRecentlyDemotedBrokers,
                        true,
                        false,
                        null,
                        fastMode,
                        null))
                .map(mapper::toAdsccModel)
                .map(ApiResponse::new);
    }

    /**
     * Each call creates a new handler bound to this bean. The returned lambda mounts it on
     * whatever router builder it is given, so mounting happens only when the lambda is invoked.
     */
    @Override
    public RoterMounter routerMounter() {
        ProposalCruiseControlMiddlewareHandler handler = new ProposalCruiseControlMiddlewareHandler(this);
        return routerBuilder -> handler.mount(routerBuilder);
    }
}
