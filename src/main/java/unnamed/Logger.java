/*
 * Sends warnings, with their throwable, to the Android log under the "Composition" tag.
 */
package unnamed;

import android.util.Log;

/**
 * The network code's log.
 */
public final class Logger {
    private static final String TAG = "Composition";

    public static void warning(String message, Throwable throwable) {
        Log.w(TAG, message, throwable);
    }
}
