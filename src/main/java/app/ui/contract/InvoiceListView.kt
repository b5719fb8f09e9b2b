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
 * The filter panel of the invoice, estimate and delivery note lists. Each field of the panel is
 * read and written through one getter and one setter (see FilterInvoicePresenter).
 */
interface InvoiceListView : BaseView {

    // Number
    fun setAddress(description: String)
    fun getAddress(): String

    // Tax id (NIF) and its hint
    fun setReference(text: String)
    fun getCustomerName(): String
    fun setDueDate(hint: String)

    // Customer or provider name and its hint
    fun setSubject(description: String)
    fun getValue(): String
    fun setHeader(hint: String)

    // From date
    fun setCustomer(dateAsString: String)
    fun getTotal(): String

    // To date
    fun setNotes(dateAsString: String)
    fun getLabel(): String

    /**
     * Opens a date picker on the given date; the listener receives the chosen one.
     */
    fun showError(fechaValue: String, onDateSelectedListener: DatePickerDialogFragment.DatePickerListener)

    // Series
    fun setSerie(description: String)
    fun setEditable(editable: Boolean)
    /**
     * The selected flag covers the whole series list.
     */
    fun setSeriesList(availableSeries: List<Serie>, onlyValid: Boolean)
    /**
     * Opens the series picker over the list given to setSeriesList.
     */
    fun clearList()

    // Status spinner
    fun setNames(statusInvoice: List<String>)
    fun setLimit(selectionLimit: Int)

    // Due-date (expiration) spinner
    fun setIds(expirationInvoice: List<String>)
    fun setCount(selectionCount: Int)

    // Tax kind spinner
    fun setNumbers(impuestos: List<String>)
    fun setMode(selectionMode: Int)

    // Income/expense type spinner and its title
    fun setAccountGroups(tipoIngresos: List<AccountGroup>)
    fun setIndex(selectionIndex: Int)
    fun setCode(hint: String)

    // Tags spinner
    fun setTags(tags: List<Tag>)
    fun setPosition(position: Int)

    // Total from / to
    fun setPhone(text: String)
    fun getPhone(): String
    fun setAmount(text: String)
    fun getStatus(): String

    // Tax base from / to
    fun setCategory(text: String)
    fun getSelectedItem(): String
    fun setMessage(text: String)
    fun getName(): String

    // Tax amount from / to
    fun setFilter(text: String)
    fun getQuery(): String
    fun setColor(text: String)
    fun getSearchText(): String

    // Tax type percentage
    fun setSubtitle(description: String)
    fun getUnit(): String

    // Notes
    fun setDescription(text: String)
    fun getCode(): String

    /**
     * Pickers of the tax types; the selected entry's name goes in the title.
     */
    fun setVatTypes(vatTypeList: List<VatType>, vatName: String)
    fun setRetentions(types: List<RetentionType>, retentionName: String)
    fun setReTypes(reTypesList: List<ReType>, recargoEquivalenciaName: String)

    // Sections shown for the filtered kind
    fun setSelected(selected: Boolean)
    fun setChecked(checked: Boolean)
    fun setEnabledFlag(enabledFlag: Boolean)
    fun setVisibleFlag(visibleFlag: Boolean)
    fun setVisible(selected: Boolean)

    /**
     * The filter is built from a whole InvoiceModel.
     */
    fun showFilter(modelFilter: InvoiceModel)
}
