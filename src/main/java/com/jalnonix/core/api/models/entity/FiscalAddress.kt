/*
 * Holds the address object nested in EntityOrganizationProfile under the key "fiscalAddress".
 */
package com.jalnonix.core.api.models.entity

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Every part, even number and postalCode, is a nullable String defaulting to null, so no numeric
 * conversion is applied.
 */
data class FiscalAddress(
    @JsonProperty("number") val number: String? = null,
    @JsonProperty("address") val address: String? = null,
    @JsonProperty("province") val province: String? = null,
    @JsonProperty("postalCode") val postalCode: String? = null,
    @JsonProperty("municipality") val municipality: String? = null
)
