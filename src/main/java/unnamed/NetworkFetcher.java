/*
 * Picks zip or JSON parsing from the content type. Without a cache key it parses the stream
 * directly; with one it first writes the body to a temporary cache file and parses that file. The
 * temporary file is moved to its final name only when parsing yields a value and is deleted
 * otherwise, so a body that failed to parse never gets the final name. Parsing goes through
 * CompositionFactory, which closes the streams it is given.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipInputStream;

/**
 * Turns a fetched body into a composition. With a cache key the body is first written to the disk
 * cache, and the file keeps its final name only once it has parsed.
 */
public final class NetworkFetcher {
    public final NetworkCache networkCache;

    /** The fetch itself is made by the caller, through DefaultUrlFetcher.fetchSync. */
    public NetworkFetcher(NetworkCache networkCache, DefaultUrlFetcher urlFetcher) {
        this.networkCache = networkCache;
    }

    public TaskResult<Composition> fromInputStream(String url, InputStream stream, String contentType, String cacheKey)
            throws IOException {
        // Any content type containing "application/zip" picks ZIP; null or anything else is parsed
        // as JSON.
        FileExtension extension = contentType != null && contentType.contains("application/zip")
                ? FileExtension.ZIP : FileExtension.JSON;
        if (cacheKey == null) {
            return parse(extension, stream, url);
        }
        File temp = new File(networkCache.cacheDir(), NetworkCache.filenameForUrl(url, extension, true));
        try (InputStream in = stream) {
            Files.copy(in, temp.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // A new stream is opened on the copy, because writing the copy used up the first one.
        TaskResult<Composition> result = parse(extension, new FileInputStream(temp), url);
        if (result.value != null) {
            File file = new File(networkCache.cacheDir(), NetworkCache.filenameForUrl(url, extension, false));
            Files.move(temp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } else {
            temp.delete();
        }
        return result;
    }

    private static TaskResult<Composition> parse(FileExtension extension, InputStream stream, String url) {
        return extension == FileExtension.ZIP
                ? CompositionFactory.fromZipStreamSync(new ZipInputStream(stream), url)
                : CompositionFactory.fromJsonInputStreamSync(stream, url);
    }
}
