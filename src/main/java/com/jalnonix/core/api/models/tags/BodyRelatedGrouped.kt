package com.jalnonix.core.api.models.tags

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Body listing the element ids whose tags are asked for.
 */
data class BodyRelatedGrouped(
    @get:JsonProperty("ids") val ids: List<Long>
)
