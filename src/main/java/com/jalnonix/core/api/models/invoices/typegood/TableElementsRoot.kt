/*
 * Wraps an id and a list of table entries; the list and any element in it may be null.
 */
package com.jalnonix.core.api.models.invoices.typegood

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TableElementsRoot(
    @SerializedName("tableElements") val tableElements: List<TableElementsItem?>? = null,
    @SerializedName("id") val id: Int? = null
) : Serializable
