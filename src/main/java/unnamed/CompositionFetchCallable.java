/*
 * Loads a composition for a URL, first from the on-disk network cache and otherwise over the
 * network, and returns the outcome wrapped in a TaskResult. The shared cache and fetcher are
 * created lazily on the first call and kept in NetworkSingletons for later calls. A null cacheKey
 * skips both the disk lookup and the in-memory CompositionCache write. With a key, any composition
 * produced is put into that cache under the key before returning.
 */
package unnamed;

import android.content.Context;
import android.util.Pair;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Callable;
import java.util.zip.ZipInputStream;

public final class CompositionFetchCallable implements Callable {
    public final Context context;
    public final String url;
    public final String cacheKey;

    public CompositionFetchCallable(Context context, String url, String cacheKey) {
        this.context = context;
        this.url = url;
        this.cacheKey = cacheKey;
    }

    @Override
    public final Object call() {
        // Double-checked initialization: the field is read once without a lock, then again inside
        // the class lock, so concurrent first calls build one fetcher. The cache is built the same
        // way inside, because the fetcher needs it.
        NetworkFetcher fetcher = NetworkSingletons.networkFetcher;
        if (fetcher == null) {
            synchronized (NetworkFetcher.class) {
                fetcher = NetworkSingletons.networkFetcher;
                if (fetcher == null) {
                    NetworkCache cache = NetworkSingletons.networkCache;
                    if (cache == null) {
                        synchronized (NetworkCache.class) {
                            cache = NetworkSingletons.networkCache;
                            if (cache == null) {
                                cache = new NetworkCache(new CacheDirProvider(context));
                                NetworkSingletons.networkCache = cache;
                            }
                        }
                    }
                    fetcher = new NetworkFetcher(cache, new DefaultUrlFetcher());
                    NetworkSingletons.networkFetcher = fetcher;
                }
            }
        }

        // Try the disk cache first
        Composition composition = null;
        if (cacheKey != null) {
            NetworkCache networkCache = fetcher.networkCache;
            Pair<FileExtension, InputStream> cacheEntry = null;
            try {
                // The JSON filename is tried before the ZIP one, so if both exist the JSON file
                // wins. If neither exists, there is no cache entry.
                File file = new File(networkCache.cacheDir(), NetworkCache.filenameForUrl(url, FileExtension.JSON, false));
                if (!file.exists()) {
                    file = new File(networkCache.cacheDir(), NetworkCache.filenameForUrl(url, FileExtension.ZIP, false));
                    if (!file.exists()) {
                        file = null;
                    }
                }
                if (file != null) {
                    FileInputStream stream = new FileInputStream(file);
                    // The format is taken from the file's suffix; e.g. a path ending in .zip is
                    // read through a ZipInputStream, anything else as JSON.
                    FileExtension extension = file.getAbsolutePath().endsWith(".zip") ? FileExtension.ZIP : FileExtension.JSON;
                    cacheEntry = new Pair<>(extension, stream);
                }
            } catch (FileNotFoundException e) {
                cacheEntry = null;
            }
            if (cacheEntry != null) {
                FileExtension extension = cacheEntry.first;
                InputStream stream = cacheEntry.second;
                Composition value = (extension == FileExtension.ZIP
                        ? CompositionFactory.fromZipStreamSync(new ZipInputStream(stream), url)
                        : CompositionFactory.fromJsonInputStreamSync(stream, url)).value;
                // A cached file that parses to no value falls through to the network fetch instead
                // of failing.
                if (value != null) {
                    composition = value;
                }
            }
        }

        TaskResult<Composition> result;
        if (composition != null) {
            result = new TaskResult<>(composition);
        } else {
            // Fall back to the network
            FetchResult fetchResult = null;
            try {
                fetchResult = DefaultUrlFetcher.fetchSync(url);
                boolean successful = false;
                try {
                    // Integer division groups status codes by hundreds, so any code from 200 to
                    // 299 counts as success; e.g. 204 / 100 == 2, while 304 / 100 == 3 fails.
                    if (fetchResult.connection.getResponseCode() / 100 == 2) {
                        successful = true;
                    }
                } catch (IOException e) {
                    // an unreadable response code counts as a failed fetch
                }
                if (successful) {
                    result = fetcher.fromInputStream(url, fetchResult.connection.getInputStream(),
                            fetchResult.connection.getContentType(), cacheKey);
                } else {
                    // A non-2xx response becomes an IllegalArgumentException carrying the fetch
                    // result's error text.
                    result = new TaskResult<>(new IllegalArgumentException(fetchResult.error()));
                }
            } catch (Exception e) {
                // Exceptions from fetching or parsing are returned inside the result, not thrown
                // to the caller.
                result = new TaskResult<>(e);
            } finally {
                // The fetch result is closed whether the fetch succeeded or threw. A failed close
                // is only logged and does not replace the result.
                if (fetchResult != null) {
                    try {
                        fetchResult.close();
                    } catch (IOException e) {
                        Logger.warning("LottieFetchResult close failed ", e);
                    }
                }
            }
        }

        if (cacheKey != null) {
            Composition value = result.value;
            if (value != null) {
                CompositionCache.INSTANCE.cache.put(cacheKey, value);
            }
        }
        return result;
    }
}
