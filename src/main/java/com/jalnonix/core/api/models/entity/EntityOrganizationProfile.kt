/*
 * Describes one organization's contact and fiscal details, with a nested FiscalAddress and a
 * remainingRequests count carried in the same payload.
 */
package com.jalnonix.core.api.models.entity

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Latitude and longitude are kept as strings, so any numeric parsing is left to callers;
 * organizationName is the only var property.
 */
data class EntityOrganizationProfile(
    @JsonProperty("remainingRequests") val remainingRequests: Int? = null,
    @JsonProperty("organizationName") var organizationName: String? = null,
    @JsonProperty("phone") val phone: String? = null,
    @JsonProperty("web") val web: String? = null,
    @JsonProperty("fiscalAddress") val fiscalAddress: FiscalAddress? = null,
    @JsonProperty("latitude") val latitude: String? = null,
    @JsonProperty("nif") val nif: String? = null,
    @JsonProperty("fax") val fax: String? = null,
    @JsonProperty("email") val email: String? = null,
    @JsonProperty("longitude") val longitude: String? = null
)
