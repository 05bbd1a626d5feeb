/*
 * Refreshes agreement models in two passes. fetchVersions records each model's newest version in
 * updatedVersion. fetchContents then makes sure the HTML for the accepted or updated version is in
 * the file store, downloading it if missing, and fills in both local paths. Both passes change and
 * return the same model objects they receive.
 */
package unnamed

import com.librelink.app.agreements.models.AgreementModel

class AgreementUpdater(
    api: AgreementApiClient,
    @JvmField val versionStore: AgreementStorage,
    logger: AgreementLoggerImpl,
) : AgreementUpdateApi {
    @JvmField
    val api: AgreementApi = api

    @JvmField
    val logger: AgreementLogger = logger

    override suspend fun fetchContents(scope: UpdateScope, version: String, agreementsToCheck: List<AgreementModel>): List<AgreementModel> {
        val result = mutableListOf<AgreementModel>()
        // Only types whose properties mark them as having content are checked; all other models
        // are left out of the returned list.
        val taskAgreements = agreementsToCheck.filter { it.type.properties.hasContent }
        taskAgreements.forEach { model ->
            logger.log("Should we fetch version ${model.updatedVersion}, accepted ${model.acceptedVersion}")

            suspend fun ensureFileCached(agreementName: String, ver: Int) {
                val isVersionNotInCache = !versionStore.fileStore.isCached(agreementName, ver, version)
                if (isVersionNotInCache) {
                    api.downloadContents(scope, version, agreementName, ver)
                }
            }

            // If there is no newer version, the accepted version is downloaded only when it is not
            // cached. Otherwise the updated version is downloaded when it is not cached or its
            // path fails to resolve.
            if (model.updatedVersion == model.acceptedVersion) {
                ensureFileCached(model.type.name, model.acceptedVersion)
            } else {
                model.updatedVersionPath = versionStore.fileStore.resolve(model.type.name, model.updatedVersion, version)
                if (!versionStore.fileStore.isCached(model.type.name, model.updatedVersion, version) || model.updatedVersionPath == null) {
                    logger.log("Download because html file is missing:  ${model.updatedVersionPath == null}")
                    api.downloadContents(scope, version, model.type.name, model.updatedVersion)
                }
            }
            // Both paths are resolved again after any download, so they point at the files just
            // cached.
            model.acceptedVersionPath = versionStore.fileStore.resolve(model.type.name, model.acceptedVersion, version)
            model.updatedVersionPath = versionStore.fileStore.resolve(model.type.name, model.updatedVersion, version)
            logger.log("Fetched contents for ${model.type} updatedVersion path ${model.updatedVersionPath}")
            result.add(model)
        }
        return result
    }

    override suspend fun fetchVersions(scope: UpdateScope, version: String, agreementsToCheck: List<AgreementModel>): List<AgreementModel> {
        val result = mutableListOf<AgreementModel>()
        agreementsToCheck.forEach { model ->
            try {
                val newVersion = api.downloadVersion(scope, version, model)
                // A null response leaves updatedVersion unchanged, and a non-numeric string makes
                // toInt throw. Any exception is caught and logged, and the model is still added,
                // so the result holds one entry per input.
                newVersion?.let { model.updatedVersion = it.toInt() }
            } catch (exception: Exception) {
                AppLogger.logError("Failed to fetch ${model.updatedVersionPath}${exception.message}")
            }
            result.add(model)
        }
        return result
    }
}
