/*
 * onCreate inflates the layout, opens an AppDatabase and launches glucoseSelected on an
 * IO-dispatcher scope with the scan time wrapped in ValueRef, keeping the Job in noteLoad.
 * onDestroy cancels that scope first, then closes the database.
 */
package com.librelink.app.ui.logbook

import android.app.Activity
import android.os.Bundle
import android.widget.TextView
import com.freestylelibre.app.hr.R
import com.librelink.app.database.AppDatabase
import com.librelink.app.database.NoteEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.joda.time.DateTime
import unnamed.ValueRef
import unnamed.glucoseSelected

/**
 * The logbook's detail of one reading: started with the reading's scan time (UTC milliseconds) in
 * [EXTRA_SCAN_TIME], it shows the note stored at that time.
 */
class LogbookDetailActivity : Activity() {
    lateinit var mAppDatabase: AppDatabase

    private val scope = CoroutineScope(Dispatchers.IO)

    /** The lookup of the note, started off the main thread. */
    lateinit var noteLoad: Job

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_logbook_detail)
        mAppDatabase = AppDatabase(this)
        // A missing extra reads as 0, the epoch instant in the default zone.
        val scanTime = ValueRef(DateTime(intent.getLongExtra(EXTRA_SCAN_TIME, 0L)))
        noteLoad = scope.launch { glucoseSelected(this@LogbookDetailActivity, scanTime) }
    }

    override fun onDestroy() {
        // The scope is cancelled before the close, so the coroutine is told to stop before its
        // database shuts.
        scope.cancel()
        mAppDatabase.close()
        super.onDestroy()
    }

    /** Shows the note's text; null clears it. */
    fun showNote(note: NoteEntity?) {
        // Touches a view, so it must be called on the main thread. The !! throws if the layout
        // lacks logbook_note.
        findViewById<TextView>(R.id.logbook_note)!!.text = note?.text
    }

    companion object {
        const val EXTRA_SCAN_TIME = "scanTime"

        @JvmStatic
        var selectedNote: NoteEntity? = null
    }
}
