/*
 * Two-way contract for an invoice form. The getters let the presenter read what the user entered,
 * such as number, date, currency, total, customer name, tax id, series and label, all as strings.
 * The setters fill fields, account groups, tags and progress back in.
 */
package app.ui.contract

import com.jalnonix.core.api.models.invoices.classes.AccountGroup
import com.jalnonix.core.api.models.tags.Tag
import models.FilterExpenseModel
import dialogs.DatePickerDialogFragment

interface InvoiceFormView : BaseView {
    fun getLabel(): String
    fun setAccountGroups(accountGroups: List<AccountGroup>)
    fun setPosition(position: Int)
    fun setSeries(series: String)
    fun getNumber(): String
    fun getDate(): String
    fun setNotes(notes: String)
    fun setCustomer(customer: String)
    fun showProgress()
    fun hideProgress()
    fun setTags(tags: MutableList<Tag>)
    /**
     * The type is passed as an Int code, not as text.
     */
    fun setType(type: Int)
    fun setPaymentMethod(paymentMethod: String)
    /**
     * Takes a DatePickerListener, so whatever the view reports comes back through that callback.
     */
    fun showError(message: String, listener: DatePickerDialogFragment.DatePickerListener)
    fun setTitle(title: String)
    fun setDueDate(dueDate: String)
    fun getCurrency(): String
    fun setReference(reference: String)
    fun setDescription(description: String)
    fun getTotal(): String
    fun setAddress(address: String)
    fun getCustomerName(): String
    fun getTaxId(): String
    fun getSerie(): String
    /**
     * Receives a whole FilterExpenseModel rather than separate tax values.
     */
    fun showTaxes(taxes: FilterExpenseModel)
}
