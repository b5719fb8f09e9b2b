/*
 * Lists everything a presenter may ask of the invoice editing screen, so presenter logic works
 * against this interface instead of widgets. Most members are one-way setters that take
 * display-ready strings or flags. A few hand work back to the view, such as loading, opening or
 * saving an invoice, and these take a ResultCallback or an InvoiceListener for the outcome. The
 * dialog methods take DialogInterface listeners, so the caller handles the buttons.
 */
package app.ui.contract

import android.content.DialogInterface
import com.jalnonix.core.JalnonixApplication
import com.jalnonix.core.adapters.InvoiceLineAdapter
import com.jalnonix.core.api.models.invoices.Invoice
import com.jalnonix.core.api.models.invoices.Line
import com.jalnonix.core.api.models.invoices.typegood.BienInversionLineaAmortizacion
import com.jalnonix.core.api.models.payment.Payment
import com.jalnonix.core.api.models.tags.Tag
import com.jalnonix.core.ui.fragments.contabilidad.EditInvoiceFragment
import callbacks.ResultCallback

interface InvoiceEditView : BaseView {

    fun setCustomerName(customerName: String)
    fun setTaxId(taxId: String)
    fun setAddress(address: String)
    fun setTaxIncluded(taxIncluded: Boolean)
    fun setSerie(serie: String)
    fun setRetentionEnabled(retentionEnabled: Boolean)
    /**
     * The result reaches the caller through callback, not through a return value.
     */
    fun loadInvoice(invoicePdf: Invoice, callback: ResultCallback<Invoice>)
    fun setPaid(paid: Boolean)
    fun setVisible(visible: Boolean)
    fun setPhone(phone: String)
    fun setEmail(email: String)
    /**
     * titleResId is a resource id, unlike the String titles used elsewhere here.
     */
    fun showChoices(titleResId: Int, multi: Boolean, listener: DialogInterface.OnClickListener, values: Array<String>)
    fun setEditable(editable: Boolean)
    /**
     * Lines arrive with the tax rate and currency as strings and a DocumentMode, so the view needs
     * no Invoice to draw them. The parameter named editable carries that mode.
     */
    fun setLines(
        lines: List<Line>,
        taxRate: String,
        currency: String,
        editable: InvoiceLineAdapter.DocumentMode
    )

    fun setCurrency(currency: String)
    fun setDraft(draft: Boolean)
    fun setNotes(notes: String)
    fun setReference(reference: String)
    fun setDueDate(dueDate: String)
    fun showDatePicker()
    fun setPaymentMethod(paymentMethod: String)
    fun hideKeyboard()
    /**
     * This overload sits beside a showLoading with no argument further down; implementations must
     * provide both.
     */
    fun showLoading(show: Boolean)
    fun clearForm()
    fun setRecurring(recurring: Boolean)
    fun setTitle(title: String?)
    fun setSigned(mSigned: Boolean)
    fun setCategory(category: String)
    fun setDiscount(discount: Boolean)
    fun setDescription(description: String)
    fun showSaved()
    fun setExempt(mExeption: Boolean)
    fun setUnit(unit: String?)
    fun setLabel(label: String)
    fun setCollapsed(collapsed: Boolean)
    /**
     * Takes a mutable list, an application object that may be null and a raw Double quantity
     * rather than a formatted string.
     */
    fun setAmortizations(
        amortizations: MutableList<BienInversionLineaAmortizacion>,
        application: JalnonixApplication?,
        quantity: Double
    )

    fun setFooter(vat: String)
    fun showPicker()
    fun setHeader(timestamp: String)
    fun setSubject(street: String?)
    fun setCode(code: String)
    fun setColor(color: String)
    fun setActive(active: Boolean)
    fun setStatus(status: String)
    fun setMandatory(mandatory: Boolean)
    fun setValue(value: String?)
    fun setIcon(icon: String)
    fun bindInvoice(invoice: Invoice)
    fun setVisibleFlag(visible: Boolean)
    fun setTags(tags: MutableList<Tag>)
    fun setChecked(checked: Boolean)
    fun setNumber(number: String)
    fun setSeriesName(name: String)
    fun setUnitPrice(price: String)
    fun setQuantity(quantity: String)
    fun setEnabled(enabled: Boolean)
    fun setCustomer(name: String)
    fun setTotal(total: String)
    fun showLoading()
    fun setNote(expenseNotes: String?)
    /**
     * The only member here that returns a value, so it is the presenter's one way to query this
     * view.
     */
    fun isVisible(): Boolean
    fun setName(name: String)
    fun setEmailSubject(emailSubject: String?)
    fun setDate(issueDate: String?)
    fun setAutoSave(autoSave: Boolean)
    fun setRequired(required: Boolean)
    fun openInvoice(invoice: Invoice, listener: EditInvoiceFragment.InvoiceListener)
    /**
     * Takes the listener before the invoice, the reverse of openInvoice and saveInvoice.
     */
    fun setInvoice(listener: EditInvoiceFragment.InvoiceListener, invoice: Invoice)
    fun finishEditing()
    fun showTotals()
    fun setTaxRate(taxIncluded: String)
    fun saveInvoice(invoice: Invoice, listener: EditInvoiceFragment.InvoiceListener)
    fun setPayment(paymentAccountName: String)
    fun setAccount(account: String)
    fun setIban(paymentIban: String)
    /**
     * A single currency string applies to the whole list of payments.
     */
    fun setPayments(payments: List<Payment>, currency: String)
    /**
     * Takes a Long, while setHeader takes its timestamp as a String.
     */
    fun setTimestamp(timestamp: Long)
    /**
     * All three buttons need a non-null listener. For a dialog with no neutral button, use
     * showTwoButtonDialog.
     */
    fun showConfirm(
        title: String,
        message: String,
        positiveLabel: String,
        positiveListener: DialogInterface.OnClickListener,
        negativeLabel: String,
        negativeListener: DialogInterface.OnClickListener,
        neutralLabel: String,
        neutralListener: DialogInterface.OnClickListener
    )

    fun setWarning(invalidFirstName: String)
    /**
     * The time arrives as three separate ints, not as a formatted string.
     */
    fun setTime(hourOfDay: Int, minute: Int, second: Int)
    fun setEnabledFlag(enabled: Boolean)
    fun setHint(symbol: String)
    fun setLink(sku: String)
    fun setImage(imageUrl: String)
    fun setBadge(badge: String)
    fun setLabelText(text: String)
    fun setAlert(alertLabel: String)
    fun setProgress(title: String, progress: Int)
    fun showEmptyState()
    fun setIdentifier(clientId: String)
    fun showError()
    fun setMessage(invalidFirstName: String)
    /**
     * Only the positive button gets a listener.
     */
    fun showTwoButtonDialog(
        title: String,
        message: String,
        positiveLabel: String,
        positiveListener: DialogInterface.OnClickListener,
        negativeLabel: String
    )
    /**
     * Replaces the speed dial action with the given id, keeping its place.
     */
    fun replaceSpeedDialAction(actionId: Int, addIconId: Int, newLabelId: Int)
    fun toggleInvestmentGoodFinished()
    fun refresh()
}
