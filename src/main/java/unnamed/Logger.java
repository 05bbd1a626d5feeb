package unnamed;

import android.util.Log;

/**
 * The network code's log.
 */
public final class Logger {
    private static final String TAG = "Composition";

    /** The calls carry no message, so there is nothing to write. */
    public static void debug() {
    }

    public static void warning(String message, Throwable throwable) {
        Log.w(TAG, message, throwable);
    }
}
