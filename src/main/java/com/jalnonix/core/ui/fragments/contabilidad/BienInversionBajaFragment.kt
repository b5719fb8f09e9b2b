/*
 * Collects the data for withdrawing an invoice's investment good and hands each edit to a
 * BienInversionStopPresenter, which drives the screen back through the ConfirmDialogView callbacks
 * below. onCreateView binds the views, gives the presenter this view and the invoice, and wires
 * the series field to setReason, the number field to setObservation and the reason spinner to
 * selectMotivo. Button and date-field clicks only forward to the presenter, while close,
 * dismissDialog and showEmpty end the flow by popping the back stack or notifying the listener.
 * setInvoice has to run before onCreateView, because the invoice is read only once, in
 * initPresenter.
 */
package com.jalnonix.core.ui.fragments.contabilidad

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.Spinner
import app.adapter.WithdrawalReasonAdapter
import app.presenter.BienInversionStopPresenter
import ui.DialogUtils
import app.ui.contract.ConfirmDialogView
import app.ui.fragments.BaseFragment
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.jalnonix.core.api.models.invoices.Invoice
import com.jalnonix.core.api.models.invoices.typegood.BienInversionMotivoBaja
import com.google.android.material.textfield.TextInputEditText
import com.telnenix.jalnonix.alpha.R
import listeners.BienInversionBajaListener
import dialogs.DatePickerDialogFragment

class BienInversionBajaFragment : BaseFragment(), ConfirmDialogView {
    private var listener: BienInversionBajaListener? = null
    private var invoice: Invoice? = null
    /**
     * Created together with the fragment; initPresenter builds a new one only if this field is
     * null, so repeated onCreateView calls on the same instance reuse one presenter.
     */
    private var presenter: BienInversionStopPresenter? = BienInversionStopPresenter()

    @BindView(R.id.spinnerMotivoBaja) lateinit var spinnerMotivoBaja: Spinner
    @BindView(R.id.textInputNumero) lateinit var textInputNumero: TextInputEditText
    @BindView(R.id.textInputSerie) lateinit var textInputSerie: TextInputEditText
    @BindView(R.id.textInputFechaBaja) lateinit var textInputFechaBaja: TextInputEditText
    @BindView(R.id.ll_serie_numero) lateinit var linearLayoutSerieNumero: LinearLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_baja_bien_inversion, container, false)
        ButterKnife.bind(this, root)
        // Runs on every view creation, rebinding the presenter to this fragment and passing the
        // invoice as it stands at that moment.
        initPresenter()
        textInputSerie.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Fires for typing and also for setTitle's setText, so the presenter receives back any
            // value it pushes into the series field.
            override fun afterTextChanged(s: Editable?) {
                presenter?.setReason(s)
            }
        })
        textInputNumero.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                presenter?.setObservation(s)
            }
        })
        // Spinner also reports its initial position once an adapter is set, and changes made
        // through setCount, so selectMotivo can receive positions the user did not pick.
        spinnerMotivoBaja.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, position: Int, l: Long) {
                presenter?.selectMotivo(position)
            }
            override fun onNothingSelected(adapterView: AdapterView<*>?) {}
        }
        return root
    }

    private fun initPresenter() {
        if (presenter == null) presenter = BienInversionStopPresenter()
        // The non-null assertions hold because the line above fills a null field.
        presenter!!.setView(this)
        presenter!!.setInvoice(invoice)
    }

    override fun onResume() {
        super.onResume()
        // presenter is non-null here because onCreateView already ran initPresenter.
        presenter!!.showStopTitle()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        presenter?.saveState(outState)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Runs after onCreateView, so restored values reach a presenter that already has this
        // view; on a first creation savedInstanceState is null and is passed through as is.
        presenter?.restoreState(savedInstanceState)
    }

    fun setListener(listener: BienInversionBajaListener?) {
        this.listener = listener
    }

    /**
     * Only stores the value; it reaches the presenter at the next initPresenter, so a call after
     * the view exists has no effect until the view is created again.
     */
    fun setInvoice(invoice: Invoice?) {
        this.invoice = invoice
    }

    @OnClick(R.id.button_cancelar)
    fun onClickCancelar() {
        presenter?.close()
    }

    @OnClick(R.id.button_aceptar)
    fun onClickAceptar() {
        presenter?.confirmStop()
    }

    @OnClick(R.id.button_today)
    fun onClickFechaBajaHoy() {
        presenter?.setToday()
    }

    @OnClick(R.id.textInputFechaBaja)
    fun onClickFechaBaja() {
        presenter?.pickDate()
    }

    override fun setDescription(title: String) {
        actionBar?.setTitle(title)
    }

    override fun close() {
        // Pops only while isActive is true; otherwise the call does nothing.
        if (isActive) parentFragmentManager.popBackStack()
    }

    override fun dismissDialog() {
        // With no listener set, this call and showEmpty below do nothing.
        if (listener != null) listener!!.onDismissed()
    }

    override fun showEmpty() {
        if (listener != null) listener!!.onEmpty()
    }

    /**
     * Returns the current text of the date field.
     */
    override fun getReason(): String = textInputFechaBaja.text.toString()

    override fun setTitle(motivoBaja: String) {
        textInputSerie.setText(motivoBaja)
    }

    override fun setSubtitle(motivoBajaInfo: String) {
        textInputNumero.setText(motivoBajaInfo)
    }

    override fun setMessage(fechaBaja: String) {
        textInputFechaBaja.setText(fechaBaja)
    }

    // Shows or hides the series/number fields
    override fun setConfirmEnabled(enabled: Boolean) {
        if (enabled) linearLayoutSerieNumero.visibility = View.VISIBLE
        else linearLayoutSerieNumero.visibility = View.GONE
    }

    override fun showDialog(title: String, message: String, textoAceptar: String, listener: DialogInterface.OnClickListener?, textoCancelar: String) {
        DialogUtils.showConfirmDialog(getActivity(), title, message, textoAceptar, listener, textoCancelar, null)
    }

    override fun showDatePicker(selectedDate: String, listener: DatePickerDialogFragment.DatePickerListener) {
        // Each call creates a new picker, hands it selectedDate and listener through setup, and
        // shows it under the tag "datePicker" on the activity's fragment manager.
        val datePicker = DatePickerDialogFragment()
        datePicker.setup(selectedDate, listener)
        datePicker.show(requireActivity().getSupportFragmentManager(), "datePicker")
    }

    override fun setReasons(motivosBaja: List<BienInversionMotivoBaja>) {
        // The adapter is built only on the first call; later calls, even with a different list,
        // leave the spinner showing the first list.
        if (spinnerMotivoBaja.adapter == null) spinnerMotivoBaja.adapter = WithdrawalReasonAdapter(requireContext(), motivosBaja)
    }

    override fun setCount(selection: Int) {
        spinnerMotivoBaja.setSelection(selection)
    }

    companion object {
        @JvmStatic
        fun newInstance(listener: BienInversionBajaListener, invoice: Invoice): BienInversionBajaFragment {
            // Sets listener and invoice before the fragment gets a view, the order initPresenter
            // needs.
            return BienInversionBajaFragment().apply {
                setListener(listener)
                setInvoice(invoice)
            }
        }
    }
}
