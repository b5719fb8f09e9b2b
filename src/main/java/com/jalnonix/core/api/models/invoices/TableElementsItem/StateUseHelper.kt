/*
 * A Gson-serializable pair of a value and its description, both optional and defaulting to null.
 */
package com.jalnonix.core.api.models.invoices.TableElementsItem

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class StateUseHelper(
    @SerializedName("value") val value: String? = null,
    @SerializedName("description") val description: String? = null
): Serializable
