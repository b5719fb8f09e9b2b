/*
 * Envelope that nests one EntityOrganizationProfile under the JSON key "data", defaulting to null.
 */
package com.jalnonix.core.api.models.entity

import com.fasterxml.jackson.annotation.JsonProperty

data class EntitiesOrganizationProfileResponse(
    @JsonProperty("data") val data: EntityOrganizationProfile? = null
)
