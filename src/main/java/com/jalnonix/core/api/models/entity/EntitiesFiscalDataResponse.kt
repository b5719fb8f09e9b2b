/*
 * Envelope that nests EntitiesFiscalData under the JSON key "data", defaulting to null.
 */
package com.jalnonix.core.api.models.entity

import com.fasterxml.jackson.annotation.JsonProperty

data class EntitiesFiscalDataResponse(
    @JsonProperty("data") val data: EntitiesFiscalData? = null
)
