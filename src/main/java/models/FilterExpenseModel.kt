package models

class FilterExpenseModel (var concept : String? = null, var expenseType: Int? = null, var tagId: Int? = null) : InvoiceModel() {

    /**
     * Items per page asked of the server; the list presenters page 50 at a time.
     */
    var pageSize: Int = 50


    //region equals() and hashCode()

    override fun equals(other: Any?): Boolean {
        // Only concept, expenseType and tagId are compared. Fields inherited from InvoiceModel play no
        // part, so filters that differ only there are equal and share a hash.
        if (this === other) return true

        if (other !is FilterExpenseModel) return false

        if (concept != other.concept) return false
        if (expenseType != other.expenseType) return false
        if (tagId != other.tagId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = concept?.hashCode() ?: 0
        result = 31 * result + (expenseType?.hashCode() ?: 0)
        result = 31 * result + (tagId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "FilterExpenseModel(concept=$concept, expenseType=$expenseType)"
    }

    //endregion
}
