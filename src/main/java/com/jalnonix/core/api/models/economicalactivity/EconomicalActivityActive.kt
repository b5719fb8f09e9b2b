/*
 * Holds one economic activity tied to a company, as Gson reads it; every field is nullable, so any
 * key missing from the JSON leaves its field null.
 */
package com.jalnonix.core.api.models.economicalactivity

import com.google.gson.annotations.SerializedName

/**
 * Unlike EconomicalActivity, this class is not Serializable and builds no label; it keeps its own
 * id separate from economicalActivityId, with companyId and activityOrder.
 */
data class EconomicalActivityActive(
        @SerializedName("activityCode") val activityCode: String? = null,
        @SerializedName("companyId") val companyId: Int? = null,
        @SerializedName("activityOrder") val activityOrder: Int? = null,
        @SerializedName("groupOrEpigraph") val groupOrEpigraph: String? = null,
        @SerializedName("activityTypeDescription") val activityTypeDescription: String? = null,
        @SerializedName("activityCodeDescription") val activityCodeDescription: String? = null,
        @SerializedName("economicalActivityId") val economicalActivityId: Int? = null,
        @SerializedName("description") val description: String? = null,
        @SerializedName("id") val id: Int? = null,
        @SerializedName("activityType") val activityType: String? = null)
