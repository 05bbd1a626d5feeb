/*
 * Builds the path of the "network_cache" folder inside the context's cache folder; it only builds
 * the path, and NetworkCache.cacheDir creates the folder.
 */
package unnamed;

import android.content.Context;

import java.io.File;

/**
 * Gives the folder that downloaded compositions are cached in, under the app's cache folder.
 */
public final class CacheDirProvider {
    public final Context context;

    public CacheDirProvider(Context context) {
        this.context = context;
    }

    public File getCacheDir() {
        return new File(context.getCacheDir(), "network_cache");
    }
}
