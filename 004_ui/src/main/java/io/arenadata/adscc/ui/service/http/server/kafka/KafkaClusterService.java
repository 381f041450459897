package io.arenadata.adscc.ui.service.http.server.kafka;

import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaCluster;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaClusterGeneral;
import io.arenadata.adscc.ui.model.application.state.KafkaClusterState;
import io.vertx.core.Future;

import java.util.List;

public interface KafkaClusterService {

    Future<List<KafkaCluster>> getKafkaClusters(String projectName);

    Future<KafkaClusterGeneral> getGeneralInfo(String projectName, String clusterName);

    /**
     * Without a cluster name, the state is requested for the project as a whole.
     */
    Future<KafkaClusterState> getKafkaClusterState(String projectName);

    /**
     * This overload names the cluster explicitly but returns the same state type.
     */
    Future<KafkaClusterState> getKafkaClusterState(String projectName, String clusterName);
}
