/*
 * Both classes implement Serializable, so an AgreementModel holding this type, and its nested
 * properties, can be serialized whole.
 */
package com.librelink.app.agreements.models

import java.io.Serializable

/**
 * A kind of agreement, by [name]; [properties] tell whether it has a content file to show.
 */
data class AgreementType(val name: String, val properties: Properties) : Serializable {
    data class Properties(val hasContent: Boolean) : Serializable
}
