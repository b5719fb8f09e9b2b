/*
 * Drives a confirmation dialog that stops an investment good on an invoice, holding the invoice, a
 * cached list of write-off reasons and an InvoiceCancellation form filled from user input.
 * showStopTitle starts loadData, which fetches the reasons from ConfigurationService when none are
 * cached, and refreshView pushes the form's values to the view only once reasons exist. The date,
 * reason and two text setters fill the form. confirmStop may first show a VAT warning for Spanish
 * fiscal regions, and submitStop then sends the request through InvoiceApi. saveState and
 * restoreState carry the form and invoice through a Bundle.
 */
package app.presenter

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import app.api2.ApiCallbacks
import app.api2.ConfigurationService
import app.api2.InvoiceApi
import app.ui.contract.ConfirmDialogView
import com.jalnonix.core.JalnonixApplication
import com.jalnonix.core.api.models.ApiError
import com.jalnonix.core.api.models.invoices.Invoice
import com.jalnonix.core.api.models.invoices.typegood.BienInversionMotivoBaja
import com.jalnonix.core.api.models.invoices.typegood.BienInversionStopRequest
import com.telnenix.jalnonix.alpha.R
import models.InvoiceCancellation
import network.DateParser
import app.support.DateUtils
import java.util.Date

class BienInversionStopPresenter : BaseController<ConfirmDialogView>() {

    /**
     * Bundle keys; restoreState reads only the keys that are present, so a bundle without them
     * leaves the current form and invoice as they are.
     */
    private val tempModelKey = "KEY_BUNDLE_TEMP_MODEL"
    private val invoiceKey  = "KEY_INVOICE"

    private var invoice: Invoice? = null
    /**
     * saveState does not write this list, so it stays empty until loadMotivos succeeds or
     * setMotivos is called; refreshView does nothing while it is empty.
     */
    private var motivos: List<BienInversionMotivoBaja> = emptyList()
    /**
     * Pending stop request; submitStop reads its date, reason, series and number.
     */
    private var form = InvoiceCancellation()

    fun setInvoice(v: Invoice?) { invoice = v }
    fun setMotivos(t: List<BienInversionMotivoBaja>) { motivos = t }

    fun saveState(bundle: Bundle) {
        bundle.putSerializable(tempModelKey, form)
        bundle.putSerializable(invoiceKey, invoice)
    }

    override fun restoreState(bundle: Bundle?) {
        bundle?.let {
            // The casts expect the same types saveState wrote; any other type under these keys
            // throws ClassCastException.
            if (it.containsKey(tempModelKey)) form = it.getSerializable(tempModelKey) as InvoiceCancellation
            if (it.containsKey(invoiceKey)) invoice = it.getSerializable(invoiceKey) as Invoice
        }
    }

    private fun hasMotivos(): Boolean = motivos.isNotEmpty()

    private fun loadMotivos() {
        ConfigurationService.listWriteOffReasons(object : ApiCallbacks.Callback<List<BienInversionMotivoBaja>> {
            override fun onSuccess(response: List<BienInversionMotivoBaja>) {
                // Refreshing right after storing fills the view as soon as reasons arrive; an
                // empty response makes refreshView return early.
                setMotivos(response); refreshView()
            }
            override fun onFailure(e: Throwable, e1: ApiError?) {
                view?.run {
                    hideProgress()
                    // Uses the server's errorMessage when it is non-empty; otherwise it shows the
                    // throwable's message and cause on two lines, with trimIndent removing the
                    // literal's indentation.
                    val message = if (e1 != null && !TextUtils.isEmpty(e1.errorMessage)) e1.errorMessage
                    else """
                        ${e.message}
                        ${e.cause}
                        """.trimIndent()
                    showAlert(getString(R.string.Atencion), message)
                }
            }
        })
    }

    /**
     * On a first load the list is still empty, so this refreshView returns at once and the success
     * callback fills the view later; with cached reasons the view is filled immediately.
     */
    private fun loadData() { if (motivos.isEmpty()) loadMotivos(); refreshView() }

    private fun refreshView() {
        // Without reasons the progress indicator stays visible, because hideProgress is only
        // reached past this check.
        if (!hasMotivos()) return
        view?.run {
            hideProgress()
            setReasons(motivos)
            setMessage(form.dateText)
            setCount(form.reasonIndex)
            setTitle(form.series)
            setSubtitle(form.number)
        }
    }

