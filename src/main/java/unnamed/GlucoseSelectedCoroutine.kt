/*
 * Loads the note whose timestamp matches the scan time and shows it in the logbook detail
 * activity. All UI calls are switched onto the main dispatcher.
 */
package unnamed

import com.librelink.app.database.NoteEntity
import com.librelink.app.services.EventLogService
import com.librelink.app.ui.logbook.LogbookDetailActivity
import java.sql.SQLException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.joda.time.DateTime

suspend fun glucoseSelected(
    activity: LogbookDetailActivity,
    scanTime: ValueRef<DateTime>,
) {
    // The note is declared outside the try, so a caught SQLException leaves it null. In that case
    // nothing is shown and nothing is selected.
    var note: NoteEntity? = null
    try {
        note = activity.mAppDatabase.findNotesByTimestamp(
            scanTime.value,
            scanTime.value
        ).firstOrNull()
        // When no note matches, the display is cleared by showing null.
        if (note == null) {
            withContext(Dispatchers.Main){
                activity.showNote(null)
            }
        }
    } catch (e: SQLException) {
        AppLogger.logException(e)
    }

    note?.let {
        withContext(Dispatchers.Main) {
            // Any failure while selecting or showing the note is logged. It is then shown to the
            // user as an unexpected-system error dialog and recorded as event 500.
            try {
                LogbookDetailActivity.selectedNote = it
                activity.showNote(it)
            }catch (th: Throwable) {
                AppLogger.logFailure(th, "error loading home fragment fragment")
                ErrorDialogs.create(
                    activity,
                    0,
                    AppErrorMessages.messageResId(
                        AppError.Code.SYS_UNEXPECTED, false),
                    0, DialogActions.DEFAULT
                ).show()
                EventLogService.logEvent(activity, 500)
            }
        }
    }
}
