/*
 * Holds the state of a list filter panel for one document kind and mirrors it into an
 * InvoiceListView. setInvoiceType comes first because the kind picks the model class, status
 * entries, series fetch and whether account groups load. attachView and loadOptions fill the
 * panel, and the pick and select methods write choices into the model and the index fields.
 * applyFilter or resetFilter hands the model to showFilter. saveState and restoreState carry the
 * kind, model, five positions and three display texts through a Bundle.
 */
package app.presenter

import android.os.Bundle
import android.text.TextUtils
import app.api2.ApiCallbacks
import app.api2.ConfigurationService
import app.api2.SeriesService
import app.support.DateUtils
import app.ui.contract.InvoiceListView
import com.jalnonix.core.JalnonixApplication
import com.jalnonix.core.api.models.ApiError
import com.jalnonix.core.api.models.configuration.Serie
import com.jalnonix.core.api.models.deliverynote.DeliveryNote
import com.jalnonix.core.api.models.estimate.Estimate
import com.jalnonix.core.api.models.invoices.classes.AccountGroup
import com.jalnonix.core.api.models.tags.Tag
import com.jalnonix.core.api.models.user.ReType
import com.jalnonix.core.api.models.user.RetentionType
import com.jalnonix.core.api.models.user.VatType
import com.telnenix.jalnonix.alpha.R
import models.DetailFilter
import models.ExpenseActionListener
import models.FilterInvoiceModel
import models.InvoiceKind
import models.InvoiceModel
import network.ApiErrors
import java.util.Date

/**
 * Filter panel of the issued, received and amortized invoice lists, the estimate list and the
 * delivery note list. The model sent through showFilter depends on the kind: FilterInvoiceModel
 * for invoices, DetailFilter for estimates and ExpenseActionListener for delivery notes.
 * Picked dates, series, status and spinner positions live in the model and in the positions below,
 * so the panel can be refilled after a state restore.
 */
class FilterInvoicePresenter : TagListPresenter<InvoiceListView>() {
  /**
   * saveState and restoreState must use the same keys, or a restore finds nothing.
   */
  private val modelKey = "KEY_BUNDLE_FILTER_INVOICE_MODEL"
  private val kindKey = "KEY_BUNDLE_FILTER_INVOICE_KIND"
  private val positionsKey = "KEY_BUNDLE_FILTER_INVOICE_POSITIONS"
  private val textsKey = "KEY_BUNDLE_FILTER_INVOICE_TEXTS"

  /**
   * A null kind takes the else branches of the kind checks: a FilterInvoiceModel, paid and pending
   * statuses, and fetchSeries, with isInvoice false.
   */
  private var kind: InvoiceKind? = null
  /**
   * setInvoiceType, resetFilter and restoreState replace this object, so a reference taken earlier
   * goes stale.
   */
  private var model: InvoiceModel = FilterInvoiceModel()
  private var series: List<Serie> = emptyList()
  private var accountGroups: List<AccountGroup> = emptyList()

  // Spinner positions: status, expiration, tax kind, income type, tag
  private var statusIndex = 0
  private var expirationIndex = 0
  private var taxKindIndex = 0
  /**
   * Counts the -1 "any type" entry that loadAccountGroups puts at 0, so 0 means no type filter.
   */
  private var accountGroupIndex = 0
  private var tagIndex = 0

  // Display texts of the picked dates and series
  private var fromDateText = ""
  private var toDateText = ""
  /**
   * A non-empty serieText enables setEditable, in attachView, selectSerie and fillView alike.
   */
  private var serieText = ""

  /**
   * A fresh model for the new kind discards any filter already built.
   */
  fun setInvoiceType(kind: InvoiceKind?) {
    this.kind = kind
    model = newModel()
  }

  private val isInvoice: Boolean
    get() = kind == InvoiceKind.Issued || kind == InvoiceKind.Received || kind == InvoiceKind.Amortized

  private fun newModel(): InvoiceModel = when (kind) {
    InvoiceKind.Estimate -> DetailFilter()
    InvoiceKind.DeliveryNote -> ExpenseActionListener()
    else -> FilterInvoiceModel()
  }

