/*
 * Serializable JSON model of a numeric-format culture keyed by its culture ISO code: equals and
 * hashCode look only at that code, so entries with different display names or ids but the same
 * code are interchangeable in sets and maps.
 */
package com.jalnonix.core.api.models.cultures

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

data class NumericFormatCultures(

    @JsonProperty("regionNameTranslationKey") val regionNameTranslationKey: String? = null,
    @JsonProperty("languageISOCode") val languageISOCode: String? = null,
    @JsonProperty("code") val code: String? = null,
    @JsonProperty("displayName") val displayName: String? = null,
    @JsonProperty("countryISOCode") val countryISOCode: String? = null,
    @JsonProperty("cultureISOCode") var cultureISOCode: String? = null,
    @JsonProperty("numericFormatHasDecimals") val numericFormatHasDecimals: Boolean,
    @JsonProperty(value = "id") val id: Int
) : Serializable {
    /**
     * Display-only entry with id -1, decimals assumed true and every code null.
     */
    constructor(displayName: String?) : this(null, null, null, displayName, null, null, true, -1)
    /**
     * Passes null to the display-name constructor, so every string field is null.
     */
    constructor() : this(null)

    // Equality is based on the culture ISO code only
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as NumericFormatCultures
        if (cultureISOCode != other.cultureISOCode) return false
        return true
    }

    override fun hashCode(): Int {
        // A null code hashes to 0, which keeps hashCode consistent with equals.
        return cultureISOCode?.hashCode() ?: 0
    }
}
