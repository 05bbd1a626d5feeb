package com.librelink.app.agreements.models

import java.io.Serializable

/**
 * An agreement the user is asked to accept: the version accepted, the newest version known, and
 * the paths of their cached content files (null until cached).
 */
data class AgreementModel(
    val type: AgreementType,
    var updatedVersion: Int,
    var acceptedVersion: Int,
    var updatedVersionPath: String? = null,
    var acceptedVersionPath: String? = null,
) : Serializable