  fun attachView(view: InvoiceListView) {
    setView(view)
    // Same hint as the expense filter: the company's identifier name, "Nif" when it has none.
    val nif = JalnonixApplication.getInstance().meUser.getCompany().getFiscalRegion().getCompanyIdentifierName() ?: "Nif"
    view.setDueDate(getFormattedString(R.string.right_filter_hint_invoice_nif, nif))
    // Received and Amortized get the Proveedor header and the expense-type title; every other
    // kind, null included, gets Cliente and the income-type title.
    val provider = kind == InvoiceKind.Received || kind == InvoiceKind.Amortized
    view.setHeader(getString(if (provider) R.string.Proveedor else R.string.Cliente))
    view.setCode(getString(if (provider) R.string.filter_expense_type_title else R.string.filter_income_type_title))
    view.setSelected(true)
    view.setChecked(true)
    // Only Issued and Received pass true here, while the two visibility calls below use isInvoice,
    // which also covers Amortized.
    view.setEnabledFlag(kind == InvoiceKind.Issued || kind == InvoiceKind.Received)
    view.setVisibleFlag(isInvoice)
    view.setVisible(isInvoice)
    // restoreState may already have set serieText, so the state is read from it rather than
    // assumed.
    view.setEditable(serieText.isNotEmpty())
  }

  fun detachView() {
    onDestroy()
  }

  fun onResume() {
    view?.setTags(tags)
  }

  /**
   * Fills the spinners, and loads the series and the income/expense types the first time.
   */
  fun loadOptions() {
    // With no view attached, nothing runs, not even the fetches.
    val v = view ?: return
    v.setNames(buildStatusOptions())
    // This order must match selectExpiration: 0 all, 1 expired, 2 not expired.
    v.setIds(listOf(getString(R.string.filter_expiration_all), getString(R.string.filter_expiration_expired),
      getString(R.string.filter_expiration_not_expired)))
    // The order VAT, retention, RE is the taxKindIndex meaning that restoreVatDetails relies on.
    v.setNumbers(buildTaxKindOptions())
    v.setTags(tags)
    // Fetched only while the cache is empty, so a failed or empty response is retried on the next
    // call.
    if (series.isEmpty()) loadSeries()
    // After one success the list holds at least the placeholder, so it is not fetched twice.
    if (isInvoice && accountGroups.isEmpty()) loadAccountGroups()
    refreshPositions()
  }

  private fun buildStatusOptions(): List<String> {
    // Entry 0 is always "all", which is why selectInvoiceStatus subtracts one before indexing the
    // enum values.
    val options = mutableListOf(getString(R.string.filter_status_all))
    when (kind) {
      InvoiceKind.Estimate -> Estimate.EstimateStatus.values().forEach {
        options.add(getString(Estimate.getNameForEstimateStatus(it, false)))
      }
      InvoiceKind.DeliveryNote -> DeliveryNote.DeliveryNoteStatus.values().forEach {
        options.add(getString(DeliveryNote.getNameForDeliveryNoteStatus(it, false)))
      }
      else -> {
        // For invoice kinds model.statusIndex later stores the raw position: 1 paid, 2 pending.
        options.add(getString(R.string.filter_invoice_status_paid))
        options.add(getString(R.string.filter_invoice_status_pending))
      }
    }
    return options
  }

  private fun buildTaxKindOptions(): List<String> {
    val user = getApplication().meUser
    return listOf(user?.vatName ?: "IVA", user?.retentionName ?: "IRPF", user?.recargoEquivalenciaName ?: "RE")
  }

  private fun refreshPositions() {
    val v = view ?: return
    // setLimit, setCount, setMode, setPosition and setIndex take the status, expiration, tax kind,
    // tag and account-group positions; setIndex waits until groups exist.
    v.setLimit(statusIndex)
    v.setCount(expirationIndex)
    v.setMode(taxKindIndex)
    v.setPosition(tagIndex)
    if (accountGroups.isNotEmpty()) v.setIndex(accountGroupIndex)
  }

