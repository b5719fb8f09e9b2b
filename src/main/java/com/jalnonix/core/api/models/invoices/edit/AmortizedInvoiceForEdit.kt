/*
 * Builds an editable, Gson-serializable view of an amortized invoice from an Invoice model.
 * fromInvoice is the entry point. It copies the invoice's header fields directly, turns each Line
 * into an APIInvoiceLine through obtainLines, moves the fields of amortizationInformation to the
 * top level under different names, and reduces tags to a list of ids. The companion holds no
 * state, so its functions can be called in any order.
 */
package com.jalnonix.core.api.models.invoices.edit

import com.jalnonix.core.api.models.entity.Entity
import com.jalnonix.core.api.models.invoices.APIInvoiceLine
import com.jalnonix.core.api.models.invoices.Invoice
import com.jalnonix.core.api.models.invoices.Line
import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Each property is written under the JSON key given by its SerializedName. The lines and
 * issuerEntity properties are non-null. Only the last three properties are var with a null
 * default, so they can be left out when constructing and set afterwards.
 */
data class AmortizedInvoiceForEdit (
        @SerializedName("number") val number: String?,
        @SerializedName("date") val date: String?,
        @SerializedName("notes") val notes: String?,
        @SerializedName("invoiceClass") val invoiceClass: Long?,
        @SerializedName("operationType") val operationType: String?,
        @SerializedName("operationDate") val operationDate: Date?,
        @SerializedName("isCashCriteria") val isCashCriteria: Boolean?,
        @SerializedName("imputation") val imputation : Int?,
        @SerializedName("vatImputation") val vatImputation: Int?,
        @SerializedName("lines") val lines: List<APIInvoiceLine>,
        @SerializedName("expirationDate") val expirationDate: String?,
        @SerializedName("footer") val footer: String?,
        @SerializedName("retentionPercentage") val retentionPercentage: Double?,
        @SerializedName("totalReAmount") val totalReAmount: Double?,
        @SerializedName("duaOrH7Number") val duaOrH7Number: String?,
        @SerializedName("amortizationMethod") val amortizationMethod: String?,
        @SerializedName("investmentGoodType") val investmentGoodType: String?,
        @SerializedName("amortizationValue") val amortizationValue: Double?,
        @SerializedName("investmentGoodElementId") val investmentGoodElementId: Int?,
        @SerializedName("externalReference") val externalReference: String?,
        @SerializedName("issuerEntity") val issuerEntity: Entity,
        @SerializedName("realEstateLocation") var realEstateLocation: String? = null,
        @SerializedName("realEstateCadastralReference") var realEstateCadastralReference: String? = null,
        @SerializedName("selectedTags") var selectedTags: List<Int>? = null
) {
        companion object {

                /**
                 * Converts the lines one by one with APIInvoiceLine.fromLine and keeps their
                 * order; an empty input gives an empty list.
                 */
                private fun obtainLines(lines: List<Line>): List<APIInvoiceLine> {

                        val dLines = arrayListOf<APIInvoiceLine>()
                        lines.forEach {

                                dLines.add(APIInvoiceLine.fromLine(it))
                        }
                        // toList hands back a read-only List instead of the mutable ArrayList used
                        // while building.
                        return dLines.toList()
                }

                fun fromInvoice(invoice: Invoice): AmortizedInvoiceForEdit {
                        // The ids come from idTags only when tags is present; when tags is null,
                        // selectedTags is null rather than an empty list.
                        val tagsIds: List<Int>? = if (invoice.tags != null) invoice.idTags else null

                        // amortizationUseType is stored as investmentGoodType and
                        // amortizationTableElementId as investmentGoodElementId, so the names
                        // differ between the source model and the serialized keys;
                        // computablePercentage is converted with toInt for imputation.
                        return AmortizedInvoiceForEdit(
                                number = invoice.number,
                                date = invoice.invoiceDate,
                                notes = invoice.notes,
                                invoiceClass = invoice.invoiceClass,
                                operationType = invoice.operationType,
                                operationDate = invoice.operationDate,
                                isCashCriteria = invoice.isCashCriteria,
                                imputation = invoice.computablePercentage.toInt(),
                                vatImputation = invoice.computablePercentageVAT,
                                lines = obtainLines(invoice.lines),
                                expirationDate = invoice.expirationDate,
                                footer = invoice.footer,
                                retentionPercentage = invoice.retentionPercentage,
                                totalReAmount = invoice.totalReAmount,
                                duaOrH7Number = invoice.duaOrH7Number,
                                amortizationMethod = invoice.amortizationInformation.amortizationMethod,
                                investmentGoodType = invoice.amortizationInformation.amortizationUseType,
                                amortizationValue = invoice.amortizationInformation.amortizationValue!!.toDouble(),
                                investmentGoodElementId = invoice.amortizationInformation.amortizationTableElementId,
                                externalReference = invoice.amortizationInformation.externalReference,
                                issuerEntity = invoice.issuer,
                                realEstateLocation = invoice.realEstateLocation,
                                realEstateCadastralReference = invoice.realEstateCadastralReference,
                                selectedTags = tagsIds
                        )
                }
        }
}
