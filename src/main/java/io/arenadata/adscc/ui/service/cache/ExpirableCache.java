package io.arenadata.adscc.ui.service.cache;

import io.vertx.core.Future;

import java.util.function.Supplier;

/**
 * Minimal contract for all managed caches.
 *
 * <p>Design goals:
 * <ul>
 *   <li>Non-blocking: all async work must be done via {@code Future}.</li>
 *   <li>De-duplication: multiple concurrent callers for the same key share a single in-flight future.</li>
 *   <li>Expiration: entries are validated on read and can be purged in bulk.</li>
 * </ul>
 * <p>
 * Implementations must guarantee:
 * <ol>
 *   <li>{@link #get(String, java.util.function.Supplier)} is safe to call from non-EventLoop threads.</li>
 *   <li>{@link #purgeExpired()} is cheap (O(entries)) and safe to run periodically.</li>
 * </ol>
 *
 * @param <T> value type stored in the cache
 */
public interface ExpirableCache<T> {

    /**
     * Returns a cached value for {@code key} or triggers a new load via {@code supplier}.
     *
     * <p>Behavior:
     * <ul>
     *   <li>If a valid (non-expired) cached value exists, returns it immediately.</li>
     *   <li>If a load is already in progress for {@code key}, returns the same future to all callers.</li>
     *   <li>Otherwise creates a new future, calls {@code supplier.get()}, and stores the successful result.</li>
     * </ul>
     *
     * <p>Errors are propagated to all waiting callers via the returned {@code Future}.
     * The in-flight future is always cleared (success or failure).</p>
     *
     * @param key      cache key
     * @param supplier loader that produces {@code Future<T>} on a miss/expired entry
     * @return future with cached or freshly loaded value
     */
    Future<T> get(String key, Supplier<Future<T>> supplier);

    /**
     * Removes expired entries.
     */
    void purgeExpired();

    /**
     * @return human-readable cache name (for logs)
     */
    String name();

    /**
     * @return current cache size (number of keys)
     */
    int size();
}
