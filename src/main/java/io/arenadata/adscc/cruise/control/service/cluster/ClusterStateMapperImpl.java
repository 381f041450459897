/*
 * Converts a cluster state object from the client model package into the matching UI model object
 * by building a new target tree field by field. toAdsccModel is the entry point. It hands the
 * broker part to the broker-state converter, which also converts that part's summary statistics.
 * It hands the partition part to the partition-state converter, which converts each of its five
 * categorized lists element by element. Every converter returns null for a null input, and maps
 * and lists are copied into new containers, so adding or removing entries in the source
 * collections afterwards does not change the result.
 */
package io.arenadata.adscc.cruise.control.service.cluster;

import io.arenadata.adscc.ui.cruise.control.model.ClusterBrokerState;
import io.arenadata.adscc.ui.cruise.control.model.ClusterPartitionState;
import io.arenadata.adscc.ui.cruise.control.model.ClusterStats;
import io.arenadata.adscc.ui.cruise.control.model.KafkaClusterState;
import io.arenadata.adscc.ui.cruise.control.model.PartitionState;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * The class declares no fields, so the single Spring bean carries nothing from one call to the
 * next.
 */
@Component
public class ClusterStateMapperImpl implements ClusterStateMapper {

    /**
     * A null state gives null, not an empty model. Each nested part goes through its own helper,
     * so a null broker part or a null partition part becomes null on its own while the rest is
     * still converted. The version is copied unchanged.
     */
    @Override
    public KafkaClusterState toAdsccModel(io.arenadata.adscc.ui.cruise.control.client.model.KafkaClusterState clusterState) {
        if (clusterState == null) {
            return null;
        }

        KafkaClusterState kafkaClusterState = new KafkaClusterState();

        kafkaClusterState.setKafkaBrokerState(clusterBrokerStateToClusterBrokerState(clusterState.getKafkaBrokerState()));
        kafkaClusterState.setKafkaPartitionState(clusterPartitionStateToClusterPartitionState(clusterState.getKafkaPartitionState()));
        kafkaClusterState.setVersion(clusterState.getVersion());

        return kafkaClusterState;
    }

    /**
     * Copies eleven scalar statistics one to one with no conversion or rounding. A null summary
     * gives null, which clusterBrokerStateToClusterBrokerState then stores as the target's
     * summary.
     */
    protected ClusterStats clusterStatsToClusterStats(io.arenadata.adscc.ui.cruise.control.client.model.ClusterStats clusterStats) {
        if (clusterStats == null) {
            return null;
        }

        ClusterStats clusterStats1 = new ClusterStats();

        clusterStats1.setBrokers(clusterStats.getBrokers());
        clusterStats1.setTopics(clusterStats.getTopics());
        clusterStats1.setReplicas(clusterStats.getReplicas());
        clusterStats1.setLeaders(clusterStats.getLeaders());
        clusterStats1.setAvgReplicationFactor(clusterStats.getAvgReplicationFactor());
        clusterStats1.setAvgReplicasPerBroker(clusterStats.getAvgReplicasPerBroker());
        clusterStats1.setAvgLeadersPerBroker(clusterStats.getAvgLeadersPerBroker());
        clusterStats1.setMaxReplicasPerBroker(clusterStats.getMaxReplicasPerBroker());
        clusterStats1.setMaxLeadersPerBroker(clusterStats.getMaxLeadersPerBroker());
        clusterStats1.setStdReplicasPerBroker(clusterStats.getStdReplicasPerBroker());
        clusterStats1.setStdLeadersPerBroker(clusterStats.getStdLeadersPerBroker());

        return clusterStats1;
    }

