/*
 * Maps one row of the notes table through ORMLite: a generated noteId, an indexed non-null UTC
 * timestamp in milliseconds, the writer's zone name and optional text. ORMLite needs the
 * no-argument constructor to build rows before it fills the public fields.
 */
package com.librelink.app.database

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/**
 * A logbook note, stored at the UTC time it belongs to with the zone it was written in.
 */
@DatabaseTable(tableName = "notes")
class NoteEntity() {
    @JvmField
    @DatabaseField(generatedId = true, columnName = "noteId")
    var id: Int = 0

    @JvmField
    @DatabaseField(index = true, canBeNull = false, columnName = TIMESTAMP_UTC_COLUMN)
    var timestampUTC: Long = 0

    @JvmField
    @DatabaseField(canBeNull = false, columnName = "timeZoneLocal")
    var timeZoneLocal: String = ""

    @JvmField
    @DatabaseField(columnName = "text")
    var text: String? = null

    /**
     * Leaves id at 0 so ORMLite assigns it when the note is created.
     */
    constructor(timestampUTC: Long, timeZoneLocal: String, text: String?) : this() {
        this.timestampUTC = timestampUTC
        this.timeZoneLocal = timeZoneLocal
        this.text = text
    }

    companion object {
        const val TIMESTAMP_UTC_COLUMN = "timestampUTC"
    }
}
