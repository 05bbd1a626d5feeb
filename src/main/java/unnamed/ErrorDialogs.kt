/*
 * Builds an AlertDialog with a message, an optional title and the buttons that DialogActions
 * selects, and returns it unshown for the caller to show.
 */
package unnamed

import android.app.AlertDialog
import android.content.Context

/** The buttons an error dialog offers. */
enum class DialogActions {
    /** One OK button that closes the dialog. */
    DEFAULT,
}

object ErrorDialogs {
    /**
     * An error dialog with the message [messageId]; a [titleId] or [buttonTextId] of 0 means no
     * title and the framework's OK text.
     */
    @JvmStatic
    fun create(context: Context, titleId: Int, messageId: Int, buttonTextId: Int, actions: DialogActions): AlertDialog {
        val builder = AlertDialog.Builder(context).setMessage(messageId)
        if (titleId != 0) {
            builder.setTitle(titleId)
        }
        when (actions) {
            // A null listener means a tap on the button only dismisses the dialog.
            DialogActions.DEFAULT -> builder.setPositiveButton(if (buttonTextId != 0) buttonTextId else android.R.string.ok, null)
        }
        return builder.create()
    }
}
