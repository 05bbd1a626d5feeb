/*
 * LogbookDetailActivity is started under Robolectric for a scan time, and the test checks which
 * stored note it shows. Only a note stored at exactly that millisecond is shown and kept in
 * selectedNote; a note one millisecond earlier is not. Selecting a time with no note must empty
 * the field. A second test makes showing the note fail, and expects the unexpected-error dialog
 * and one event log line with code 500.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.freestylelibre.app.hr.R
import com.librelink.app.database.NoteEntity
import com.librelink.app.services.EventLogService
import com.librelink.app.ui.logbook.LogbookDetailActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class LogbookDetailActivityTest {
    /**
     * Notes are stored at this instant and one millisecond either side, so the tests show the
     * match is exact.
     */
    private val time = 1_714_566_600_000L

    private fun text(activity: LogbookDetailActivity) = activity.findViewById<TextView>(R.id.logbook_note)!!.text.toString()

    @Test
    fun showsTheNoteAtTheScanTimeAndClearsWithout() {
        storeNote(NoteEntity(time - 1, "UTC", "before"))
        storeNote(NoteEntity(time, "UTC", "at scan"))
        val activity = startLogbookDetail(time)
        assertEquals("at scan", text(activity))
        assertEquals("at scan", LogbookDetailActivity.selectedNote!!.text)
        // One millisecond later there is no note, so the field must be cleared, not left with the
        // old text.
        selectOffMain(activity, time + 1)
        assertEquals("", text(activity))
    }

    @Test
    fun failureWhileShowingShowsErrorAndLogsEvent() {
        storeNote(NoteEntity(time, "UTC", "at scan"))
        val activity = startLogbookDetail(time + 1)
        // The first start, at time+1, finds no note and must not raise an error dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        // Replacing the layout removes the logbook_note view, so showing the note on the next
        // selection fails.
        activity.setContentView(View(activity))
        selectOffMain(activity, time)
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_sys_unexpected),
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        // Only the text after each line's first space is compared, so whatever the log writes
        // before it is ignored.
        assertEquals(listOf("500"), File(activity.filesDir, EventLogService.LOG_FILE).readLines().map { it.substringAfter(' ') })
    }
}
