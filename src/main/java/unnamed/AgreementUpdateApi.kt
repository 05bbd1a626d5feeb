/*
 * Two suspending calls that each take and return agreement model lists, keyed by scope and version
 * string.
 */
package unnamed

import com.librelink.app.agreements.models.AgreementModel

interface AgreementUpdateApi {
    suspend fun fetchContents(scope: UpdateScope, version: String, agreementsToCheck: List<AgreementModel>): List<AgreementModel>

    suspend fun fetchVersions(scope: UpdateScope, version: String, agreementsToCheck: List<AgreementModel>): List<AgreementModel>
}
