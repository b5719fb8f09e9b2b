/*
 * Holds an invoice's number, supplier, amounts, dates as text and status index, all nullable, in a
 * serializable open class.
 */
package models

import java.io.Serializable

/**
 * Declares no equals or hashCode, so two instances compare by identity.
 */
open class InvoiceModel (
    var number: String? = null,
    var supplierName: String? = null,
    var total: Long? = null,

    var description: String? = null,
    var nif: String? = null,
    var expiryDate: String? = null,
    var dateText: String? = null,
    var toDateText: String? = null,

    var amountFrom: Double? = null,
    var amountTo: Double? = null,

    var taxBase: Double? = null,
    var taxAmount: Double? = null,
    var expenseTag: String? = null,
    var discount: Double? = null,
    var grossAmount: Double? = null,
    var netAmount: Double? = null,
    var statusIndex: Int? = null
) : Serializable
