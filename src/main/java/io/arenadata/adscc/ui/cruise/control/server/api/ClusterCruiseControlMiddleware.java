package io.arenadata.adscc.ui.cruise.control.server.api;

import io.arenadata.adscc.ui.cruise.control.model.BrokerStats;
import io.arenadata.adscc.ui.cruise.control.model.KafkaClusterState;
import io.arenadata.adscc.ui.cruise.control.model.OptimizationResult;
import io.arenadata.adscc.ui.cruise.control.model.RebalanceRequest;
import io.arenadata.adscc.ui.cruise.control.server.ApiResponse;
import io.vertx.core.Future;
import io.vertx.ext.web.RoutingContext;

/**
 * Operations behind the cluster endpoints. The handler copies each ApiResponse status code to the
 * HTTP response. It writes data as JSON only when data is present. A failed Future is passed to
 * the router's failure handling. The handler fills the documented defaults, so only topicRegex,
 * loadEndTime and rebalanceRequest may arrive null.
 */
public interface ClusterCruiseControlMiddleware {

    /**
     * Returns cluster state
     * @param topicRegex [Optional] Topic regex to filter the partitions to display. (optional)
     */
    Future<ApiResponse<KafkaClusterState>> kafkaClusterState(RoutingContext routingContext, String topicRegex);

    /**
     * Returns resource utilization and replica distribution for each broker
     * @param loadStartTime [Optional] Epoch start time in milliseconds (optional, default to -1)
     * @param loadEndTime [Optional] Epoch end time in milliseconds (optional)
     * @param allowCapacityEstimation [Optional] Allow use of estimated broker capacity (optional, default to true)
     * @param populateDiskInfo [Optional] If true, will populate per disk information (optional, default to false)
     * @param capacityOnly [Optional] If true, only expose the broker capacity information (optional, default to false)
     */
    Future<ApiResponse<BrokerStats>> load(RoutingContext routingContext, Long loadStartTime, Long loadEndTime, Boolean allowCapacityEstimation, Boolean populateDiskInfo, Boolean capacityOnly);

    /**
     * Request to (re)balance the Kafka cluster.
     * @param dryRun [Optional] Dry run flag (optional, default to true)
     * @param rebalanceRequest [Optional] Settings for rebalance request (optional)
     */
    Future<ApiResponse<OptimizationResult>> rebalance(RoutingContext routingContext, Boolean dryRun, RebalanceRequest rebalanceRequest);

}
