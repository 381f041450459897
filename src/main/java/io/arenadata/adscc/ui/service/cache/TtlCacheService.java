package io.arenadata.adscc.ui.service.cache;

import io.vertx.core.Future;
import io.vertx.core.Promise;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

/**
 * Small TTL cache with in-flight deduplication.
 *
 * <p>Behavior:
 * <ul>
 *   <li>{@link #get(String, java.util.function.Supplier)} returns a cached value if it is not expired.</li>
 *   <li>If the key is already loading, the same future is returned to all concurrent callers.</li>
 *   <li>On completion (success or failure), the in-flight marker is cleared.</li>
 * </ul>
 *
 * @param <T> type of the cached value
 */
public class TtlCacheService<T> implements ExpirableCache<T> {
    private final String name;
    private final long ttlMs;
    /**
     * ConcurrentHashMap.compute runs its function atomically per key, which is what makes the
     * in-flight de-duplication hold.
     */
    private final Map<String, CacheEntry<T>> map;

    /**
     * Creates a thread-safe TTL cache.
     *
     * @param name  human-readable cache name (used in logs)
     * @param ttlMs time-to-live in milliseconds for a stored value
     */
    public TtlCacheService(String name, long ttlMs) {
        this.name = name;
        this.ttlMs = ttlMs;
        this.map = new ConcurrentHashMap<>();
    }

    /**
     * Returns a cached value for {@code key} or loads a new one using {@code supplier}.
     *
     * <p>Loading is performed only on cache miss/expiry. De-duplication is guaranteed
     * per key: only one concurrent load will run for the same {@code key}, others will receive
     * the same in-flight future.</p>
     *
     * <p>On success, the value is stored and {@code tsMs} is updated. On completion, the in-flight marker is cleared.</p>
     *
     * @param key      cache key
     * @param supplier {@link Supplier} that produces a loader {@link Future} when the value is not available
     * @return a {@link Future} with the cached or freshly loaded value
     */
    @Override
    public Future<T> get(String key, Supplier<Future<T>> supplier) {
        var now = System.currentTimeMillis();
        // Carries the decision out of compute, whose function can only return the entry; the
        // supplier runs after compute so it never runs while the key is locked.
        var computedAction = new ComputedAction<T>();

        var entry = map.compute(key, (k, existing) -> {
            var target = existing != null ? existing : new CacheEntry<T>();
            // Fresh while age <= ttlMs: with ttlMs 1000, a value stored at 5000 is served through
            // 6000. A null result is never served, so such keys reload on every call.
            if (target.value != null && (now - target.tsMs) <= ttlMs) {
                computedAction.cached = target.value;
                computedAction.cachedAvailable = true;
                return target;
            }

            Future<T> activeFuture = target.activeFuture;
            // A completed future left in the entry counts as absent, so a new load starts.
            if (activeFuture != null && !activeFuture.isComplete()) {
                computedAction.inFlight = activeFuture;
                return target;
            }

            // Callers get the future of this promise, not the supplier's, so concurrent callers
            // can share it before the supplier is even called.
            var promise = Promise.<T>promise();
            var cacheFuture = promise.future();
            target.activeFuture = cacheFuture;

            computedAction.promise = promise;
            computedAction.cacheFuture = cacheFuture;

            return target;
        });

        if (computedAction.cachedAvailable) {
            return Future.succeededFuture(computedAction.cached);
        }

        if (computedAction.inFlight != null) {
            return computedAction.inFlight;
        }

        var promise = computedAction.promise;
        var cacheFuture = computedAction.cacheFuture;
        if (cacheFuture == null) {
            return Future.failedFuture("Cache internal state is inconsistent");
        }

        Future<T> supplierFuture;
        try {
            // A throwing or null-returning supplier fails the shared future instead of throwing to
            // the caller.
            supplierFuture = Objects.requireNonNull(supplier.get(), "supplier.get() returned null");
        } catch (Throwable throwable) {
            // Clear the marker only if it is still this load's, so a newer load's future is not
            // dropped.
            if (entry.activeFuture == cacheFuture) {
                entry.activeFuture = null;
            }
            promise.tryFail(throwable);
            return cacheFuture;
        }

        // Handlers run in registration order, so the value and timestamp are stored before the
        // promise completes and waiting callers can already hit the cache.
        supplierFuture
                .onSuccess(result -> {
                    entry.value = result;
                    entry.tsMs = System.currentTimeMillis();
                })
                .onFailure(promise::tryFail)
                .onSuccess(promise::tryComplete)
                .onComplete(ar -> {
                    // Cleared after the promise completes; a get in between sees a completed
                    // future with a fresh value and returns the cached value.
                    if (entry.activeFuture == cacheFuture) {
                        entry.activeFuture = null;
                    }
                });

        return cacheFuture;
    }

    /**
     * Removes expired cache entries.
     *
     * <p>Behavior:
     * <ul>
     *   <li>Entries with no stored value and not currently loading are removed.</li>
     *   <li>Entries with a running load are kept (even if {@code tsMs} is old).</li>
     *   <li>TTL eviction is time-based using {@code now - tsMs > ttlMs}.</li>
     * </ul>
     *
     * <p>This method is safe to call periodically (e.g., from a background maintenance task).</p>
     */
    @Override
    public void purgeExpired() {
        long now = System.currentTimeMillis();
        // removeIf on a ConcurrentHashMap view is weakly consistent; entries added during the
        // sweep may or may not be checked.
        map.entrySet().removeIf(e -> {
            CacheEntry<T> entry = e.getValue();

            Future<T> activeFuture = entry.activeFuture;
            if (activeFuture != null && !activeFuture.isComplete()) {
                return false;
            }

            // Drops entries whose load failed or returned null.
            if (entry.value == null) {
                return true;
            }

            // Expired when age > ttlMs, the exact complement of the freshness check in get.
            return (now - entry.tsMs) > ttlMs;
        });
    }

    /**
     * @return cache name passed to the constructor
     */
    @Override
    public String name() {
        return name;
    }

    /**
     * @return current number of keys in the internal map (snapshot, may be approximate)
     */
    @Override
    public int size() {
        return map.size();
    }

    /**
     * Fields are volatile because future callbacks write them and other threads read them outside
     * compute.
     */
    private static final class CacheEntry<T> {
        volatile long tsMs;
        volatile T value;
        volatile Future<T> activeFuture;
    }

    /**
     * Plain fields suffice: written inside compute and read by the same thread after it returns.
     */
    private static final class ComputedAction<T> {
        boolean cachedAvailable;
        T cached;
        Future<T> inFlight;
        Promise<T> promise;
        Future<T> cacheFuture;
    }
}
