/*
 * Holds an expense search filter as ten nullable fields, with amounts and dates kept as text and
 * the expense type and tag kept as indexes. It is serializable, and equals, hashCode and toString
 * all cover every field, so two filters are equal exactly when each pair of fields matches.
 */
package models

import java.io.Serializable

class FilterTemporallyExpenseModel (
    var number: String? = null,
    var supplierOrganizationName: String? = null,
    var nif: String? = null,
    var concept: String? = null,
    var amountFrom: String? = null,
    var amountTo: String? = null,
    var fromDateText: String? = null,
    var toDateText: String? = null,
    var expenseTypeIndex: Int? = null,
    var tagIndex: Int? = null

) : Serializable {

    //region equals() and hashCode()

    override fun equals(other: Any?): Boolean {
        // A reference match returns early; after the type check, each field is compared with
        // Kotlin ==, so two nulls count as equal.
        if (this === other) return true

        if (other !is FilterTemporallyExpenseModel) return false

        if (number != other.number) return false
        if (supplierOrganizationName != other.supplierOrganizationName) return false
        if (nif != other.nif) return false
        if (concept != other.concept) return false
        if (amountFrom != other.amountFrom) return false
        if (amountTo != other.amountTo) return false
        if (fromDateText != other.fromDateText) return false
        if (toDateText != other.toDateText) return false
        if (expenseTypeIndex != other.expenseTypeIndex) return false
        if (tagIndex != other.tagIndex) return false

        return true
    }

    override fun hashCode(): Int {
        // Each null field adds 0, and the running value is multiplied by 31 before the next field
        // is added; for example, a filter with only tagIndex = 3 hashes to 3.
        var result = number?.hashCode() ?: 0
        result = 31 * result + (supplierOrganizationName?.hashCode() ?: 0)
        result = 31 * result + (nif?.hashCode() ?: 0)
        result = 31 * result + (concept?.hashCode() ?: 0)
        result = 31 * result + (amountFrom?.hashCode() ?: 0)
        result = 31 * result + (amountTo?.hashCode() ?: 0)
        result = 31 * result + (fromDateText?.hashCode() ?: 0)
        result = 31 * result + (toDateText?.hashCode() ?: 0)
        result = 31 * result + (expenseTypeIndex?.hashCode() ?: 0)
        result = 31 * result + (tagIndex?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "FilterTemporallyExpenseModel(number=$number, supplierOrganizationName=$supplierOrganizationName, nif=$nif, concept=$concept, amountFrom=$amountFrom, amountTo=$amountTo, fromDateText=$fromDateText, toDateText=$toDateText, expenseTypeIndex=$expenseTypeIndex, tagIndex=$tagIndex)"
    }

   //endregion
}
