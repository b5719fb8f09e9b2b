package com.jalnonix.core.api.models.entity

import b3.w_2

/**
 * Either field may be null, so check the list before iterating it.
 */
data class EntitiesFiscalData(
    @w_2("companySummaryList") var companySummaryList: List<EntitiFiscalSummary>? = null,
    @w_2("totalResults") val totalResults: Int? = null
)
