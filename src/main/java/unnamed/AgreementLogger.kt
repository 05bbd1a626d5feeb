/*
 * Logs agreement messages at debug level under the Agreements tag through android.util.Log.
 */
package unnamed

import android.util.Log

interface AgreementLogger {
    fun log(message: String)
}

class AgreementLoggerImpl : AgreementLogger {
    override fun log(message: String) {
        Log.d("Agreements", message)
    }
}
