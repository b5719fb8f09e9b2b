/*
 * Records an invoice cancellation: its date and rendered date text, a reason with its index, and a
 * series and number. It is serializable, and equals and hashCode compare all six fields.
 */
package models

import com.jalnonix.core.JalnonixApplication
import com.jalnonix.core.api.models.invoices.typegood.BienInversionMotivoBaja
import java.io.Serializable
import java.util.Date

/**
 * The default dateText is rendered once from the date argument by the application instance when
 * the object is built; changing date afterwards leaves dateText as it was.
 */
class InvoiceCancellation (
    var date: Date = Date(),
    var dateText: String = JalnonixApplication.getInstance().renderDate(date),
    var reasonIndex: Int = 0,
    var reason: BienInversionMotivoBaja? = null,
    var series: String = "",
    var number: String = ""
) : Serializable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is InvoiceCancellation) return false

        if (date != other.date) return false
        if (dateText != other.dateText) return false
        if (reasonIndex != other.reasonIndex) return false
        if (reason != other.reason) return false
        if (series != other.series) return false
        if (number != other.number) return false

        return true
    }

    override fun hashCode(): Int {
        var result = date.hashCode()
        result = 31 * result + dateText.hashCode()
        // The Int index is added as it is, which equals its own hash.
        result = 31 * result + reasonIndex
        result = 31 * result + (reason?.hashCode() ?: 0)
        result = 31 * result + series.hashCode()
        result = 31 * result + number.hashCode()
        return result
    }

    override fun toString(): String {
        return "BienInversionBaja(fecha=$date, fechaText=$dateText, indexMotivoBaja=$reasonIndex, bienInversionMotivoBaja=$reason, serie=$series, numero=$number)"
    }
}
