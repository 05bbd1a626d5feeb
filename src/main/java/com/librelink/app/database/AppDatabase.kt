/*
 * Opens app.db at schema version 1 through ORMLite, creating the notes table on first open, and
 * answers time-range queries over notes. Each owner creates its own instance:
 * LogbookDetailActivity opens one in onCreate and closes it in onDestroy.
 */
package com.librelink.app.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper
import com.j256.ormlite.dao.Dao
import com.j256.ormlite.stmt.SelectArg
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.TableUtils
import org.joda.time.DateTime

/**
 * The app's database of logbook notes.
 */
class AppDatabase(context: Context) : OrmLiteSqliteOpenHelper(context, DATABASE_NAME, null, 1) {
    override fun onCreate(database: SQLiteDatabase, connectionSource: ConnectionSource) {
        TableUtils.createTable(connectionSource, NoteEntity::class.java)
    }

    override fun onUpgrade(database: SQLiteDatabase, connectionSource: ConnectionSource, oldVersion: Int, newVersion: Int) {
        // one version so far
    }

    /** The notes stored from [from] to [to], both included, oldest first. */
    fun findNotesByTimestamp(from: DateTime, to: DateTime): List<NoteEntity> {
        val notes: Dao<NoteEntity, Int> = getDao(NoteEntity::class.java)
        // Both bounds are passed as query parameters in UTC milliseconds. For example, from=1000
        // and to=2000 match notes at 1000, 1500 and 2000 but not 2001. With from after to, the
        // list is empty.
        return notes.queryBuilder()
                .orderBy(NoteEntity.TIMESTAMP_UTC_COLUMN, true)
                .where().between(NoteEntity.TIMESTAMP_UTC_COLUMN, SelectArg(from.millis), SelectArg(to.millis))
                .query()
    }

    companion object {
        const val DATABASE_NAME = "app.db"
    }
}
