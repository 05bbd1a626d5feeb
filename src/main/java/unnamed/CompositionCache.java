/*
 * One process-wide LRU cache of up to 20 compositions; the 21st put evicts the least recently used
 * one.
 */
package unnamed;

import android.util.LruCache;

/**
 * The in-memory cache of compositions by cache key.
 */
public final class CompositionCache {
    public static final CompositionCache INSTANCE = new CompositionCache();

    public final LruCache<String, Composition> cache = new LruCache<>(20);

    private CompositionCache() {
    }
}
