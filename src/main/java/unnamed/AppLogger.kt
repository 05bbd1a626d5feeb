/*
 * Logs errors under one tag. logException uses the throwable's toString, its class name plus
 * message, as the text.
 */
package unnamed

import android.util.Log

object AppLogger {
    private const val TAG = "AppLogger"

    @JvmStatic
    fun logError(message: String) {
        Log.e(TAG, message)
    }

    @JvmStatic
    fun logException(e: Throwable) {
        Log.e(TAG, e.toString(), e)
    }

    @JvmStatic
    fun logFailure(th: Throwable, message: String) {
        Log.e(TAG, message, th)
    }
}
