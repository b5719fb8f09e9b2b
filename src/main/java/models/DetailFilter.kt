package models

/**
 * Estimate filter built by the right-hand filter panel. The panel fills the InvoiceModel fields;
 * the estimate service reads some of them under its own names (code, document, customer, note).
 */
class DetailFilter : InvoiceModel() {

    var search: String? = null
    /**
     * Estimate status name, or null for any status.
     */
    var status: String? = null
    var email: String? = null
    var phone: String? = null
    var reference: String? = null
    /**
     * Issue date range in epoch milliseconds; null leaves that end open.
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
}
