/*
 * Carries one page of fiscal search results: the company entries and a total count, both nullable.
 */
package com.jalnonix.core.api.models.entity

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * companySummaryList is a var, so the list can be replaced after parsing.
 */
data class EntitiesFiscalData(
    @JsonProperty("companySummaryList") var companySummaryList: List<EntitiFiscalSummary>? = null,
    @JsonProperty("totalResults") val totalResults: Int? = null
)
