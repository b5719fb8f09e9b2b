package com.jalnonix.core.api.models.invoices.typegood

import b3.w_2
import java.io.Serializable

/**
 * Every property except minMaxPercentageText and minMaxPeriodText carries a w_2 name equal to its
 * own. The generated equals and hashCode cover all properties, including the var ones, so changing
 * one after the object is stored in a hashed collection changes its hash. Every parameter has a
 * default, with the two Booleans false and the rest null, so an instance can be built with no
 * arguments.
 */
data class BienInversionInformacion(

    @field:w_2("amortizationTypeName")
    var amortizationTypeName: String? = null,

    @field:w_2("amortizationValueText")
    val amortizationValueText: String? = null,

    @field:w_2("amortizationUseType")
    var amortizationUseType: String? = null,

    @field:w_2("amortizationEntries")
    val amortizationEntries: List<BienInversionLineaAmortizacion>? = null,

    @field:w_2("amortizationEndReasonText")
    val amortizationEndReasonText: String? = null,

    @field:w_2("amortizationEntriesTotalComputableAmount")
    val amortizationEntriesTotalComputableAmount: Number? = null,

    @field:w_2("amortizationTypeCode")
    var amortizationTypeCode: String? = null,

    @field:w_2("amortizationMethodText")
    val amortizationMethodText: String? = null,

    @field:w_2("amortizationEntriesTotalAmount")
    val amortizationEntriesTotalAmount: Number? = null,

    @field:w_2("amortizationUseTypeText")
    var amortizationUseTypeText: String? = null,

    @field:w_2("transmissionDocumentNumber")
    val transmissionDocumentNumber: String? = null,

    @field:w_2("amortizationValue")
    var amortizationValue: Number? = null,

    @field:w_2("amortizationMethod")
    var amortizationMethod: String? = null,

    @field:w_2("amortizationEndDate")
    val amortizationEndDate: String? = null,

    @field:w_2("transmissionDocumentSeries")
    val transmissionDocumentSeries: String? = null,

    @field:w_2("amortizationEndReason")
    val amortizationEndReason: String? = null,

    @field:w_2("amortizationTableElementId")
    var amortizationTableElementId: Int? = null,

    @field:w_2("isInvestmentGoodFinishedManually")
    var isInvestmentGoodFinishedManually: Boolean = false,

    @field:w_2("externalReference")
    var externalReference: String? = null,

    @field:w_2("requiresExternalReference")
    var requiresExternalReference: Boolean = false,

    var minMaxPercentageText: String? = null,
    var minMaxPeriodText: String? = null,
) : Serializable
