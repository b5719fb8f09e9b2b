package com.jalnonix.core.api.models.entity

import b3.w_2

/**
 * All fields default to null; only organizationName can be reassigned after construction.
 */
data class EntitiFiscalSummary(
    @w_2("uid") val uid: String? = null,
    @w_2("organizationName") var organizationName: String? = null,
    @w_2("province") val province: String? = null,
    @w_2("provinceCode") val provinceCode: String? = null,
    @w_2("name") val name: String? = null
)
