/*
 * Describes one entry of a JSON table for Gson: optional numeric minimum and maximum coefficient
 * and period bounds, both general and per good type, plus identifiers and a name. It also carries
 * three mutable fields that can be set after parsing.
 */
package com.jalnonix.core.api.models.invoices.typegood

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin generates a no-argument constructor; a missing
 * requiresExternalReference key therefore stays false. The Number and Any fields accept whatever
 * numeric or raw value Gson decodes.
 */
data class TableElementsItem(
    @SerializedName("maxCoefficient") val maxCoefficient: Number? = null,
    @SerializedName("code") val code: Any? = null,
    @SerializedName("minPeriodByGoodType") val minPeriodByGoodType: Number? = null,
    @SerializedName("minPeriod") val minPeriod: Number? = null,
    @SerializedName("amortizationTableId") val amortizationTableId: Int? = null,
    @SerializedName("maxPeriodByGoodType") val maxPeriodByGoodType: Number? = null,
    @SerializedName("maxPeriod") val maxPeriod: Number? = null,
    @SerializedName("accountNumber") val accountNumber: Int? = null,
    @SerializedName("maxCoefficientByGoodType") val maxCoefficientByGoodType: Number? = null,
    @SerializedName("minCoefficientByGoodType") val minCoefficientByGoodType: Number? = null,
    @SerializedName("requiresExternalReference") val requiresExternalReference: Boolean = false,
    @SerializedName("name") val name: String? = null,
    @SerializedName("id") val id: Int? = null,
    @SerializedName("minCoefficient") val minCoefficient: Number? = null,
    var isSelected: Boolean = false,
    var minMaxPercentageText: String? = null,
    var minMaxPeriodText: String? = null
) : Serializable
