/*
 * Builds a cluster's broker list and a single broker's details from the cluster state that
 * KafkaClusterService provides, and caches each result in its own TTL cache registered with the
 * cache manager. The list joins brokers present in the state's metrics, marked online, with
 * configured broker URLs that have no matching active broker, marked offline. Details take one
 * active broker by id and group its configuration entries by the first dotted segment of each key.
 * Both paths throw inside the future's mapper when metrics are still null, so the returned future
 * fails instead of the call throwing.
 */
package io.arenadata.adscc.ui.service.http.server.kafka.impl;

import io.arenadata.adscc.ui.configuration.properties.ServerCacheProperties;
import io.arenadata.adscc.ui.exceptions.BadRequestException;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaBrokerRole;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaBrokerStatus;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaClusterBroker;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaClusterBrokerDetails;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaClusterBrokers;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaClusterConfig;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaClusterConfigGroup;
import io.arenadata.adscc.ui.model.application.state.KafkaClusterState;
import io.arenadata.adscc.ui.model.application.state.dto.ActiveKafkaBrokerDto;
import io.arenadata.adscc.ui.model.application.state.dto.TopicPartitionReplicaInfoDto;
import io.arenadata.adscc.ui.service.cache.CacheManager;
import io.arenadata.adscc.ui.service.cache.TtlCacheService;
import io.arenadata.adscc.ui.service.http.server.kafka.KafkaBrokerService;
import io.arenadata.adscc.ui.service.http.server.kafka.KafkaClusterService;
import io.vertx.core.Future;
import io.vertx.kafka.admin.ConfigEntry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

@Service
public class KafkaBrokerServiceImpl implements KafkaBrokerService {
    private final KafkaClusterService kafkaClusterService;
    private final TtlCacheService<KafkaClusterBrokers> brokersCache;
    private final TtlCacheService<KafkaClusterBrokerDetails> brokerDetailsCache;

    public KafkaBrokerServiceImpl(KafkaClusterService kafkaClusterService,
                                  CacheManager cacheManager,
                                  ServerCacheProperties serverCacheProperties) {
        this.kafkaClusterService = kafkaClusterService;
        // Both caches use the brokers TTL. The list is keyed by cluster name and the details by
        // "cluster:id", for example "main:2".
        this.brokersCache = new TtlCacheService<>("brokers.all", serverCacheProperties.getBrokersTtlMs());
        this.brokerDetailsCache = new TtlCacheService<>("broker-details.byId", serverCacheProperties.getBrokersTtlMs());
        cacheManager.register(brokersCache);
        cacheManager.register(brokerDetailsCache);
    }

    @Override
    public Future<KafkaClusterBrokers> get(String clusterName) {
        return brokersCache.get(clusterName,
                () -> kafkaClusterService.getKafkaClusterState(clusterName).map(kafkaClusterState -> {
                    List<KafkaClusterBroker> brokers = getBrokers(kafkaClusterState);

                    // Offline is whatever is not online, so the total is simply the list size; for
                    // example, 3 active brokers plus 1 unmatched URL gives online 3 and total 4.
                    int onlineBrokers = (int) brokers.stream()
                            .filter(broker -> KafkaBrokerStatus.ONLINE.equals(broker.getStatus())).count();
                    int offlineBrokers = brokers.size() - onlineBrokers;

                    return new KafkaClusterBrokers(onlineBrokers, (onlineBrokers + offlineBrokers), brokers);
                }));
    }

    @Override
    public Future<KafkaClusterBrokerDetails> get(String clusterName, int brokerId) {
        String key = clusterName + ":" + brokerId;
        return brokerDetailsCache.get(key,
                () -> kafkaClusterService.getKafkaClusterState(clusterName)
                        .map(kafkaClusterState -> get(kafkaClusterState, brokerId)));
    }

    private KafkaClusterBrokerDetails get(KafkaClusterState kafkaClusterState, int brokerId) {
        // Metrics stay null until the cluster state has been filled in; throwing inside Future.map
        // fails the returned future.
        if (kafkaClusterState.getMetrics() == null) {
            throw new IllegalStateException("Cluster state has not yet been updated");
        }

        // Active brokers are looked up by id; an id with no entry becomes a BadRequestException,
        // not an empty result.
        return Optional.ofNullable(kafkaClusterState.getMetrics().getActiveBrokers().get(brokerId))
                .map(broker -> {
                    KafkaClusterBroker kafkaClusterBroker = getOnlineKafkaClusterBroker(broker,
                            kafkaClusterState.getMetrics().getControllerId());
                    return new KafkaClusterBrokerDetails(kafkaClusterBroker, getConfigs(broker.getConfig()));
                })
                .orElseThrow(() -> new BadRequestException("Broker doesn't exist"));
    }

