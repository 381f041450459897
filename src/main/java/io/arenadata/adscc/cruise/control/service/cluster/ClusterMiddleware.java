/*
 * Serves the cluster-level Cruise Control endpoints. Each handler finds the client for the cluster
 * named in the request path, calls the matching Cruise Control API, maps the client model to the
 * application model and wraps the result in ApiResponse. Each step is chained on a Vert.x Future,
 * so a missing cluster name, an unknown cluster or a failed future from the client ends as a
 * failed future. routerMounter exposes the same handlers for mounting on a router.
 */
package io.arenadata.adscc.cruise.control.service.cluster;

import io.arenadata.adscc.cruise.control.http.CruiseControlMiddleware;
import io.arenadata.adscc.cruise.control.service.CruiseControlClientOperations;
import io.arenadata.adscc.cruise.control.service.proposal.OptimizationResultMapper;
import io.arenadata.adscc.ui.cruise.control.model.BrokerStats;
import io.arenadata.adscc.ui.cruise.control.model.DataSource;
import io.arenadata.adscc.ui.cruise.control.model.KafkaClusterState;
import io.arenadata.adscc.ui.cruise.control.model.OptimizationResult;
import io.arenadata.adscc.ui.cruise.control.model.RebalanceRequest;
import io.arenadata.adscc.ui.cruise.control.server.ApiResponse;
import io.arenadata.adscc.ui.cruise.control.server.api.ClusterCruiseControlMiddleware;
import io.arenadata.adscc.ui.cruise.control.server.api.ClusterCruiseControlMiddlewareHandler;
import io.vertx.core.Future;
import io.vertx.ext.web.RoutingContext;

import java.util.Optional;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class ClusterMiddleware implements ClusterCruiseControlMiddleware, CruiseControlMiddleware {

    private final CruiseControlClientOperations clientOperations;
    private final OptimizationResultMapper optimizationResultMapper;
    private final BrokerStatsMapper brokerStatsMapper;
    private final ClusterStateMapper clusterStateMapper;

    @Override
    public Future<ApiResponse<KafkaClusterState>> kafkaClusterState(RoutingContext routingContext, String topicRegex) {
        // Only topicRegex comes from the caller; the remaining arguments are the same for every
        // request.
        return clientOperations.getCruiseControlClient(routingContext)
                .compose(client -> client.kafkaClusterState(topicRegex, true, true, false, null, null))
                .map(clusterStateMapper::toAdsccModel)
                .map(ApiResponse::new);
    }

    /**
     * The time bounds and flags may be null, and they are forwarded unchanged.
     */
    @Override
    public Future<ApiResponse<BrokerStats>> load(RoutingContext routingContext,
                                                 Long startMs,
                                                 Long endMs,
                                                 Boolean allowCapacityEstimation,
                                                 Boolean populateDiskInfo,
                                                 Boolean capacityOnly) {
        // Caller values are passed through as they are; the positions filled with null, true or
        // false here are fixed for every load request, whatever the caller sends.
        return clientOperations.getCruiseControlClient(routingContext)
                .compose(client -> client.load(startMs, endMs, null, allowCapacityEstimation, true, populateDiskInfo,
                        capacityOnly, false, null, null))
                .map(brokerStatsMapper::toAdsccModel)
                .map(ApiResponse::new);
    }

    @Override
    public Future<ApiResponse<OptimizationResult>> rebalance(RoutingContext routingContext,
                                                             Boolean dryrun,
                                                             RebalanceRequest rebalanceRequest) {
        // A request without a body is treated as an empty RebalanceRequest, so every getter below
        // runs on an object rather than on null.
        RebalanceRequest body = Optional.ofNullable(rebalanceRequest).orElseGet(RebalanceRequest::new);
        // The arguments are positional, so their order must match the client's rebalance signature
        // exactly. Most come from the body, while the literal true, false and null values are the
        // same on every call. dataFrom is passed as its toString form or as null, and the
        // destination broker ids are converted to strings.
        return clientOperations.getCruiseControlClient(routingContext)
                .compose(client -> client.rebalance(
                        dryrun,
                        body.getGoals(),
                        body.getAllowCapacityEstimation(),
                        body.getStopOngoingExecution(),
                        body.getConcurrentPartitionMovementsPerBroker(),
                        body.getMaxPartitionMovementsInCluster(),
                        body.getConcurrentIntraBrokerPartitionMovements(),
                        body.getConcurrentLeaderMovements(),
                        body.getBrokerConcurrentLeaderMovements(),
                        true,
                        body.getSkipHardGoalCheck(),
                        body.getExcludedTopicsRegex(),
                        body.getUseReadyDefaultGoals(),
                        Optional.ofNullable(body.getDataFrom()).map(DataSource::toString).orElse(null),
                        true,
                        body.getExcludeRecentlyDemotedBrokers(),
                        body.getExcludeRecentlyRemovedBrokers(),
                        body.getReplicaMovementStrategies(),
                        body.getIgnoreProposalCache(),
                        clientOperations.asStringList(body.getDestinationBrokerIds()),
                        body.getUseKafkaAssigner(),
                        body.getRebalanceDisk(),
                        body.getReviewId(),
                        body.getReplicationThrottle(),
                        body.getExecutionProgressCheckIntervalMs(),
                        null,
                        false,
                        null,
                        body.getFastMode()
                ))
                .map(optimizationResultMapper::toAdsccModel)
                .map(ApiResponse::new);
    }

    @Override
    public RoterMounter routerMounter() {
        // A handler is created on each routerMounter call, and it routes requests back to this
        // bean's methods.
        ClusterCruiseControlMiddlewareHandler handler = new ClusterCruiseControlMiddlewareHandler(this);
        // Mounting waits until the returned mounter is applied to a router builder.
        return routerBuilder -> handler.mount(routerBuilder);
    }
}
