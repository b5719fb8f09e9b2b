package com.jalnonix.core.api.models.cultures

import b3.SerializedName
import java.io.Serializable

/**
 * Both names default to null, so either may be absent.
 */
data class CulturesCountryNames(
    @SerializedName("countryName") val countryName: String? = null,
    @SerializedName("languageName") val languageName: String? = null
) : Serializable
