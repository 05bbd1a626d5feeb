/*
 * Maps error codes to message strings. The when has no else branch, so adding a Code fails to
 * compile until it gets a message.
 */
package unnamed

import com.freestylelibre.app.hr.R

class AppError {
    enum class Code {
        SYS_UNEXPECTED,
    }
}

object AppErrorMessages {
    /**
     * The string resource of the message for [code]. The flag selects no other wording for the
     * codes there are.
     */
    @JvmStatic
    fun messageResId(code: AppError.Code, @Suppress("UNUSED_PARAMETER") flag: Boolean): Int = when (code) {
        AppError.Code.SYS_UNEXPECTED -> R.string.error_sys_unexpected
    }
}
