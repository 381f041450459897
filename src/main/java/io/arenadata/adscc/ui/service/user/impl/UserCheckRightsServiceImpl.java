/*
 * Cuts a cluster's state down to what one user may see. filter asks over the Vert.x event bus for
 * the user's allowed entities on that cluster. filterClusterEntities then copies the state and
 * keeps only allowed topics, consumer groups and connects in the metric maps and offset maps. A
 * cluster without metrics passes through unchanged, and a cluster the user may not access yields
 * an empty Optional.
 */
package io.arenadata.adscc.ui.service.user.impl;

import io.arenadata.adscc.ui.model.application.state.ConsumerGroupMap;
import io.arenadata.adscc.ui.model.application.state.KafkaClusterState;
import io.arenadata.adscc.ui.model.application.state.TopicPartitionOffsetMap;
import io.arenadata.adscc.ui.model.application.state.dto.UserRightsStateRouters;
import io.arenadata.adscc.ui.model.authorization.AllowedClusterEntitiesDto;
import io.arenadata.adscc.ui.model.authorization.UserRightsRequest;
import io.arenadata.adscc.ui.service.user.UserCheckRightsService;
import io.vertx.core.Future;
import io.vertx.core.Vertx;
import io.vertx.core.json.Json;

import java.util.Collection;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

@RequiredArgsConstructor
@Slf4j
public class UserCheckRightsServiceImpl implements UserCheckRightsService {
    private final Vertx vertx;

    @Override
    public Future<Optional<KafkaClusterState>> filter(String username, KafkaClusterState clusterState) {
        // если метрики не получены с какого-либо кластера, то выходим
        if (clusterState.getMetrics() == null) {
            // No rights request is made here, and the state is returned whole; the filtering below
            // writes into the metrics object, so it needs one to be present.
            return Future.succeededFuture(Optional.of(clusterState));
        }

        return getAllowedClusterEntities(username, clusterState.getKafkaClusterName())
                .map(allowedEntities -> filterClusterEntities(clusterState, allowedEntities));
    }

    private Future<AllowedClusterEntitiesDto> getAllowedClusterEntities(String username, String cluster) {
        // Sends a JSON-encoded UserRightsRequest to the CLUSTER_USER_RIGHTS_GET address and
        // decodes the reply body, read as a string, into AllowedClusterEntitiesDto. A failed or
        // timed-out request fails the returned future.
        return vertx.eventBus()
                .request(UserRightsStateRouters.CLUSTER_USER_RIGHTS_GET.getPath(),
                        Json.encode(new UserRightsRequest(username, cluster)))
                .map(message -> Json.decodeValue(message.body().toString(), AllowedClusterEntitiesDto.class));
    }

    private Optional<KafkaClusterState> filterClusterEntities(
            KafkaClusterState clusterState, AllowedClusterEntitiesDto allowedEntities) {
        if (!allowedEntities.isAllowed()) {
            // A denied cluster gives an empty Optional, which the collection version of filter
            // drops from its result list.
            return Optional.empty();
        }

        // The JSON round trip makes a deep copy, so the setters below change only the copy and
        // leave the caller's clusterState as it was.
        KafkaClusterState result = Json.decodeValue(Json.encode(clusterState), KafkaClusterState.class);

        // Each filter reads from the original state and writes into the copy; topic configs,
        // partition offsets and descriptions all use the same allowed topic names.
        result.getMetrics().setTopicConfigs(
                filterAllowedEntities(clusterState.getMetrics().getTopicConfigs(), allowedEntities.getTopics()));
        result.setTopicPartitionOffsets(
                filterAllowedEntities(clusterState.getTopicPartitionOffsets(), allowedEntities.getTopics()));
        result.setTopicDescriptions(
                filterAllowedEntities(clusterState.getTopicDescriptions(), allowedEntities.getTopics()));

        result.getMetrics().setConsumerGroups(
                filterAllowedEntities(clusterState.getMetrics().getConsumerGroups(), allowedEntities.getConsumerGroups()));

        result.setConnectUrls(
                filterAllowedEntities(clusterState.getConnectUrls(), allowedEntities.getConnects()));
        result.getMetrics().setConnects(
                filterAllowedEntities(clusterState.getMetrics().getConnects(), allowedEntities.getConnects()));

        // Filters on two levels: outer keys must be allowed consumer groups and inner keys allowed
        // topics, collected into ConsumerGroupMap and TopicPartitionOffsetMap. For example, group
        // g1 with topics t1 and t2, allowed groups {g1} and allowed topics {t1} gives {g1: {t1:
        // offsets}}. The merge functions keep the first value, but keys taken from one entry set
        // never clash.
        result.setConsumerGroupTopicPartitionOffsets(
                clusterState.getConsumerGroupTopicPartitionOffsets().entrySet().stream()
                        .filter(entry -> allowedEntities.getConsumerGroups().contains(entry.getKey()))
                        .collect(Collectors.toMap(
                                Map.Entry::getKey,
                                entry -> entry.getValue().entrySet().stream()
                                        .filter(topicEntry -> allowedEntities.getTopics().contains(topicEntry.getKey()))
                                        .collect(Collectors.toMap(
                                                Map.Entry::getKey,
                                                Map.Entry::getValue,
                                                (v1, v2) -> v1,
                                                TopicPartitionOffsetMap::new)),
                                (v1, v2) -> v1,
                                ConsumerGroupMap::new)));

        return Optional.of(result);
    }

    /**
     * Keeps entries whose key is in allowedKeys; an empty allowed list returns an immutable empty
     * map at once. For example, entities {a:1, b:2} with allowed [b, c] gives {b:2}.
     */
    private <V> Map<String, V> filterAllowedEntities(Map<String, V> entities, Collection<String> allowedKeys) {
        if (allowedKeys.isEmpty()) {
            return Map.of();
        }
        return entities.entrySet().stream()
                .filter(entry -> allowedKeys.contains(entry.getKey()))
                .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
    }
}
