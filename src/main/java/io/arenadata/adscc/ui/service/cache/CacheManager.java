package io.arenadata.adscc.ui.service.cache;

import io.arenadata.adscc.ui.configuration.properties.ServerCacheProperties;
import io.vertx.core.Vertx;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * A simple aggregator/manager for all {@link ExpirableCache}.
 * It periodically calls {@link ExpirableCache#purgeExpired()} on each registered cache
 * to release memory and prevent TTL maps from growing unbounded.
 * <p>
 * Design notes:
 * - Registration is via {@link #register(ExpirableCache)}.
 * - Uses a single Vert.x periodic timer; tick handler is synchronous.
 * - Failures of a single "c.purgeExpired()" are logged and do not stop the remaining caches.
 */
@Component
public class CacheManager {
    private static final Logger log = LoggerFactory.getLogger(CacheManager.class);

    /**
     * CopyOnWriteArrayList lets register run during a purge; the loop walks a snapshot and cannot
     * throw ConcurrentModificationException.
     */
    private final Collection<ExpirableCache<?>> caches = new CopyOnWriteArrayList<>();

    /**
     * Create a manager and start periodic purging.
     *
     * @param vertx                Vert.x instance used for periodic timer
     * @param serverCacheProperties cleanup period configuration
     */
    public CacheManager(Vertx vertx, ServerCacheProperties serverCacheProperties) {
        // The timer is never cancelled, and the period must be at least 1 ms or Vert.x setPeriodic
        // throws.
        vertx.setPeriodic(serverCacheProperties.getCleanupPeriodMs(), tick -> purgeAll());
    }

    /**
     * Register a cache so it will be purged periodically.
     *
     * @param cache cache instance to manage
     */
    public void register(ExpirableCache<?> cache) {
        // No duplicate check: registering a cache twice purges it twice per tick.
        caches.add(cache);
        log.debug("Cache registered: {}", cache.name());
    }

    /**
     * Perform a full purge across all registered caches.
     * Each cache is purged independently; an exception in one cache is swallowed and reported in logs,
     * ensuring the rest of caches are processed.
     */
    private void purgeAll() {
        for (ExpirableCache<?> c : caches) {
            try {
                // Sizes are sampled only for the log; concurrent loads can change them, so the
                // difference need not equal entries removed.
                int before = c.size();
                c.purgeExpired();
                int after = c.size();
                if (after != before) {
                    log.debug("Cache purged: {} ({} -> {})", c.name(), before, after);
                }
            } catch (Exception e) {
                // Catching per cache keeps one failure from skipping the others; the timer keeps
                // firing.
                log.warn("Cache purge failed: {}", c.name(), e);
            }
        }
    }
}
