/*
 * Holds one company entry from a fiscal search result, bound by Jackson to JSON keys of the same
 * names.
 */
package com.jalnonix.core.api.models.entity

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Every property is nullable with a null default; only organizationName is a var.
 */
data class EntitiFiscalSummary(
    @JsonProperty("uid") val uid: String? = null,
    @JsonProperty("organizationName") var organizationName: String? = null,
    @JsonProperty("province") val province: String? = null,
    @JsonProperty("provinceCode") val provinceCode: String? = null,
    @JsonProperty("name") val name: String? = null
)
