/*
 * Sends debug messages with their throwable to Logcat under the tag "App".
 */
package unnamed;

import android.util.Log;

/**
 * The app's log.
 */
public final class AppLog {
    private static final String TAG = "App";

    public static void debug(Throwable throwable, String message) {
        Log.d(TAG, message, throwable);
    }
}
