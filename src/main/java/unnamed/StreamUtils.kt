/*
 * Copies all of the input to the output and closes neither stream.
 */
package unnamed

import java.io.InputStream
import java.io.OutputStream

object StreamUtils {
    @JvmStatic
    fun copy(input: InputStream, output: OutputStream) {
        input.copyTo(output)
    }
}
