/*
 * Serializable JSON model of a language culture whose identity is its ISO code, so sets and maps
 * treat entries with the same code as one, whatever their names or id.
 */
package com.jalnonix.core.api.models.cultures

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

data class LanguageCultures(

    @JsonProperty(value = "languageISOCode") var languageISOCode: String? = null,
    @JsonProperty(value = "languageNameTranslationKey") val languageNameTranslationKey: String? = null,
    @JsonProperty(value = "defaultCultureForLanguage") val defaultCultureForLanguage: String? = null,
    @JsonProperty(value = "displayName") val displayName: String? = null,
    @JsonProperty(value = "id") val id: Int
) : Serializable {
    /**
     * Builds a display-only entry with id -1; its null ISO code makes it equal to any other entry
     * without a code.
     */
    constructor(displayName: String) : this(null, null, null, displayName, -1)
    constructor() : this(null, null, null, null, -1)

    // Equality is based on the language ISO code only
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as LanguageCultures
        if (languageISOCode != other.languageISOCode) return false
        return true
    }

    override fun hashCode(): Int {
        // A null code hashes to 0, which matches equals, where two null codes compare equal.
        return languageISOCode?.hashCode() ?: 0
    }
}
