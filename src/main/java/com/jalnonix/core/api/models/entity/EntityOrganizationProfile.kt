package com.jalnonix.core.api.models.entity

import b3.w_2

/**
 * Latitude and longitude are strings and must be parsed before numeric use; organizationName is
 * the only reassignable field.
 */
data class EntityOrganizationProfile(
    @w_2("remainingRequests") val remainingRequests: Int? = null,
    @w_2("organizationName") var organizationName: String? = null,
    @w_2("phone") val phone: String? = null,
    @w_2("web") val web: String? = null,
    @w_2("fiscalAddress") val fiscalAddress: FiscalAddress? = null,
    @w_2("latitude") val latitude: String? = null,
    @w_2("nif") val nif: String? = null,
    @w_2("fax") val fax: String? = null,
    @w_2("email") val email: String? = null,
    @w_2("longitude") val longitude: String? = null
)
