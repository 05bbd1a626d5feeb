/*
 * Both calls suspend and are keyed by the same update scope and version string. AgreementApiClient
 * implements them over HTTP.
 */
package unnamed

import com.librelink.app.agreements.models.AgreementModel

interface AgreementApi {
    /** The newest version of the model's agreement that the server has, or null where it has none. */
    suspend fun downloadVersion(scope: UpdateScope, version: String, model: AgreementModel): String?

    /** Downloads the content of version [ver] of agreement [name] into the file store. */
    suspend fun downloadContents(scope: UpdateScope, version: String, name: String, ver: Int)
}
