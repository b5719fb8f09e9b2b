/*
 * Serializable JSON pair of a country name and a language name, both nullable and defaulting to
 * null.
 */
package com.jalnonix.core.api.models.cultures

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

data class CulturesCountryNames(
    @JsonProperty("countryName") val countryName: String? = null,
    @JsonProperty("languageName") val languageName: String? = null
) : Serializable
