/*
 * Wraps another UserCheckRightsService with a per-user cache of filtered cluster states, keyed
 * first by user name and then by cluster name. clearCache empties the cache for all users at once.
 */
package io.arenadata.adscc.ui.service.user.impl;

import io.arenadata.adscc.ui.model.application.state.KafkaClusterState;
import io.arenadata.adscc.ui.service.kafka.ApplicationStateCacheableService;
import io.arenadata.adscc.ui.service.user.UserCheckRightsService;
import io.vertx.core.Future;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import lombok.RequiredArgsConstructor;

import org.cache2k.Cache;

@RequiredArgsConstructor
public class CacheableUserCheckRightsService implements UserCheckRightsService, ApplicationStateCacheableService {
    private final UserCheckRightsService delegate;
    private final Cache<String, Map<String, KafkaClusterState>> cache;

    @Override
    public Future<Optional<KafkaClusterState>> filter(String username, KafkaClusterState clusterState) {
        // On a hit, the cached state is returned without calling the delegate. On a miss, the
        // delegate's result is stored only when it is present and carries metrics, so denied
        // clusters and states without metrics go to the delegate again on every call.
        return Optional.ofNullable(cache.get(username))
                .map(state -> state.get(clusterState.getKafkaClusterName()))
                .map(Optional::of)
                .map(Future::succeededFuture)
                .orElseGet(() -> delegate.filter(username, clusterState)
                .onSuccess(result -> result
                                .filter(res -> res.getMetrics() != null)
                                .ifPresent(res -> {
                                    // The user's inner map is created on the first state stored
                                    // for that user.
                                    Map<String, KafkaClusterState> userMap = cache.computeIfAbsent(username, k -> new HashMap<>());
                                    userMap.put(clusterState.getKafkaClusterName(), res);
                                })));
    }

    @Override
    public void clearCache() {
        cache.clear();
    }
}
