package io.arenadata.adscc.ui.service.http.server.kafka;

import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaConnectCluster;
import io.arenadata.adscc.ui.model.context.kafka.KafkaConnectClusterContext;
import io.vertx.core.Future;

import java.util.List;

public interface KafkaConnectClusterService {

    Future<List<KafkaConnectCluster>> getKafkaConnectClusters(String clusterName, String username);

    /**
     * A single-cluster lookup takes a context object, while listing takes the cluster name and
     * the username.
     */
    Future<KafkaConnectCluster> getKafkaConnectCluster(KafkaConnectClusterContext context);
}
