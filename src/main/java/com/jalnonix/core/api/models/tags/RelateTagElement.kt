package com.jalnonix.core.api.models.tags

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Body that relates one tag with one element of the given type (TagApi.TagElementType name).
 */
data class RelateTagElement(
    @get:JsonProperty("elementId") val elementId: Long,
    @get:JsonProperty("tagId") val tagId: Int,
    @get:JsonProperty("type") val type: String
)
