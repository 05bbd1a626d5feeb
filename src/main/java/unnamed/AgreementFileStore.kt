/*
 * Maps the name, agreement version and version string to dir/version/name/ver.html, for example
 * "2.0/terms/3.html". Both checks use isFile, so a directory at that path counts as not cached.
 */
package unnamed

import java.io.File

/**
 * The agreements' content files, cached under [dir] by app version, name and agreement version.
 */
class AgreementFileStore(private val dir: File) {
    fun file(name: String, ver: Int, version: String): File = File(dir, "$version/$name/$ver.html")

    fun isCached(name: String, ver: Int, version: String): Boolean = file(name, ver, version).isFile

    /** The cached file's path, or null where it is not cached. */
    fun resolve(name: String, ver: Int, version: String): String? =
        file(name, ver, version).takeIf { it.isFile }?.path
}