    /**
     * Each of the eight per-broker maps is copied into a new LinkedHashMap, which keeps the entry
     * order the source map iterates in at copy time. A null source map leaves the target field
     * unset rather than setting an empty map, so callers must still handle a missing map.
     */
    protected ClusterBrokerState clusterBrokerStateToClusterBrokerState(io.arenadata.adscc.ui.cruise.control.client.model.ClusterBrokerState clusterBrokerState) {
        if (clusterBrokerState == null) {
            return null;
        }

        ClusterBrokerState clusterBrokerState1 = new ClusterBrokerState();

        Map<String, Integer> map = clusterBrokerState.getLeaderCountByBrokerId();
        if (map != null) {
            clusterBrokerState1.setLeaderCountByBrokerId(new LinkedHashMap<String, Integer>(map));
        }
        Map<String, Integer> map1 = clusterBrokerState.getOutOfSyncCountByBrokerId();
        if (map1 != null) {
            clusterBrokerState1.setOutOfSyncCountByBrokerId(new LinkedHashMap<String, Integer>(map1));
        }
        Map<String, Integer> map2 = clusterBrokerState.getReplicaCountByBrokerId();
        if (map2 != null) {
            clusterBrokerState1.setReplicaCountByBrokerId(new LinkedHashMap<String, Integer>(map2));
        }
        Map<String, Integer> map3 = clusterBrokerState.getOfflineReplicaCountByBrokerId();
        if (map3 != null) {
            clusterBrokerState1.setOfflineReplicaCountByBrokerId(new LinkedHashMap<String, Integer>(map3));
        }
        Map<String, Boolean> map4 = clusterBrokerState.getIsController();
        if (map4 != null) {
            clusterBrokerState1.setIsController(new LinkedHashMap<String, Boolean>(map4));
        }
        // The map is copied but its List values are not, so a log-dir list reached through the new
        // map is the same object as in the source, and changing its contents shows up in both
        // models.
        Map<String, List<String>> map5 = clusterBrokerState.getOnlineLogDirsByBrokerId();
        if (map5 != null) {
            clusterBrokerState1.setOnlineLogDirsByBrokerId(new LinkedHashMap<String, List<String>>(map5));
        }
        Map<String, List<String>> map6 = clusterBrokerState.getOfflineLogDirsByBrokerId();
        if (map6 != null) {
            clusterBrokerState1.setOfflineLogDirsByBrokerId(new LinkedHashMap<String, List<String>>(map6));
        }
        Map<String, String> map7 = clusterBrokerState.getBrokerSetByBrokerId();
        if (map7 != null) {
            clusterBrokerState1.setBrokerSetByBrokerId(new LinkedHashMap<String, String>(map7));
        }
        // The summary is converted last by clusterStatsToClusterStats; a null summary yields a
        // null summary on the target.
        clusterBrokerState1.setSummary(clusterStatsToClusterStats(clusterBrokerState.getSummary()));

        return clusterBrokerState1;
    }

    /**
     * Scalar fields are copied as is. The four broker-id lists are copied into new ArrayLists in
     * the same order, so replicas [1, 2, 3] become a new list [1, 2, 3]. A null list leaves the
     * matching target field unset.
     */
    protected PartitionState partitionStateToPartitionState(io.arenadata.adscc.ui.cruise.control.client.model.PartitionState partitionState) {
        if (partitionState == null) {
            return null;
        }

        PartitionState partitionState1 = new PartitionState();

        partitionState1.setTopic(partitionState.getTopic());
        partitionState1.setPartition(partitionState.getPartition());
        partitionState1.setLeader(partitionState.getLeader());
        List<Integer> list = partitionState.getReplicas();
        if (list != null) {
            partitionState1.setReplicas(new ArrayList<Integer>(list));
        }
        List<Integer> list1 = partitionState.getInSync();
        if (list1 != null) {
            partitionState1.setInSync(new ArrayList<Integer>(list1));
        }
        List<Integer> list2 = partitionState.getOutOfSync();
        if (list2 != null) {
            partitionState1.setOutOfSync(new ArrayList<Integer>(list2));
        }
        List<Integer> list3 = partitionState.getOffline();
        if (list3 != null) {
            partitionState1.setOffline(new ArrayList<Integer>(list3));
        }
        partitionState1.setMinIsr(partitionState.getMinIsr());
        partitionState1.setRemoteStorageEnabled(partitionState.getRemoteStorageEnabled());

        return partitionState1;
    }

    /**
     * Keeps size and order and sizes the new list up front. A null element is not skipped: it is
     * passed on and comes back as null, so a source of [p1, null] becomes [converted p1, null].
     */
    protected List<PartitionState> partitionStateListToPartitionStateList(List<io.arenadata.adscc.ui.cruise.control.client.model.PartitionState> list) {
        if (list == null) {
            return null;
        }

        List<PartitionState> list1 = new ArrayList<PartitionState>(list.size());
        for (io.arenadata.adscc.ui.cruise.control.client.model.PartitionState partitionState : list) {
            list1.add(partitionStateToPartitionState(partitionState));
        }

        return list1;
    }

    /**
     * The five partition categories are converted independently. A null category stays null on the
     * target while the other categories are still converted.
     */
    protected ClusterPartitionState clusterPartitionStateToClusterPartitionState(io.arenadata.adscc.ui.cruise.control.client.model.ClusterPartitionState clusterPartitionState) {
        if (clusterPartitionState == null) {
            return null;
        }

        ClusterPartitionState clusterPartitionState1 = new ClusterPartitionState();

        clusterPartitionState1.setOffline(partitionStateListToPartitionStateList(clusterPartitionState.getOffline()));
        clusterPartitionState1.setWithOfflineReplicas(partitionStateListToPartitionStateList(clusterPartitionState.getWithOfflineReplicas()));
        clusterPartitionState1.setUrp(partitionStateListToPartitionStateList(clusterPartitionState.getUrp()));
        clusterPartitionState1.setUnderMinIsr(partitionStateListToPartitionStateList(clusterPartitionState.getUnderMinIsr()));
        clusterPartitionState1.setOther(partitionStateListToPartitionStateList(clusterPartitionState.getOther()));

        return clusterPartitionState1;
    }
}
