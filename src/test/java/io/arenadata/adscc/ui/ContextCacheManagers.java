package io.arenadata.adscc.ui;

import org.cache2k.CacheManager;
import org.cache2k.core.Cache2kCoreProviderImpl;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The program builds its cache2k caches under fixed names in cache2k's default cache manager, which
 * is one per JVM, so a second application context in the test JVM fails with "Cache already
 * created". Each context therefore gets a default manager of its own, switched to before it loads.
 * cache2k offers no public call to change the default name once a manager exists.
 */
final class ContextCacheManagers {
    private static final AtomicInteger CONTEXTS = new AtomicInteger();

    private ContextCacheManagers() {
    }

    static void useNewDefaultManager() {
        try {
            Method replace = Cache2kCoreProviderImpl.class.getDeclaredMethod("replaceDefaultName", ClassLoader.class, String.class);
            replace.setAccessible(true);
            replace.invoke(CacheManager.PROVIDER, CacheManager.PROVIDER.getDefaultClassLoader(),
                    "context-" + CONTEXTS.incrementAndGet());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