  private fun loadSeries() {
    val callback = object : ApiCallbacks.Callback<List<Serie>> {
      override fun onSuccess(response: List<Serie>) {
        series = response
        view?.setSeriesList(series, true)
      }

      override fun onFailure(throwable: Throwable?, apiError: ApiError?) {
        view?.showAlert(getString(R.string.Atencion), errorMessage(throwable, apiError,
          R.string.Accounting_error_loading_series))
      }
    }
    when (kind) {
      // The service's names are the editors' uses: "received" serves estimates, "issued" delivery notes.
      InvoiceKind.Estimate -> SeriesService.fetchReceivedSeries(callback)
      InvoiceKind.DeliveryNote -> SeriesService.fetchIssuedSeries(callback)
      // Issued, Received and a null kind all fall through to fetchSeries.
      InvoiceKind.Amortized -> SeriesService.fetchAmortizedSeries(callback)
      else -> SeriesService.fetchSeries(callback)
    }
  }

  private fun loadAccountGroups() {
    ConfigurationService.listAccountGroupsByType(object : ApiCallbacks.Callback<List<AccountGroup>> {
      override fun onSuccess(response: List<AccountGroup>) {
        // As in the expense filter, a -1 entry at index 0 stands for "any type".
        val accountGroup = AccountGroup()
        accountGroup.setAccountGroup(-1L)
        accountGroup.setAccountNumber("-1")
        accountGroup.setEnabled(true)
        accountGroup.setName(getString(R.string.right_filter_received_income_empty_field))
        // A copy takes the placeholder, so real groups start at position 1.
        val groups = response.toMutableList()
        groups.add(0, accountGroup)
        accountGroups = groups
        view?.let {
          it.setAccountGroups(accountGroups)
          // Reapplies the saved position now that the spinner has entries, covering a position
          // restored before the groups arrived.
          it.setIndex(accountGroupIndex)
        }
      }

      override fun onFailure(throwable: Throwable?, apiError: ApiError?) {
        view?.showAlert(getString(R.string.Atencion), errorMessage(throwable, apiError,
          R.string.error_loading_expense_types))
      }
    })
  }

  /**
   * Prefers the server text, then the throwable message, then the resource; an ApiError with an
   * empty message plus an exception saying "timeout" gives "timeout".
   */
  private fun errorMessage(throwable: Throwable?, apiError: ApiError?, fallback: Int): String = when {
    apiError != null && !TextUtils.isEmpty(apiError.getErrorMessage()) -> apiError.getErrorMessage()
    throwable != null && !TextUtils.isEmpty(throwable.message) -> throwable.message!!
    else -> getString(fallback)
  }

  fun pickIssueDate() {
    val v = view ?: return
    // The picker starts from getTotal, and the chosen date returns through the lambda to
    // setFromDate.
    v.showError(v.getTotal()) { date -> setFromDate(date) }
  }

  fun pickDueDate() {
    val v = view ?: return
    v.showError(v.getLabel()) { date -> setToDate(date) }
  }

  fun setTodayIssueDate() {
    setFromDate(Date())
  }

  fun setTodayDueDate() {
    setToDate(Date())
  }

  private fun setFromDate(date: Date) {
    // The date is cut to the start of its day; dateText gets the API format and fromDateText the
    // local display form.
    val start = DateUtils.startOfDay(date)
    model.dateText = ApiErrors.formatDateTime(start)
    // Only estimate and delivery-note models also keep a millisecond startDate; FilterInvoiceModel
    // has dateText alone.
    when (val m = model) {
      is DetailFilter -> m.startDate = start.time
      is ExpenseActionListener -> m.startDate = start.time
    }
    fromDateText = getApplication().formatLocalDate(start)
    view?.setCustomer(fromDateText)
  }

  private fun setToDate(date: Date) {
    // Also reduced to the start of its day, so endDate, toDateText and the display all show that
    // midnight.
    val end = DateUtils.startOfDay(date)
    model.toDateText = ApiErrors.formatDateTime(end)
    when (val m = model) {
      is DetailFilter -> m.endDate = end.time
      is ExpenseActionListener -> m.endDate = end.time
    }
    toDateText = getApplication().formatLocalDate(end)
    view?.setNotes(toDateText)
  }

  fun clearInvoiceDate() {
    // All three forms of the start date are cleared together so model and display agree.
    model.dateText = null
    when (val m = model) {
      is DetailFilter -> m.startDate = null
      is ExpenseActionListener -> m.startDate = null
    }
    fromDateText = ""
    view?.setCustomer("")
  }