    /**
     * Keys are grouped by the text before the first dot, so "log.retention.ms" goes to group "log"
     * and a key with no dot forms its own group. A key such as "." splits to an empty array and
     * falls back to the whole key. Groups are sorted by name, but entries inside a group keep the
     * map's iteration order. Each entry uses ConfigEntry's own name and value, not the map key.
     */
    private List<KafkaClusterConfigGroup> getConfigs(Map<String, ConfigEntry> configs) {
        return configs.entrySet().stream()
                .collect(Collectors.groupingBy(
                        entry -> Optional.of(entry.getKey().split("\\."))
                                .filter(val -> val.length > 0)
                                .map(val -> val[0])
                                .orElse(entry.getKey()),
                        Collectors.mapping(
                                entry -> new KafkaClusterConfig(entry.getValue().getName(), entry.getValue().getValue()),
                                Collectors.toList()
                        )
                ))
                .entrySet().stream()
                .map(entry -> new KafkaClusterConfigGroup(entry.getKey(), entry.getValue()))
                .sorted(Comparator.comparing(KafkaClusterConfigGroup::getName))
                .toList();
    }

    private List<KafkaClusterBroker> getBrokers(KafkaClusterState kafkaClusterState) {
        if (kafkaClusterState.getMetrics() == null) {
            throw new IllegalStateException("Cluster state has not yet been updated");
        }

        List<KafkaClusterBroker> result = new ArrayList<>();

        // Active brokers are keyed by "host:port" so they can be compared with configured URLs;
        // two active brokers with the same host and port make toMap throw IllegalStateException.
        Map<String, KafkaClusterBroker> activeBrokers =
                kafkaClusterState.getMetrics().getActiveBrokers().values().stream()
                .collect(Collectors.toMap(broker -> broker.getState().getHost() + ":" + broker.getState().getPort(),
                        broker -> getOnlineKafkaClusterBroker(broker,
                                kafkaClusterState.getMetrics().getControllerId())));

        result.addAll(activeBrokers.values());

        // The match is an exact string comparison, so a configured URL written differently from
        // the broker's reported host and port appears as an extra offline broker.
        result.addAll(kafkaClusterState.getBrokerUrls().stream()
                .filter(url -> !activeBrokers.containsKey(url))
                .map(this::getOfflineKafkaClusterBroker)
                .toList());

        return result;
    }

    /**
     * Partitions are the replica entries across all log directories, so the partition count is the
     * number of replica entries and the size is the sum of their sizes. For example, replicas t-0,
     * t-1 and u-0 give 2 topics and 3 partitions. The role is LEADER only when the broker id
     * equals the controller id.
     */
    private KafkaClusterBroker getOnlineKafkaClusterBroker(ActiveKafkaBrokerDto broker, int controllerId) {
        Collection<TopicPartitionReplicaInfoDto> partitions = broker.getLogDirInfoDto().stream()
                .flatMap(log -> log.getReplicaInfos().stream())
                .toList();

        return new KafkaClusterBroker(
                broker.getState().getId(),
                broker.getState().getHost() + ":" + broker.getState().getPort(),
                KafkaBrokerStatus.ONLINE,
                controllerId == broker.getState().getId() ? KafkaBrokerRole.LEADER : KafkaBrokerRole.FOLLOWER,
                partitions.stream().mapToLong(partition -> partition.getReplicaInfo().getSize()).sum(),
                broker.getState().getRack(),
                (int) partitions.stream()
                        .map(info -> info.getTopicPartition().getTopic())
                        .distinct()
                        .count(),
                partitions.size());
    }

    /**
     * An offline broker has no metrics, so its id is -1, its role is FOLLOWER, and its size, rack,
     * topic and partition counts are all null.
     */
    private KafkaClusterBroker getOfflineKafkaClusterBroker(String url) {
        return new KafkaClusterBroker(
                -1,
                url,
                KafkaBrokerStatus.OFFLINE,
                KafkaBrokerRole.FOLLOWER,
                null,
                null,
                null,
                null);
    }
}
