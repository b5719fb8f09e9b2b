package app.presenter

import android.os.Bundle
import android.text.TextUtils
import app.api2.ApiCallbacks
import app.api2.ConfigurationService
import app.ui.contract.InvoiceFormView
import com.jalnonix.core.JalnonixApplication
import com.jalnonix.core.api.models.ApiError
import com.jalnonix.core.api.models.invoices.classes.AccountGroup
import com.jalnonix.core.api.models.tags.Tag
import com.telnenix.jalnonix.alpha.R
import models.FilterExpenseModel
import models.FilterTemporallyExpenseModel
import network.ApiErrors
import app.support.DateUtils
import java.util.Date

/**
 * Holds two models: filterModel keeps the parsed values sent to the view through showTaxes, and
 * tempFilterModel keeps the raw field text, date labels and spinner indexes so the form can be
 * refilled after a state restore.
 */
class ExpenseFilterPresenter : TagListPresenter<InvoiceFormView>() {
  private val filterModelKey = "KEY_BUNDLE_FILTER_MODEL"
  private val tempFilterModelKey = "KEY_BUNDLE_FILTER_TEMP_MODEL"

  /**
   * Set when a temp model is restored and consumed by refreshView, so the fields are refilled only
   * after the account groups and tags lists are on the view and the stored indexes point into
   * them.
   */
  private var pendingRestore: Boolean = false
  private var filterModel: FilterExpenseModel = FilterExpenseModel()
  private var tempFilterModel = FilterTemporallyExpenseModel()
  private var accountGroups: List<AccountGroup> = emptyList()

  /**
   * hasAccountGroups
   * @return booleano indicando si existen o no elementos para el filtro
   */
  private val hasAccountGroups: Boolean
    get() = accountGroups.isNotEmpty()

  fun loadAccountGroupsIfNeeded() {
    view?.let {
      if (!hasAccountGroups) {
        view?.showProgress()
      }
    }

    if (accountGroups.isEmpty()) {
      loadAccountGroups()
    }
  }

  /**
   * fillViewFromTempModel
   * mediante este metodo se carga la vista con los datos almacenados
   * en el modelo temporal para el filtro aplicado en facturas gastos
   */
  private fun fillViewFromTempModel() {
    view ?: return
    view?.setAddress(tempFilterModel.number ?: "")
    view?.setDescription(tempFilterModel.supplierOrganizationName ?: "")
    view?.setReference(tempFilterModel.nif ?: "")
    view?.setPaymentMethod(tempFilterModel.concept ?: "")
    view?.setTitle(tempFilterModel.amountFrom ?: "")
    view?.setSeries(tempFilterModel.amountTo ?: "")
    view?.setCustomer(tempFilterModel.fromDateText ?: "")
    view?.setNotes(tempFilterModel.toDateText ?: "")
    view?.setType(tempFilterModel.expenseTypeIndex ?: 0)
    view?.setPosition(tempFilterModel.tagIndex ?: 0)
  }

  /**
   * loadAccountGroups
   * metodo a través del cual se obtiene la lista de cuentas a través de la llamada al servicio de la api
   * configurationService que se usará en el filtro siendo agregada al principio de dicha lista un elemento
   * con valor -1 para el caso de querer filtrar por valor vacio
   */
  private fun loadAccountGroups() {
    ConfigurationService.listAccountGroupsByType(object : ApiCallbacks.Callback<List<AccountGroup>> {
      override fun onSuccess(response: List<AccountGroup>) {
        // The placeholder is inserted at index 0, so each spinner index is one more than the
        // position in the server list.
        accountGroups = addEmptyGroup(response)
        refreshView()
      }

      override fun onFailure(throwable: Throwable?, apiError: ApiError?) {
        view?.hideProgress()
        val message = when {
          throwable != null && !TextUtils.isEmpty(throwable.message) -> throwable.message
          apiError != null && !TextUtils.isEmpty(apiError.getErrorMessage()) -> apiError.getErrorMessage()
          else -> getString(R.string.error_loading_expense_types)
        }
        view?.showAlert(getString(R.string.Atencion), message!!)
      }

      private fun addEmptyGroup(list: List<AccountGroup>): List<AccountGroup> {
        val accountGroup = AccountGroup()
        // The -1 group id marks the "empty" entry; onAccountGroupSelected checks it to clear
        // expenseType instead of parsing the account number.
        accountGroup.setAccountGroup(-1L)
        accountGroup.setAccountNumber("-1")
        accountGroup.setEnabled(true)
        accountGroup.setName(getString(R.string.right_filter_received_income_empty_field))

        val newGroups = list.toMutableList()
        newGroups.add(0, accountGroup)

        return newGroups
      }
    })
  }