  fun clearDueDate() {
    model.toDateText = null
    when (val m = model) {
      is DetailFilter -> m.endDate = null
      is ExpenseActionListener -> m.endDate = null
    }
    toDateText = ""
    view?.setNotes("")
  }

  /**
   * Opens the series picker; the chosen series comes back through selectSerie.
   */
  fun refreshView() {
    // With no series cached this only starts the fetch and returns.
    if (series.isEmpty()) {
      loadSeries()
      return
    }
    view?.clearList()
  }

  fun selectSerie(serie: Serie) {
    // The id goes into model.total; the name is kept in serieText because no Serie is saved.
    model.total = serie.id
    serieText = serie.name ?: ""
    view?.setSerie(serieText)
    view?.setEditable(true)
  }

  fun clearSerie() {
    model.total = null
    serieText = ""
    view?.setSerie("")
    view?.setEditable(false)
  }

  /**
   * Opens the type picker of the tax chosen in the tax spinner (VAT, retention or RE).
   */
  fun restoreVatDetails() {
    val v = view ?: return
    val user = getApplication().meUser ?: return
    val extra = user.getCompany()?.getExtraInformation() ?: return
    // Any index other than 1 or 2 opens the VAT list. A missing user, company or extra information
    // returns silently, and a missing list opens empty.
    when (taxKindIndex) {
      1 -> v.setRetentions(extra.getRetentionTypes() ?: emptyList(), user.retentionName ?: "")
      2 -> v.setReTypes(extra.getReTypes() ?: emptyList(), user.recargoEquivalenciaName ?: "")
      else -> v.setVatTypes(extra.getVatTypes() ?: emptyList(), user.vatName ?: "")
    }
  }

  fun selectVatType(vatType: VatType) {
    showTypePercent(vatType.percent)
  }

  fun selectRetentionType(retentionType: RetentionType?) {
    showTypePercent(retentionType?.percent)
  }

  fun selectReType(reType: ReType) {
    showTypePercent(reType.percent)
  }

  private fun showTypePercent(percent: Double?) {
    // applyFilter later overwrites this with the parsed getUnit text.
    model.discount = percent
    view?.setSubtitle(percent?.toString() ?: "")
  }

  /**
   * The tax spinner: 0 VAT, 1 retention, 2 RE. Choosing another tax clears the chosen percentage.
   */
  fun selectVatType(name: String, position: Int) {
    // Reselecting the same tax keeps the percentage; moving from 0 to 1 resets it to null.
    if (position != taxKindIndex) {
      taxKindIndex = position
      showTypePercent(null)
    }
  }

  fun selectAccountGroup(accountGroup: AccountGroup, position: Int) {
    accountGroupIndex = position
    val m = model
    if (m is FilterInvoiceModel) {
      // Only FilterInvoiceModel takes the type; the placeholder gives null, and other account
      // numbers must be numeric text for toInt.
      m.expenseType = if (accountGroup.getAccountGroup() != -1L) accountGroup.getAccountNumber().toInt() else null
    }
  }

  /**
   * Position 0 is "all". For estimates and delivery notes the following positions are the status
   * values in their declared order.
   */
  fun selectInvoiceStatus(name: String, position: Int) {
    statusIndex = position
    // Position 0 gives null; position 3 on an estimate stores statusIndex 3 and
    // EstimateStatus.values()[2].
    model.statusIndex = if (position > 0) position else null
    when (val m = model) {
      is DetailFilter -> m.status = if (position > 0) Estimate.EstimateStatus.values()[position - 1].name else null
      is ExpenseActionListener -> m.status = if (position > 0) DeliveryNote.DeliveryNoteStatus.values()[position - 1].name else null
    }
  }

  /**
   * 0 any, 1 expired only, 2 not expired only.
   */
  fun selectExpiration(name: String, position: Int) {
    expirationIndex = position
    val m = model
    if (m is FilterInvoiceModel) {
      // Estimate and delivery-note models keep only the saved position.
      m.expiryStatus = when (position) {
        1 -> true
        2 -> false
        else -> null
      }
    }
  }

  fun selectTag(tag: Tag, position: Int) {
    tagIndex = position
    // The placeholder tag from buildTagList has no id, so choosing it clears the tag.
    model.expenseTag = tag.getId()?.toString()
  }

