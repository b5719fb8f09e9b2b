package app.ui.contract

import com.jalnonix.core.api.models.configuration.Serie
import com.jalnonix.core.api.models.invoices.classes.AccountGroup
import com.jalnonix.core.api.models.tags.Tag
import com.jalnonix.core.api.models.user.ReType
import com.jalnonix.core.api.models.user.RetentionType
import com.jalnonix.core.api.models.user.VatType
import models.InvoiceModel
import dialogs.DatePickerDialogFragment

/**
 *
 *<p>
 * This interface provides the necessary protocols for communicating between
 * the View and the Presenter
 *</p>
 *
 *<p>This interface doesn't require access to the Android API</p>
 *
 */
interface InvoiceListView : BaseView {

    fun setVisibleFlag(visible: Boolean)
    fun setEnabledFlag(enabled: Boolean)
    fun setNames(accountNames: List<String>)
    fun setFilter(filter: String)
    /**
     * The selected flag covers the whole series list. The retention, VAT and RE lists instead take
     * the selected entry as a string.
     */
    fun setSeriesList(series: List<Serie>, selected: Boolean)
    /**
     * The selected entry is given as a string, not an index.
     */
    fun setRetentions(retentions: List<RetentionType>, selected: String)
    fun setMessage(status: String)
    fun getSearchText(): String
    fun setChecked(checked: Boolean)
    fun setCount(inverso: Int)
    fun getSelectedItem(): String
    fun getLabel(): String
    fun setIndex(index: Int)
    fun setSubtitle(count: String)
    fun setPosition(position: Int)
    fun getDate(): String
    fun setHeader(timestamp: String)
    fun setFooter(vat: String)
    /**
     * The selected entry is given as a string, as for retentions.
     */
    fun setVatTypes(vatTypes: List<VatType>, selected: String)
    /**
     * Null notes are allowed.
     */
    fun setNotes(documentNotes: String?)
    fun setIds(accountGroupsIds: List<String>)
    fun setIcon(icon: String)
    fun setCustomer(customer: String)
    fun setCode(code: String)
    fun getCode(): String
    fun setMode(mode: Int)
    fun showProgress()
    fun setAmount(imported: String)
    fun hideProgress()
    fun setTags(tags: List<Tag>)
    fun getValue(): String
    fun setLimit(language: Int)
    fun setNumbers(allowedNumbers: List<String>)
    /**
     * The filter is built from a whole InvoiceModel.
     */
    fun showFilter(mInvoiceModel: InvoiceModel)
    fun setColor(color: String)
    fun getStatus(): String
    fun setReTypes(reTypes: List<ReType>, selected: String)
    /**
     * The error is shown together with a date picker listener.
     */
    fun showError(invalidFirstName: String, listener: DatePickerDialogFragment.DatePickerListener)
    fun setAccountGroups(group: List<AccountGroup>)

    fun setSelected(selected: Boolean)
    fun setEditable(editable: Boolean)
    fun setDueDate(dueDate: String)
    fun setCategory(category: String)
    fun setReference(reference: String)
    /**
     * A null subject is allowed.
     */
    fun setSubject(street: String?)
    fun getQuery(): String
    fun setTitle3(code: String)
    fun clearList()
    fun getUnit(): String
    fun getName(): String
    fun getTotal(): String
    fun setAddress(fullAddress: String)
    fun getPhone(): String
    fun setVisible(visible: Boolean)
    fun getCustomerName(): String
}
