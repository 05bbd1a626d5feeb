/*
 * Builds each request URL from the base, the scope name, the version, the agreement name and the
 * file. Reads and downloads run on the IO dispatcher, so callers may suspend from the main thread.
 */
package unnamed

import com.librelink.app.agreements.models.AgreementModel
import java.io.FileNotFoundException
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The agreements server's API over HTTP at [baseUrl]: `SCOPE/VERSION/NAME/latest` holds the newest
 * version number of an agreement, `SCOPE/VERSION/NAME/VER.html` the content of one version.
 */
class AgreementApiClient(private val baseUrl: String, private val fileStore: AgreementFileStore) : AgreementApi {
    /**
     * Trailing slashes on baseUrl are trimmed first, so a base with or without them gives the same
     * path. URL throws MalformedURLException if the base lacks a protocol.
     */
    private fun url(scope: UpdateScope, version: String, name: String, file: String) =
        URL("${baseUrl.trimEnd('/')}/${scope.name}/$version/$name/$file")

    override suspend fun downloadVersion(scope: UpdateScope, version: String, model: AgreementModel): String? =
        withContext(Dispatchers.IO) {
            try {
                // The body is trimmed, so "3\n" yields "3". A missing resource, which
                // HttpURLConnection reports as FileNotFoundException, gives null, while other I/O
                // errors propagate.
                url(scope, version, model.type.name, "latest").readText().trim()
            } catch (e: FileNotFoundException) {
                null
            }
        }

    override suspend fun downloadContents(scope: UpdateScope, version: String, name: String, ver: Int) {
        withContext(Dispatchers.IO) {
            writeInputStreamToFile(fileStore.file(name, ver, version).path, url(scope, version, name, "$ver.html").openStream())
        }
    }
}
