package com.jalnonix.core.api.models.entity

import b3.w_2

/**
 * Every part, including number and postalCode, is a nullable string and may be absent.
 */
data class FiscalAddress(
    @w_2("number") val number: String? = null,
    @w_2("address") val address: String? = null,
    @w_2("province") val province: String? = null,
    @w_2("postalCode") val postalCode: String? = null,
    @w_2("municipality") val municipality: String? = null
)
