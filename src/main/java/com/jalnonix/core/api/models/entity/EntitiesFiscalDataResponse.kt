package com.jalnonix.core.api.models.entity

import b3.w_2

/**
 * Wrapper whose data may be null; unwrap and null-check before reading results.
 */
data class EntitiesFiscalDataResponse(
    @w_2("data") val data: EntitiesFiscalData? = null
)
