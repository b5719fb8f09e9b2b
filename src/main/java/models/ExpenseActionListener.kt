package models

/**
 * Delivery note filter built by the right-hand filter panel. The panel fills the InvoiceModel
 * fields; DeliveryNotePresenter and the delivery note service read them under their own names.
 */
class ExpenseActionListener : InvoiceModel() {

    var search: String? = null
    /**
     * Delivery note status name, or null for any status.
     */
    var status: String? = null
    var email: String? = null
    var phone: String? = null
    var reference: String? = null
    var concept: String? = null
    var clientId: Long? = null
    var categoryId: Long? = null
    var invoiced: Boolean? = null
    /**
     * Date range in epoch milliseconds; null leaves that end open.
     */
    var startDate: Long? = null
    var endDate: Long? = null
    var sortField: String? = null
    var sortOrder: String? = null
    var page: String? = null
    var pageSize: String? = null
    var limit: String? = null
    var offset: String? = null

    val code: String?
        get() = number
    val document: String?
        get() = nif
    val customer: String?
        get() = supplierName
    val note: String?
        get() = description

    val clientName: String?
        get() = supplierName
    val clientNif: String?
        get() = nif
    val notes: String?
        get() = description
    val minTotal: Double?
        get() = amountFrom
    val maxTotal: Double?
        get() = amountTo
    val minBase: Double?
        get() = taxBase
    val maxBase: Double?
        get() = taxAmount
    val dateFrom: Long?
        get() = startDate
    val dateTo: Long?
        get() = endDate
}
