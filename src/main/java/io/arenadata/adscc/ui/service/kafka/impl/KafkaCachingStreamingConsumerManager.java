/*
 * Wraps another KafkaStreamingConsumerManager with a cache2k cache of consumer futures keyed by
 * cluster, topic and session. provideSessionConsumer calls the delegate only on a cache miss. It
 * then pushes the entry's expiry forward on success or drops the entry on failure.
 * deleteSessionConsumer lets the delegate finish first and then removes the entry. An entry can
 * leave the cache by removal, by eviction at capacity or by expiry. Each way runs an asynchronous
 * listener that waits for the cached future and closes its consumer, so closing belongs to the
 * cache, not to callers.
 */
package io.arenadata.adscc.ui.service.kafka.impl;

import io.arenadata.adscc.ui.model.application.state.KafkaTopicMessageOffset;
import io.arenadata.adscc.ui.model.kafka.SessionConsumerCacheKey;
import io.arenadata.adscc.ui.service.kafka.KafkaStreamingConsumerManager;
import io.arenadata.adscc.ui.utils.CurrentTimeProvider;
import io.vertx.core.Future;
import io.vertx.kafka.client.common.TopicPartition;
import io.vertx.kafka.client.consumer.KafkaConsumer;

import java.time.Duration;
import java.util.Set;

import lombok.extern.slf4j.Slf4j;
import org.cache2k.Cache;
import org.cache2k.Cache2kBuilder;
import org.cache2k.CacheEntry;
import org.cache2k.event.CacheEntryEvictedListener;
import org.cache2k.event.CacheEntryExpiredListener;
import org.cache2k.event.CacheEntryRemovedListener;

import static io.vertx.core.Future.succeededFuture;

@Slf4j
public class KafkaCachingStreamingConsumerManager implements KafkaStreamingConsumerManager {
    private final CurrentTimeProvider currentTimeProvider;
    /**
     * Does the real creation and deletion; this class builds no consumers itself.
     */
    private final KafkaStreamingConsumerManager delegate;

    /**
     * Bounded by the capacity passed in; whatever consumer an entry holds is closed by
     * onEntryRemoved when the entry leaves.
     */
    private final Cache<SessionConsumerCacheKey, Future<KafkaConsumer<String, String>>> consumerCache;
    /**
     * Serves both as the expireAfterWrite duration and as the extension refreshEntry adds. For
     * example, 300000 keeps an entry five minutes past its last successful provide.
     */
    private final long expireTimeMillis;

    public KafkaCachingStreamingConsumerManager(KafkaStreamingConsumerManager delegate,
                                                CurrentTimeProvider currentTimeProvider,
                                                long expireTimeMillis,
                                                long cacheCapacity) {
        this.delegate = delegate;
        this.expireTimeMillis = expireTimeMillis;
        this.currentTimeProvider = currentTimeProvider;
        // buildCache reads expireTimeMillis, so this assignment must come after the one above.
        this.consumerCache = buildCache(cacheCapacity);
    }

    @Override
    public Future<KafkaConsumer<String, String>> provideSessionConsumer(String clusterName,
                                                                        String topicName,
                                                                        KafkaTopicMessageOffset offset,
                                                                        Set<TopicPartition> partitions,
                                                                        String sessionId) {
        // Offset and partitions are not part of the key. A later call for the same session
        // therefore reuses the cached consumer even when it asks for another offset or partition
        // set.
        SessionConsumerCacheKey cacheKey = key(clusterName, topicName, sessionId);
        // The future is cached rather than the consumer, so calls for the same key while creation
        // is pending share one creation. Each successful call pushes the expiry forward, so an
        // active session keeps its consumer; a failed creation is dropped so the next call retries.
        Future<KafkaConsumer<String, String>> cachedFuture = consumerCache
                .computeIfAbsent(cacheKey, ignore ->
                        delegate.provideSessionConsumer(clusterName, topicName, offset, partitions, sessionId));
        // andThen yields a future with the same outcome as cachedFuture, so callers still see a
        // creation failure while the handler cleans up.
        return cachedFuture
                .andThen(consumerFuture -> {
                    if (consumerFuture.succeeded()) {
                        refreshEntry(cacheKey);
                    } else {
                        // Removes only while the entry still holds this failed future, so a newer
                        // future from a concurrent retry stays. The Remove listener then gets the
                        // failed future, skips close and logs the error.
                        consumerCache.removeIfEquals(cacheKey, cachedFuture);
                    }
                });
    }

    @Override
    public Future<Void> onPollFinished(KafkaConsumer<String, String> consumer) {
        // Nothing is done per poll here; expiry is extended only in provideSessionConsumer.
        return succeededFuture();
    }

    @Override
    public Future<Void> deleteSessionConsumer(String clusterName, String topicName, String sessionId) {
        // andThen runs whether the delegate succeeded or failed, so the entry is always removed
        // afterwards. That removal fires the Remove listener, which closes the consumer.
        return delegate.deleteSessionConsumer(clusterName, topicName, sessionId)
                .andThen(ignore -> consumerCache.remove(key(clusterName, topicName, sessionId)));
    }

    private SessionConsumerCacheKey key(String clusterName, String topicName, String sessionId) {
        return new SessionConsumerCacheKey(clusterName, topicName, sessionId);
    }

    private void refreshEntry(SessionConsumerCacheKey cacheKey) {
        // Sets an absolute expiry time: with millis() at 1000 and expireTimeMillis at 60000, the
        // entry expires at 61000.
        consumerCache.expireAt(cacheKey, currentTimeProvider.millis() + expireTimeMillis);
    }

    private Cache<SessionConsumerCacheKey, Future<KafkaConsumer<String, String>>> buildCache(long cacheCapacity) {
        // The empty anonymous subclass lets cache2k capture the generic key and value types.
        return new Cache2kBuilder<SessionConsumerCacheKey, Future<KafkaConsumer<String, String>>>() {
        }
                .entryCapacity(cacheCapacity)
                .expireAfterWrite(Duration.ofMillis(expireTimeMillis))
                .name("streamingSessionConsumerCache")
                .addAsyncListener((CacheEntryRemovedListener<SessionConsumerCacheKey, Future<KafkaConsumer<String, String>>>)
                        (cache, entry) -> onEntryRemoved(entry, "Remove"))
                .addAsyncListener((CacheEntryEvictedListener<SessionConsumerCacheKey, Future<KafkaConsumer<String, String>>>)
                        (cache, entry) -> onEntryRemoved(entry, "Evict"))
                .addAsyncListener((CacheEntryExpiredListener<SessionConsumerCacheKey, Future<KafkaConsumer<String, String>>>)
                        (cache, entry) -> onEntryRemoved(entry, "Expire"))
                .build();
    }

    private void onEntryRemoved(CacheEntry<SessionConsumerCacheKey, Future<KafkaConsumer<String, String>>> entry, String operation) {
        // If creation had failed, compose skips close and onFailure logs the creation error.
        // Otherwise it logs any close failure, and a successful close is logged at debug with the
        // operation name.
        entry.getValue()
                .compose(KafkaConsumer::close)
                .onSuccess(e -> log.debug("{} consumer: session - {}, cluster - {}, topic - {}",
                        operation, entry.getKey().session(), entry.getKey().clusterName(), entry.getKey().topicName()))
                .onFailure(error -> log.error(error.getMessage(), error));
    }
}
