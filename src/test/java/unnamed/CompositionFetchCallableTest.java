/*
 * CompositionFetchCallable runs here under Robolectric against a loopback StaticHttpServer that
 * serves one JSON document, both as a plain file and inside a zip. A finished fetch must land in
 * two places: in CompositionCache.INSTANCE under the caller's key, and on disk in
 * NetworkSingletons.networkCache under a name derived from the URL. The disk copy is what lets a
 * fetch succeed after the server has stopped. A corrupt disk copy, a 404 and a null key are each
 * checked on their own path.
 */
package unnamed;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CompositionFetchCallableTest {
    static final String DOCUMENT = "{\"nm\":\"a\",\"layers\":[]}";
    StaticHttpServer server;

    @Before
    public void serve() throws Exception {
        // Cleared before each test so no fetcher or disk cache made by an earlier test carries
        // into this one.
        NetworkSingletons.networkFetcher = null;
        NetworkSingletons.networkCache = null;
        Path folder = Files.createTempDirectory("served");
        Files.writeString(folder.resolve("a.json"), DOCUMENT);
        // The zip holds the same document under a folder entry, so both URLs must yield a
        // composition whose nm is a.
        try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(folder.resolve("b.zip")))) {
            zip.putNextEntry(new ZipEntry("b/data.json"));
            zip.write(DOCUMENT.getBytes());
        }
        server = new StaticHttpServer(folder);
    }

    @After
    public void stop() {
        server.stop();
    }

    static TaskResult<?> fetch(String url, String key) {
        // The callable runs on the test thread through a direct call(); its Object result is cast
        // so value or exception can be read.
        return (TaskResult<?>) new CompositionFetchCallable(RuntimeEnvironment.getApplication(), url, key).call();
    }

    static File cached(String url) {
        // Only valid after a fetch, since the test reads networkCache from NetworkSingletons and
        // setup leaves it null.
        return new File(NetworkSingletons.networkCache.cacheDir(), NetworkCache.filenameForUrl(url, FileExtension.JSON, false));
    }

    @Test
    public void fetchesJsonAndZipIntoBothCaches() {
        for (String name : new String[]{"a.json", "b.zip"}) {
            TaskResult<?> result = fetch(server.baseUrl() + name, name);
            assertEquals("a", ((Composition) result.value).document.optString("nm"));
            // The in-memory cache is keyed by the caller's key ("a.json", "b.zip"), not the URL,
            // and must hold the very same object that was returned.
            assertSame(result.value, CompositionCache.INSTANCE.cache.get(name));
        }
        String url = server.baseUrl() + "b.zip";
        // With the server gone and a key never used before, the fetch can only succeed from the
        // disk copy written for the zip URL.
        server.stop();
        assertTrue(fetch(url, "again").value instanceof Composition);
    }

    @Test
    public void unreadableCacheFileFallsBackToTheNetwork() throws Exception {
        String url = server.baseUrl() + "a.json";
        fetch(url, "x");
        // The disk copy is replaced by unparsable text; the next fetch must still produce a
        // Composition.
        Files.writeString(cached(url).toPath(), "{broken");
        assertTrue(fetch(url, "x").value instanceof Composition);
    }

    @Test
    public void notFoundFailsWithTheFetchError() {
        TaskResult<?> result = fetch(server.baseUrl() + "none.json", "none");
        assertNull(result.value);
        // The failure must surface as the result's exception with the HTTP status in its message,
        // and nothing may be cached under the key.
        assertTrue(result.exception.getMessage().contains("404"));
        assertNull(CompositionCache.INSTANCE.cache.get("none"));
    }

    @Test
    public void nullKeySkipsBothCaches() {
        String url = server.baseUrl() + "a.json";
        assertTrue(fetch(url, null).value instanceof Composition);
        // A null key still returns the composition but must leave no file on disk for the URL.
        assertFalse(cached(url).exists());
    }
}