  private fun clearView() {
    view ?: return

    view?.setAddress("")
    view?.setDescription("")
    view?.setReference("")
    view?.setReference("")
    view?.setPaymentMethod("")
    view?.setTitle("")
    view?.setSeries("")
    view?.setCustomer("")
    view?.setNotes("")
    view?.setType(0)
    view?.setPosition(0)
  }

  private fun resetFilterModel() {
    filterModel = FilterExpenseModel()
    tempFilterModel = FilterTemporallyExpenseModel()
  }

  private fun readViewIntoFilterModel() {
    view ?: return

    filterModel.number = view?.getDate()
    filterModel.supplierName = view?.getSerie()
    filterModel.nif = view?.getCustomerName()
    filterModel.concept = view?.getNumber()

    val taxId = view?.getTaxId()?.replace(',', '.')
    // Amounts are parsed only when isValidAmount passes; otherwise the amount does not filter.
    // For example, "12,5" becomes 12.5, while "" or "-" clears it.
    filterModel.amountFrom = if (isValidAmount(taxId)) java.lang.Double.valueOf(taxId) else null

    val currency = view?.getCurrency()?.replace(',', '.')
    filterModel.amountTo = if (isValidAmount(currency)) java.lang.Double.valueOf(currency) else null
  }

  private fun readViewIntoTempModel() {
    view ?: return

    tempFilterModel.number = view?.getDate()
    tempFilterModel.supplierOrganizationName = view?.getSerie()
    tempFilterModel.nif = view?.getCustomerName()
    tempFilterModel.concept = view?.getNumber()
    tempFilterModel.amountFrom = view?.getTaxId()
    tempFilterModel.amountTo = view?.getCurrency()
  }

  /**
   * Rejects empty text and a lone "-" or ".", which are partial inputs that Double.valueOf would
   * throw on.
   */
  private fun isValidAmount(s: String?): Boolean {
    return !TextUtils.isEmpty(s) && s != "-" && s != "."
  }

  /**
   * applyFilter
   * aplica el filtro existente leyendo los campos de la vista y enviando el modelo del filtro a la vista
   */
  fun applyFilter() {
    view ?: return
    if (isReadOnly) return

    readViewIntoFilterModel()

    view?.showTaxes(filterModel)
  }

  /**
   * clearFilter
   * mediante dicho metodo se resetea el filtro en el Presenter, limpia los datos de los campos de la vista
   * y envía el filtro vacío a la vista
   */
  fun clearFilter() {
    // The models are reset before the filter is sent, so the view always receives a fresh empty
    // filter and a restore refills no cleared date or choice.
    resetFilterModel()
    clearView()
    view?.showTaxes(filterModel)
  }

  /**
   * pickStartDate
   * selector de fecha inicial para el filtro
   */
  fun pickStartDate() {
    view ?: return
    view?.showError(view!!.getTotal(), { date ->
      val start = DateUtils.startOfDay(date)
      val formatted = ApiErrors.formatDateTime(start)
      val formattedDate = application.formatLocalDate(start)
      // Each date is stored twice: in API format in filterModel and as local display text in
      // tempFilterModel for restoring the field.
      filterModel.dateText = formatted
      tempFilterModel.fromDateText = formattedDate
      view?.setCustomer(formattedDate)
    })
  }

  /**
   * pickEndDate
   * selector de fecha final para el filtro
   */
  fun pickEndDate() {
    view ?: return
    view?.showError(view!!.getLabel(), { date ->
      val end = DateUtils.startOfDay(date)
      val formatted = ApiErrors.formatDateTime(end)
      val formattedDate = application.formatLocalDate(end)
      filterModel.toDateText = formatted
      tempFilterModel.toDateText = formattedDate
      view?.setNotes(formattedDate)
    })
  }

