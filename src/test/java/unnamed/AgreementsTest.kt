/*
 * Tests agreement updating against a local HTTP server that serves files under root/server, with a
 * file store under root/cache, both inside a temporary folder. Server files sit at
 * scope/"1"/type/: "latest" holds a version number and version.html holds content. Cache files use
 * the same path without the scope. put writes a file there, creating its folders first.
 */
package unnamed

import com.freestylelibre.app.hr.R
import com.librelink.app.agreements.models.AgreementModel
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AgreementsTest {
    private val root = Files.createTempDirectory("agreements").toFile()
    private val store = AgreementFileStore(File(root, "cache"))
    private val server = StaticHttpServer(File(root, "server").toPath())
    private val updater = AgreementUpdater(AgreementApiClient(server.baseUrl(), store), AgreementStorage(store), AgreementLoggerImpl())
    private val scope = UpdateScope("eu")

    private fun put(path: String, text: String) = File(root, path).apply { parentFile!!.mkdirs(); writeText(text) }

    @After
    fun stop() = server.stop()

    @Test
    fun directionsCarryModelAndFlag() {
        val model = agreement("terms", true, 1, 1)
        val action = AgreementBottomSheetDirections.ActionAgreementBottomSheetToAgreementBottomSheetWebView(model, true)
        assertEquals(R.id.action_agreementBottomSheet_to_agreementBottomSheetWebView, action.actionId)
        assertEquals(model, action.arguments.getSerializable("agreementModel"))
        assertTrue(action.arguments.getBoolean("isFromLegalNotices"))
    }

    @Test
    fun fetchVersionsRaisesKeepsAndLogsNonNumbers() {
        put("server/eu/1/a/latest", "4\n")
        put("server/eu/1/c/latest", "four")
        val result = runBlocking {
            updater.fetchVersions(scope, "1", listOf(agreement("a", true, 2, 2), agreement("b", true, 2, 2), agreement("c", true, 2, 2)))
        }
        // "4\n" is trimmed to 4. b has no file on the server and c's "four" is not a number, so
        // both keep 2.
        assertEquals(listOf(4, 2, 2), result.map { it.updatedVersion })
        // The non-number is logged exactly once, under the "AppLogger" tag.
        assertTrue(ShadowLog.getLogsForTag("AppLogger").single().msg.contains("four"))
    }

    @Test
    fun fetchContentsDownloadsWhatIsNotCached() {
        put("server/eu/1/a/3.html", "a3")
        put("server/eu/1/b/1.html", "b1 served")
        put("cache/1/a/2.html", "a2")
        put("cache/1/b/1.html", "b1 cached")
        val result: List<AgreementModel> = runBlocking {
            // The third and fourth arguments are the updated and accepted versions, as the paths
            // checked below show.
            updater.fetchContents(scope, "1", listOf(agreement("a", true, 3, 2), agreement("b", true, 1, 1), agreement("n", false, 2, 1)))
        }
        assertEquals(listOf("a", "b"), result.map { it.type.name })
        // b's updated version is already cached, so its cached text is used rather than the served
        // one.
        assertEquals(listOf("a3", "a2", "b1 cached"), listOf(result[0].updatedVersionPath, result[0].acceptedVersionPath,
            result[1].updatedVersionPath).map { File(it!!).readText() })
        // The agreement built with false is left out, and nothing is stored for it.
        assertNull(store.resolve("n", 2, "1"))
    }
}
