/*
 * Copies an input stream into a file at the given path, creating any missing parent directories
 * first. The input stream is closed even when copying fails.
 */
package unnamed

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

fun writeInputStreamToFile(path: String, data: InputStream) {
    val file: File = File(path)
    file.parentFile?.let { parentFile ->
        if (!parentFile.exists()) {
            parentFile.mkdirs()
        }
    }
    file.createNewFile()

    try {
        FileOutputStream(file).use {output ->
            StreamUtils.copy(data, output)
        }
    } finally {
        data.close()
    }
}
