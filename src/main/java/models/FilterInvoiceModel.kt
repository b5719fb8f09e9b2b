package models

class FilterInvoiceModel (
    var expiryStatus: Boolean? = null,
    var expenseType: Int? = null
) : InvoiceModel(){

    /**
     * Items per page asked of the server; the list presenters page 50 at a time.
     */
    var pageSize: Int = 50


    //region equals() and hashCode()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is FilterInvoiceModel) return false

        // Only expiryStatus and expenseType count, and inherited fields are ignored. A null
        // expiryStatus and false are different states.
        if (expiryStatus != other.expiryStatus) return false
        if (expenseType != other.expenseType) return false

        return true
    }

    override fun hashCode(): Int {
        // For example, expiryStatus null and expenseType 3 give 31 * 0 + 3 = 3.
        var result = expiryStatus?.hashCode() ?: 0
        result = 31 * result + (expenseType?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "FilterInvoiceModel(expiryStatus=$expiryStatus, expenseType=$expenseType)"
    }

    //endregion
}
