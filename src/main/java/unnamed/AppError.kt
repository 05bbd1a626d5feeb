package unnamed

import com.freestylelibre.app.hr.R

class AppError {
    enum class Code {
        SYS_UNEXPECTED,
    }
}

object AppErrorMessages {
    /**
     * The string resource of the message for [code]; [withCode] picks the wording that names the code.
     */
    @JvmStatic
    fun messageResId(code: AppError.Code, withCode: Boolean): Int = when (code) {
        AppError.Code.SYS_UNEXPECTED -> if (withCode) R.string.error_sys_unexpected_with_code else R.string.error_sys_unexpected
    }
}
