package com.jalnonix.core.api.models.cultures

import b3.SerializedName
import java.io.Serializable

data class NumericFormatCultures(

    @SerializedName("regionNameTranslationKey") val regionNameTranslationKey: String? = null,
    @SerializedName("languageISOCode") val languageISOCode: String? = null,
    @SerializedName("code") val code: String? = null,
    @SerializedName("displayName") val displayName: String? = null,
    @SerializedName("countryISOCode") val countryISOCode: String? = null,
    @SerializedName("cultureISOCode") var cultureISOCode: String? = null,
    @SerializedName("numericFormatHasDecimals") val numericFormatHasDecimals: Boolean,
    @SerializedName(value = "id") val id: Int
) : Serializable {
    /**
     * Display-only entry: id -1, decimals assumed true, no culture code, so all such entries
     * compare equal.
     */
    constructor(displayName: String?) : this(null, null, null, displayName, null, null, true, -1)
    /**
     * Same as a display-only entry whose display name is null.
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
        // Same field as equals; a null culture code hashes to 0.
        return cultureISOCode?.hashCode() ?: 0
    }
}
