/*
 * Holds the disk cache folder and builds cache file names from URLs.
 */
package unnamed;

import java.io.File;

/**
 * The disk cache of downloaded compositions: one file a URL, named from the URL and its kind.
 */
public final class NetworkCache {
    public final CacheDirProvider cacheDirProvider;

    public NetworkCache(CacheDirProvider cacheDirProvider) {
        this.cacheDirProvider = cacheDirProvider;
    }

    public File cacheDir() {
        File dir = cacheDirProvider.getCacheDir();
        // The folder is made on every call, so a folder removed in between is created again.
        dir.mkdirs();
        return dir;
    }

    /**
     * The file name for a URL: its letters and digits, then the extension. A temporary file, still
     * being written, gets ".temp" before the extension.
     */
    public static String filenameForUrl(String url, FileExtension extension, boolean temp) {
        return "composition_" + url.replaceAll("\\W+", "") + (temp ? ".temp" : "") + extension.extension;
    }
}