  /**
   * clearStartDate e clearEndDate
   * metodos a los cuales se acude para volver a dejar los campos sin describir
   */
  fun clearStartDate() {
    filterModel.dateText = null
    tempFilterModel.fromDateText = null
    view?.setCustomer("")
  }

  fun clearEndDate() {
    filterModel.toDateText = null
    tempFilterModel.toDateText = null
    view?.setNotes("")
  }

  /**
   * setStartDateToToday
   * metodo para poner la fecha actual como fecha inicial en los campos de filtrado
   */
  fun setStartDateToToday() {
    val start = DateUtils.startOfDay(Date())
    val formatted = ApiErrors.formatDateTime(start)
    val formattedDate = application.formatLocalDate(start)
    filterModel.dateText = formatted
    tempFilterModel.fromDateText = formattedDate
    view?.setCustomer(formattedDate)
  }

  /**
   * setEndDateToToday
   * metodo para poner la fecha actual como fecha final en los campos de filtrado
   */
  fun setEndDateToToday() {
    val end = DateUtils.startOfDay(Date())
    val formatted = ApiErrors.formatDateTime(end)
    val formattedDate = application.formatLocalDate(end)
    filterModel.toDateText = formatted
    tempFilterModel.toDateText = formattedDate
    view?.setNotes(formattedDate)
  }

  /**
   * refreshView
   * actualiza la vista
   */
  fun refreshView() {
    // Nothing is pushed to the view until account groups are loaded, because the restored indexes
    // depend on those lists.
    if (hasAccountGroups) {
      view?.let {
        it.setAccountGroups(accountGroups)
        it.setTags(tags.toMutableList())

        if (pendingRestore) {
          pendingRestore = false
          fillViewFromTempModel()
        }

        it.hideProgress()
      }
    }
  }

  fun onAccountGroupSelected(typeSelected: AccountGroup, i: Int) {
    // The index is always stored so a restore can reselect the spinner. expenseType is null for
    // the -1 entry and is otherwise the account number parsed as an Int.
    tempFilterModel.expenseTypeIndex = i
    if (typeSelected.getAccountGroup() != -1L) {
      filterModel.expenseType = typeSelected.getAccountNumber().toInt()
    } else {
      filterModel.expenseType = null
    }
  }

  fun onTagSelected(tag: Tag, i: Int) {
    tempFilterModel.tagIndex = i
    // The placeholder tag from buildTagList has no id, so choosing it clears tagId.
    if (tag.getId() == null) {
      filterModel.tagId = null
    } else {
      filterModel.tagId = tag.getId()
    }
  }

  fun resetTags() {
    tags = buildTagList()
    view?.setTags(tags.toMutableList())
  }

  fun onSaveInstanceState(bundle: Bundle?) {
    bundle?.let { b ->
      b.putSerializable(filterModelKey, filterModel)
      // The temp model is refreshed from the current fields just before saving, so typed text that
      // was never applied survives. Dates and indexes are already kept by their handlers.
      readViewIntoTempModel()
      b.putSerializable(tempFilterModelKey, tempFilterModel)
    }
  }

  fun onRestoreInstanceState(bundle: Bundle?) {
    bundle?.let { b ->
      if (b.containsKey(filterModelKey)) {
        filterModel = b.getSerializable(filterModelKey) as FilterExpenseModel
      }

      if (b.containsKey(tempFilterModelKey)) {
        tempFilterModel = b.getSerializable(tempFilterModelKey) as FilterTemporallyExpenseModel
        // Filling is deferred. If account groups are already loaded, no load is started here, and
        // the fill waits for the next refreshView call.
        pendingRestore = true
        loadAccountGroupsIfNeeded()
      }
    }
  }

  fun attachView(view: InvoiceFormView) {
    setView(view)
    // The hint shows the company fiscal region's identifier name and falls back to "Nif" when it
    // is null.
    val nif = JalnonixApplication.getInstance().meUser.getCompany().getFiscalRegion().getCompanyIdentifierName() ?: "Nif"
    view.setDueDate(getFormattedString(R.string.right_filter_hint_invoice_nif, nif))
  }

  private val isReadOnly: Boolean
    get() = false
}
