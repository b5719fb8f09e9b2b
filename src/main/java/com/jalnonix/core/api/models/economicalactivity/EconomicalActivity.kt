/*
 * Holds one economic activity as Gson reads it from JSON keys of the same names, and builds a
 * one-line label from its fields.
 */
package com.jalnonix.core.api.models.economicalactivity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class EconomicalActivity(@SerializedName("activityCode") val activityCode: String? = null,
                                   @SerializedName("id") val id: Int? = null,
                                   @SerializedName("activityType") val activityType: String? = null,
                                   @SerializedName("activityTypeId") val activityTypeId: Int? = null,
                                   @SerializedName("description") val description: String? = null,
                                   @SerializedName("groupOrEpigraph") val groupOrEpigraph: String? = null): Serializable {

    /**
     * Joins code and type with no separator, so code "A", type "1", group "12" and description
     * "Retail" give "A1-12 Retail"; a null field appears as the text "null".
     */
    fun displayText() = activityCode + activityType + "-" + groupOrEpigraph + " " + description
}
