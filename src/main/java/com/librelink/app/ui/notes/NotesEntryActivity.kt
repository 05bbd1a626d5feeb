/*
 * Holds only a companion that checks a note item's number against a pattern.
 */
package com.librelink.app.ui.notes

import android.app.Activity
import java.util.regex.Pattern
import unnamed.NoteEntryItem

/**
 * The screen where notes are written.
 */
class NotesEntryActivity : Activity() {
    /**
     * matches() needs the whole string to fit the pattern. "12" and "12.5" pass, while "12.",
     * ".5", "-3" and "1,5" fail.
     */
    companion object {
        /** A number as typed: digits, with an optional decimal fraction. */
        @JvmField
        val NUMBER_PATTERN: Pattern = Pattern.compile("[0-9]+(\\.[0-9]+)?")

        /** Whether the item's number is a number; an item without one is not valid. */
        fun isValid(item: NoteEntryItem): Boolean = item.number != null && NUMBER_PATTERN.matcher(item.number).matches()
    }
}