  /**
   * Reads the text fields into the model and hands it to the list. Amounts that do not parse are
   * left out.
   */
  fun applyFilter() {
    // Text fields are read only here, so edits live only in the view until applyFilter runs.
    val v = view ?: return
    model.number = v.getAddress()
    model.nif = v.getCustomerName()
    model.supplierName = v.getValue()
    model.description = v.getCode()
    model.amountFrom = parseAmount(v.getPhone())
    model.amountTo = parseAmount(v.getStatus())
    model.taxBase = parseAmount(v.getSelectedItem())
    model.taxAmount = parseAmount(v.getName())
    model.grossAmount = parseAmount(v.getQuery())
    model.netAmount = parseAmount(v.getSearchText())
    model.discount = parseAmount(v.getUnit())
    v.showFilter(model)
  }

  private fun parseAmount(s: String?): Double? {
    // Blank or null gives null. A comma decimal works, so " 12,5 " gives 12.5, but "1.234,5"
    // becomes "1.234.5" and gives null.
    if (s == null || TextUtils.isEmpty(s.trim())) return null
    return try {
      java.lang.Double.valueOf(s.trim().replace(',', '.'))
    } catch (e: NumberFormatException) {
      null
    }
  }

  /**
   * Empties the panel and sends an empty filter, so the list goes back to the whole period.
   */
  fun resetFilter() {
    // A fresh model of the current kind drops every filter value at once.
    model = newModel()
    statusIndex = 0
    expirationIndex = 0
    taxKindIndex = 0
    accountGroupIndex = 0
    tagIndex = 0
    fromDateText = ""
    toDateText = ""
    serieText = ""
    tags = buildTagList()
    view?.let {
      fillView(it)
      it.setTags(tags)
      refreshPositions()
      // The empty model is sent at once, while other changes wait for applyFilter.
      it.showFilter(model)
    }
  }

  private fun fillView(v: InvoiceListView) {
    v.setAddress(model.number ?: "")
    v.setReference(model.nif ?: "")
    v.setSubject(model.supplierName ?: "")
    v.setDescription(model.description ?: "")
    // Amounts show through Double.toString, so a stored 12 reappears as "12.0".
    v.setPhone(model.amountFrom?.toString() ?: "")
    v.setAmount(model.amountTo?.toString() ?: "")
    v.setCategory(model.taxBase?.toString() ?: "")
    v.setMessage(model.taxAmount?.toString() ?: "")
    v.setFilter(model.grossAmount?.toString() ?: "")
    v.setColor(model.netAmount?.toString() ?: "")
    v.setSubtitle(model.discount?.toString() ?: "")
    v.setCustomer(fromDateText)
    v.setNotes(toDateText)
    v.setSerie(serieText)
    v.setEditable(serieText.isNotEmpty())
  }

  fun saveState(bundle: Bundle) {
    bundle.putSerializable(kindKey, kind)
    bundle.putSerializable(modelKey, model)
    // restoreState reads these back by index 0 to 4 in this order.
    bundle.putIntArray(positionsKey, intArrayOf(statusIndex, expirationIndex, taxKindIndex, accountGroupIndex, tagIndex))
    bundle.putStringArray(textsKey, arrayOf(fromDateText, toDateText, serieText))
  }

  override fun restoreState(bundle: Bundle?) {
    bundle ?: return
    // Each part is restored only when present, so a bundle without a key leaves that state
    // untouched.
    if (bundle.containsKey(kindKey)) kind = bundle.getSerializable(kindKey) as InvoiceKind?
    if (bundle.containsKey(modelKey)) model = bundle.getSerializable(modelKey) as InvoiceModel
    // Expects the array saveState wrote, with five entries; the texts array below needs three.
    bundle.getIntArray(positionsKey)?.let {
      statusIndex = it[0]
      expirationIndex = it[1]
      taxKindIndex = it[2]
      accountGroupIndex = it[3]
      tagIndex = it[4]
    }
    bundle.getStringArray(textsKey)?.let {
      fromDateText = it[0]
      toDateText = it[1]
      serieText = it[2]
    }
    // Without a view nothing is redrawn; attachView and loadOptions later use serieText and the
    // positions.
    view?.let {
      fillView(it)
      refreshPositions()
    }
  }
}
