package com.jalnonix.core.api.models.invoices.typegood

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * Every property except minMaxPercentageText and minMaxPeriodText carries a @JsonProperty name equal to its
 * own. The generated equals and hashCode cover all properties, including the var ones, so changing
 * one after the object is stored in a hashed collection changes its hash. Every parameter has a
 * default, with the two Booleans false and the rest null, so an instance can be built with no
 * arguments.
 */
data class BienInversionInformacion(

    @field:JsonProperty("amortizationTypeName")
    var amortizationTypeName: String? = null,

    @field:JsonProperty("amortizationValueText")
    val amortizationValueText: String? = null,

    @field:JsonProperty("amortizationUseType")
    var amortizationUseType: String? = null,

    @field:JsonProperty("amortizationEntries")
    val amortizationEntries: List<BienInversionLineaAmortizacion>? = null,

    @field:JsonProperty("amortizationEndReasonText")
    val amortizationEndReasonText: String? = null,

    @field:JsonProperty("amortizationEntriesTotalComputableAmount")
    val amortizationEntriesTotalComputableAmount: Number? = null,

    @field:JsonProperty("amortizationTypeCode")
    var amortizationTypeCode: String? = null,

    @field:JsonProperty("amortizationMethodText")
    val amortizationMethodText: String? = null,

    @field:JsonProperty("amortizationEntriesTotalAmount")
    val amortizationEntriesTotalAmount: Number? = null,

    @field:JsonProperty("amortizationUseTypeText")
    var amortizationUseTypeText: String? = null,

    @field:JsonProperty("transmissionDocumentNumber")
    val transmissionDocumentNumber: String? = null,

    @field:JsonProperty("amortizationValue")
    var amortizationValue: Number? = null,

    @field:JsonProperty("amortizationMethod")
    var amortizationMethod: String? = null,

    @field:JsonProperty("amortizationEndDate")
    val amortizationEndDate: String? = null,

    @field:JsonProperty("transmissionDocumentSeries")
    val transmissionDocumentSeries: String? = null,

    @field:JsonProperty("amortizationEndReason")
    val amortizationEndReason: String? = null,

    @field:JsonProperty("amortizationTableElementId")
    var amortizationTableElementId: Int? = null,

    @field:JsonProperty("isInvestmentGoodFinishedManually")
    var isInvestmentGoodFinishedManually: Boolean = false,

    @field:JsonProperty("externalReference")
    var externalReference: String? = null,

    @field:JsonProperty("requiresExternalReference")
    var requiresExternalReference: Boolean = false,

    var minMaxPercentageText: String? = null,
    var minMaxPeriodText: String? = null,
) : Serializable
