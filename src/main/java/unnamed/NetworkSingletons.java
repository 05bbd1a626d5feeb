/*
 * Two volatile static fields that stay null until assigned; volatile makes a write on one thread
 * visible on the others.
 */
package unnamed;

/**
 * The process-wide network fetcher and disk cache, created on first use by CompositionFetchCallable.
 */
public final class NetworkSingletons {
    public static volatile NetworkFetcher networkFetcher;
    public static volatile NetworkCache networkCache;

    private NetworkSingletons() {
    }
}
