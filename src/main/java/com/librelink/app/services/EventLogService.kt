/*
 * Each call opens event_log.txt in filesDir, creating it if absent, and appends one line such as
 * "5000 7" ending in a newline.
 */
package com.librelink.app.services

import android.content.Context
import java.io.File

/**
 * The app's event log: one line per event, its time in UTC milliseconds and its id, in the app's
 * files folder.
 */
object EventLogService {
    const val LOG_FILE = "event_log.txt"

    @JvmStatic
    fun logEvent(context: Context, eventId: Int) {
        File(context.filesDir, LOG_FILE).appendText("${System.currentTimeMillis()} $eventId\n")
    }
}