    /**
     * Stores the value returned by DateUtils.startOfDay and its local formatted text, then shows
     * that text; setToday repeats the same steps for the current time.
     */
    private fun onDateSelected(date: Date) {
        val safe = DateUtils.startOfDay(date)
        val text = getApplication().formatLocalDate(safe)
        form.date = safe
        form.dateText = text
        view?.setMessage(text)
    }

    fun setToday() {
        val today = DateUtils.startOfDay(Date())
        val text = getApplication().formatLocalDate(today)
        form.date = today
        form.dateText = text
        view?.setMessage(text)
    }

    fun selectMotivo(i: Int) {
        // An out-of-range index leaves form.reason and the confirm button unchanged.
        if (i >= 0 && i < motivos.size) {
            form.reason = motivos[i]
            // Only a sale transmission enables the confirmation
            view?.let { v -> v.setConfirmEnabled(form.reason!!.value == "SaleTransmission") }
        }
        // Recorded even when out of range; refreshView passes it to setCount.
        form.reasonIndex = i
    }

    fun showStopTitle() {
        view?.setDescription(getString(R.string.bien_inversion_stop_title))
        loadData()
    }

    fun setObservation(editable: Editable?) {
        // A null Editable leaves form.number unchanged; setReason does the same for form.series.
        if (editable == null) return
        form.number = editable.toString()
    }

    fun setReason(editable: Editable?) {
        if (editable == null) return
        form.series = editable.toString()
    }

    /**
     * Requires invoice and form.reason to be set; the !! operators throw NullPointerException
     * otherwise.
     */
    fun submitStop() {
        view?.run {
            showProgress()

            val fecha = DateParser.formatDate(form.date)
            // The invoice's period is passed first and its id second to stopInversionGood.
            val idFactura = invoice!!.period
            val id = invoice!!.id
            val valor = form.reason!!.value
            val dato1 = form.series
            val dato2 = form.number

            InvoiceApi.stopInversionGood(idFactura, id, BienInversionStopRequest(fecha, valor, dato1, dato2),
                object : ApiCallbacks.Callback<Boolean> {
                    override fun onSuccess(response: Boolean) = onStopResult(response)
                    override fun onFailure(e: Throwable, e1: ApiError?) {
                        view?.let { v ->
                            v.hideProgress()
                            val message = if (e1 != null && !TextUtils.isEmpty(e1.errorMessage)) e1.errorMessage
                            else """
                        ${e.message}
                        ${e.cause}
                        """.trimIndent()
                            v.showAlert(getString(R.string.Atencion), message)
                        }
                    }

                    private fun onStopResult(isFuture: Boolean) {
                        view?.let {
                            it.hideProgress()
                            // true shows the empty state and false dismisses the dialog; close
                            // runs in both cases.
                            if (isFuture) it.showEmpty() else it.dismissDialog()
                            it.close()
                        }
                    }
                })
        }
    }

    fun confirmStop() {
        val fiscalRegion = JalnonixApplication.getInstance().currentCompany.fiscalRegion

        // Spanish regions only submit when Accept is tapped in the warning dialog; every other
        // region submits at once.
        if (fiscalRegion.isFiscalRegionEspaña) {
            // meUser!! throws when no user is loaded; a null vatName falls back to "IVA".
            val vatName = (getApplication().meUser!!.vatName) ?: "IVA"
            // The peninsula message fills vatName into two placeholders, and the other Spanish
            // message fills it into three.
            val contenidoDialogo = if (fiscalRegion.isFiscalRegionEspañaPeninsula) {
                getFormattedString(R.string.bien_inversion_baja_message_region_fiscal_espana,
                    vatName, vatName)
            } else {
                getFormattedString(R.string.bien_inversion_baja_message_region_fiscal_not_espana,
                    vatName, vatName, vatName)
            }

            view?.showDialog(getString(R.string.Atencion),
                contenidoDialogo, getString(R.string.Aceptar),
                DialogInterface.OnClickListener { _, _ -> submitStop() },
                getString(R.string.Cancelar)
            )
        } else {
            submitStop()
        }
    }

    fun close() { view?.close() }

    fun pickDate() {
        val v = view ?: return
        // The picker is seeded with the view's getReason() value, and the chosen date goes through
        // onDateSelected.
        v.showDatePicker(v.getReason()) { date -> onDateSelected(date) }
    }
}
