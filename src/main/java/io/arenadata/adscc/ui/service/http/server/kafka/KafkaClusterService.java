package io.arenadata.adscc.ui.service.http.server.kafka;

import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaCluster;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaClusterGeneral;
import io.arenadata.adscc.ui.model.application.state.KafkaClusterState;
import io.vertx.core.Future;

import java.util.List;

public interface KafkaClusterService {

    Future<List<KafkaCluster>> getKafkaClusters(String username);

    Future<KafkaClusterGeneral> getGeneralInfo(String clusterName, String username);

    /**
     * Without a username, the state is requested for the cluster as a whole.
     */
    Future<KafkaClusterState> getKafkaClusterState(String clusterName);

    /**
     * This overload names the user as well but returns the same state type.
     */
    Future<KafkaClusterState> getKafkaClusterState(String clusterName, String username);
}
