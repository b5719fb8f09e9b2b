/*
 * Drives a filter side panel for invoice-style lists: it binds the layout's inputs with
 * ButterKnife and hands them to a FilterInvoicePresenter, which reads and fills them through the
 * InvoiceListView setters and getters. Taps, end icons and spinner selections go to the presenter.
 * The finished filter comes back through showFilter and goes to the FilterListener. The presenter
 * is created once, in onCreateView, from filterState, which must be set first, either by
 * newInstance or from the saved Bundle. Both filterState and the presenter's own state go into the
 * instance state and are read back on recreation.
 */
package com.jalnonix.core.ui.fragments

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.jalnonix.core.JalnonixApplication
import com.jalnonix.core.adapters.RecargoEquivalenciaListAdapter
import com.jalnonix.core.adapters.VatListAdapter
import com.jalnonix.core.api.models.configuration.Serie
import com.jalnonix.core.api.models.invoices.classes.AccountGroup
import com.jalnonix.core.api.models.tags.Tag
import com.jalnonix.core.api.models.user.ReType
import com.jalnonix.core.api.models.user.RetentionType
import com.jalnonix.core.api.models.user.VatType
import com.google.android.material.textfield.TextInputLayout
import com.telnenix.jalnonix.alpha.R
import app.adapter.AccountGroupAdapter
import app.adapter.RetentionTypeAdapter
import app.adapter.SerieAdapter
import app.adapter.StringSpinnerAdapter
import app.adapter.TagAdapter2
import base.BaseFragment
import app.ui.contract.InvoiceListView
import dialogs.DatePickerDialogFragment
import listeners.FilterListener
import models.DetailFilter
import models.ExpenseActionListener
import models.FilterInvoiceModel
import models.InvoiceKind
import models.InvoiceModel
import app.presenter.FilterInvoicePresenter

class RightFilterInvoiceEstimatesDeliveryNotesListFragment : BaseFragment(), InvoiceListView, AdapterView.OnItemSelectedListener {

    @BindView(R.id.textInputLayoutFechaDesde) lateinit var textInputLayoutFechaDesde: TextInputLayout
    @BindView(R.id.textInputLayoutFechaHasta) lateinit var textInputLayoutFechaHasta: TextInputLayout
    @BindView(R.id.textInputLayoutNif) lateinit var textInputLayoutNif: TextInputLayout
    @BindView(R.id.textInputLayoutCustomer) lateinit var textInputLayoutCustomer: TextInputLayout
    @BindView(R.id.textInputLayoutNumero) lateinit var textInputLayoutNumero: TextInputLayout
    @BindView(R.id.textInputLayoutSerie) lateinit var textInputLayoutSerie: TextInputLayout
    @BindView(R.id.spinnerStatus) lateinit var spinnerStatus: Spinner
    @BindView(R.id.spinnerImpuesto) lateinit var spinnerImpuesto: Spinner
    @BindView(R.id.textInputLayoutTotalFrom) lateinit var textInputLayoutTotalFrom: TextInputLayout
    @BindView(R.id.textInputLayoutTotalTo) lateinit var textInputLayoutTotalTo: TextInputLayout
    @BindView(R.id.spinnerIncomeType) lateinit var spinnerIncomeType: Spinner
    @BindView(R.id.textInputLayoutBaseFrom) lateinit var textInputLayoutBaseFrom: TextInputLayout
    @BindView(R.id.textInputLayoutBaseTo) lateinit var textInputLayoutBaseTo: TextInputLayout
    @BindView(R.id.textInputLayoutNotes) lateinit var textInputLayoutNotes: TextInputLayout
    @BindView(R.id.spinnerTags) lateinit var spinnerTags: Spinner
    @BindView(R.id.spinnerExpirationDate) lateinit var spinnerExpirationDate: Spinner
    @BindView(R.id.textInputLayoutTotalVATFrom) lateinit var textInputLayoutTotalVATFrom: TextInputLayout
    @BindView(R.id.textInputLayoutTotalVATTo) lateinit var textInputLayoutTotalVATTo: TextInputLayout
    @BindView(R.id.textInputLayoutPorcentajeTipo) lateinit var textInputLayoutPorcentajeTipo: TextInputLayout
    @BindView(R.id.linearLayoutTax) lateinit var linearLayoutTax: LinearLayout
    @BindView(R.id.linearLayoutFecha) lateinit var linearLayoutFecha: LinearLayout
    @BindView(R.id.linearLayoutSerie) lateinit var linearLayoutSerie: LinearLayout
    @BindView(R.id.textViewVencimientoTitle) lateinit var textViewVencimientoTitle: TextView
    @BindView(R.id.dividerVencimiento) lateinit var dividerVencimiento: View
    @BindView(R.id.dividerFecha) lateinit var dividerFecha: View
    @BindView(R.id.dividerSerie) lateinit var dividerSerie: View
    @BindView(R.id.textViewTitleFecha) lateinit var textViewTitleFecha: TextView
    @BindView(R.id.textViewTipoIngreso) lateinit var textViewTipoIngreso: TextView
    @BindView(R.id.dividerTipoIngreso) lateinit var dividerTipoIngreso: View

    /**
     * Built by setSeriesList and shown only by clearList, which does nothing while this is null.
     */
    private var serieAdapter: SerieAdapter? = null

    /**
     * The spinner adapters are cached so that a setter called again reuses them instead of
     * building new ones.
     */
    private var statusAdapter: StringSpinnerAdapter? = null
    private var expirationAdapter: StringSpinnerAdapter? = null
    private var incomeTypeAdapter: AccountGroupAdapter? = null
    private var taxAdapter: StringSpinnerAdapter? = null

    /**
     * Passed to the presenter only once, in initPresenter, so changing it later has no effect on
     * filtering.
     */
    private var filterState: InvoiceKind? = null
    private var listener: FilterListener? = null

    private var presenter: FilterInvoicePresenter? = null
    /**
     * Holds the inflated layout for the fragment's lifetime, so the bindings and click listeners
     * set in onCreateView stay valid when the view is requested again.
     */
    private var rootView: View? = null

    /**
     * This runs after onCreateView, so initPresenter has already set the presenter. The Bundle is
     * null on a first launch, and restoreState receives it as it is.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        presenter?.restoreState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // The key is read back in onCreateView. A null filterState is stored as null and comes
        // back as null.
        outState.putSerializable(KEY_FILTER_STATE, filterState)
        presenter?.saveState(outState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view is inflated once and reused
        if (rootView != null) {
            return rootView
        }

        val view = inflater.inflate(R.layout.fragment_right_filter_invoice_estimate_delivery, container, false)
        rootView = view

        // Binding happens only on the first inflation. Reusing rootView skips it, because the
        // @BindView fields already point into that view.
        ButterKnife.bind(this, view!!)

        // The end icons clear single values. This one clears the invoice date, the next the due
        // date, and the third the selected serie.
        textInputLayoutFechaDesde.setEndIconOnClickListener { presenter?.clearInvoiceDate() }
        textInputLayoutFechaHasta.setEndIconOnClickListener { presenter?.clearDueDate() }
        textInputLayoutSerie.setEndIconOnClickListener { presenter?.clearSerie() }

        // This must run before initPresenter, which reads filterState. If the key is missing, the
        // cast yields null. With no saved state, the value set by newInstance stays.
        savedInstanceState?.let { filterState = it.getSerializable(KEY_FILTER_STATE) as InvoiceKind? }
        initPresenter()

        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is detached here and not when the view is destroyed, because rootView and
        // its bindings outlive the view and are reused.
        presenter?.detachView()
    }

    override fun onStart() {
        super.onStart()
        presenter?.onStart()
    }

    /**
     * The presenter is created once per fragment instance. filterState must already be set, as
     * newInstance does or onCreateView does from the saved state, because it is read only here.
     */
    private fun initPresenter() {
        if (presenter == null) {
            presenter = FilterInvoicePresenter()
            presenter!!.setInvoiceType(filterState)
            presenter!!.attachView(this)
        }
    }

    @OnClick(R.id.textViewAplicarFiltros)
    fun onClickAplicarFiltros() {
        presenter?.applyFilter()
    }

    override fun onFilterOpened() {
        presenter?.loadOptions()
    }

    @OnClick(R.id.textViewFechaDesde)
    fun onClickFechaDesde() {
        presenter?.pickIssueDate()
    }

    @OnClick(R.id.textViewFechaDesdeImageView)
    fun onClickFechaDesdeImageView() {
        presenter?.setTodayIssueDate()
    }


    @OnClick(R.id.textViewFechaHasta)
    fun onClickFechaHasta() {
        presenter?.pickDueDate()
    }

    @OnClick(R.id.textViewFechaHastaImageView)
    fun onClickFechaHastaImageView() {
        presenter?.setTodayDueDate()
    }

    @OnClick(R.id.textViewSerie)
    fun onClickSerie() {
        // The serie field opens nothing by itself. It only calls refreshView, and the serie list
        // dialog is built in clearList.
        presenter?.refreshView()
    }

    @OnClick(R.id.textViewBorrarFiltros)
    fun onClickDeleteFiltros() {
        presenter?.resetFilter()
    }

    @OnClick(R.id.textViewContengaTipo)
    fun onClickContengaTipo() {
        presenter?.restoreVatDetails()
    }

    override fun onResume() {
        super.onResume()

        presenter?.onResume()
    }

    /**
     * Each setter below writes into one bound widget, and most getters read one back. Pairs that
     * share a field include setAddress/getAddress (Numero), setCustomer/getTotal (FechaDesde),
     * setNotes/getLabel (FechaHasta), setReference/getCustomerName (Nif), setSubject/getValue
     * (Customer), and setMessage/getName (BaseTo). The editText!! accesses throw if a
     * TextInputLayout has no EditText child.
     */
    override fun setAddress(description: String) {
        textInputLayoutNumero.editText!!.setText(description)
    }

    override fun setCode(hint: String) {
        textViewTipoIngreso.text = hint
    }

    /**
     * The serie end icon is the clear control set in onCreateView, so a false value hides the only
     * way to clear the serie here.
     */
    override fun setEditable(editable: Boolean) {
        textInputLayoutSerie.isEndIconVisible = editable
    }

    /**
     * Sets the expiration spinner's position. Spinner.setSelection may also fire onItemSelected,
     * which sends the value on to the presenter.
     */
    override fun setCount(selectionCount: Int) {
        spinnerExpirationDate.setSelection(selectionCount)
    }

    override fun setSubtitle(description: String) {
        textInputLayoutPorcentajeTipo.editText!!.setText(description)
    }

    override fun setLimit(selectionLimit: Int) {
        spinnerStatus.setSelection(selectionLimit)
    }

    override fun setNotes(dateAsString: String) {
        textInputLayoutFechaHasta.editText!!.setText(dateAsString)
    }

    override fun setMode(selectionMode: Int) {
        spinnerImpuesto.setSelection(selectionMode)
    }

    override fun setCustomer(dateAsString: String) {
        textInputLayoutFechaDesde.editText!!.setText(dateAsString)
    }

    override fun setMessage(text: String) {
        textInputLayoutBaseTo.editText!!.setText(text)
    }

    override fun setReference(text: String) {
        textInputLayoutNif.editText!!.setText(text)
    }

    override fun setPosition(position: Int) {
        spinnerTags.setSelection(position)
    }

    override fun setSerie(description: String) {
        textInputLayoutSerie.editText!!.setText(description)
    }

    /**
     * GONE removes the title, row and divider from the layout, so the sections below move up.
     * INVISIBLE would keep their space.
     */
    override fun setSelected(selected: Boolean) {
        if (selected) {
            textViewTitleFecha.visibility = View.VISIBLE
            linearLayoutFecha.visibility = View.VISIBLE
            dividerFecha.visibility = View.VISIBLE
        } else {
            textViewTitleFecha.visibility = View.GONE
            linearLayoutFecha.visibility = View.GONE
            dividerFecha.visibility = View.GONE
        }
    }

    /**
     * A new adapter is built only when none exists or the current one is empty. Once it holds
     * items, later lists passed here are ignored.
     */
    override fun setSeriesList(availableSeries: List<Serie>, onlyValid: Boolean) {
        if (serieAdapter == null || serieAdapter!!.isEmpty) {
            serieAdapter = SerieAdapter(context, availableSeries, true, onlyValid)
        }
    }

    override fun setChecked(checked: Boolean) {
        if (checked) {
            linearLayoutSerie.visibility = View.VISIBLE
            dividerSerie.visibility = View.VISIBLE
        } else {
            linearLayoutSerie.visibility = View.GONE
            dividerSerie.visibility = View.GONE
        }
    }

    /**
     * This changes only the hint of the Nif field, not its text, which setReference writes.
     */
    override fun setDueDate(hint: String) {
        textInputLayoutNif.hint = hint
    }

    override fun setIndex(selectionIndex: Int) {
        spinnerIncomeType.setSelection(selectionIndex)
    }

    override fun setSubject(description: String) {
        textInputLayoutCustomer.editText!!.setText(description)
    }

    /**
     * Despite its name, this opens a date picker preloaded with fechaValue. The chosen date goes
     * to the given listener. requireActivity throws if the fragment is not attached.
     */
    override fun showError(fechaValue: String, onDateSelectedListener: DatePickerDialogFragment.DatePickerListener) {
        val newFragment = DatePickerDialogFragment()
        newFragment.setup(fechaValue, onDateSelectedListener)
        newFragment.show(requireActivity().supportFragmentManager, "datePicker")
    }

    override fun setDescription(text: String) {
        textInputLayoutNotes.editText!!.setText(text)
    }

    /**
     * setAmount and getStatus share the TotalTo field. setPhone and getPhone share TotalFrom.
     */
    override fun setAmount(text: String) {
        textInputLayoutTotalTo.editText!!.setText(text)
    }

    override fun setPhone(text: String) {
        textInputLayoutTotalFrom.editText!!.setText(text)
    }

    override fun setHeader(hint: String) {
        textInputLayoutCustomer.hint = hint
    }

    override fun setEnabledFlag(enabledFlag: Boolean) {
        if (enabledFlag) {
            textViewVencimientoTitle.visibility = View.VISIBLE
            spinnerExpirationDate.visibility = View.VISIBLE
            dividerVencimiento.visibility = View.VISIBLE
        } else {
            textViewVencimientoTitle.visibility = View.GONE
            spinnerExpirationDate.visibility = View.GONE
            dividerVencimiento.visibility = View.GONE
        }
    }

    /**
     * The adapter is attached only while the spinner has none, so a later list of taxes is
     * ignored. Android's Spinner reports its starting selection to onItemSelected after layout, so
     * the presenter receives position 0 without a tap. setNames and setIds below follow the same
     * once-only pattern.
     */
    override fun setNumbers(impuestos: List<String>) {
        if (spinnerImpuesto.adapter == null) {

            if (taxAdapter == null) {
                taxAdapter = StringSpinnerAdapter(context, impuestos)
            }

            spinnerImpuesto.adapter = taxAdapter
            spinnerImpuesto.onItemSelectedListener = this
        }
    }

    override fun setNames(statusInvoice: List<String>) {
        if (spinnerStatus.adapter == null) {
            if (statusAdapter == null) {
                statusAdapter = StringSpinnerAdapter(context, statusInvoice)
            }

            spinnerStatus.adapter = statusAdapter
            spinnerStatus.onItemSelectedListener = this
        }
    }

    override fun setAccountGroups(tipoIngresos: List<AccountGroup>) {
        if (spinnerIncomeType.adapter == null) {
            // An empty list leaves the spinner without an adapter, so a later call with groups can
            // still attach one.
            if (tipoIngresos.isNotEmpty()) {
                if (incomeTypeAdapter == null) {
                    incomeTypeAdapter = AccountGroupAdapter(
                        context,
                        tipoIngresos
                    )
                }

                spinnerIncomeType.adapter = incomeTypeAdapter
                spinnerIncomeType.onItemSelectedListener = this
            }
        }
    }

    /**
     * setCategory and getSelectedItem share the BaseFrom field. setColor and getSearchText share
     * TotalVATTo. setFilter and getQuery share TotalVATFrom.
     */
    override fun setCategory(text: String) {
        textInputLayoutBaseFrom.editText!!.setText(text)
    }

    override fun setIds(expirationInvoice: List<String>) {
        if (spinnerExpirationDate.adapter == null) {
            if (expirationAdapter == null)
                expirationAdapter = StringSpinnerAdapter(context, expirationInvoice)

            spinnerExpirationDate.adapter = expirationAdapter
            spinnerExpirationDate.onItemSelectedListener = this
        }
    }

    override fun setVisibleFlag(visibleFlag: Boolean) {
        if (visibleFlag) {
            linearLayoutTax.visibility = View.VISIBLE
        } else {
            linearLayoutTax.visibility = View.GONE
        }
    }

    override fun getAddress(): String {
        return textInputLayoutNumero.editText!!.text.toString()
    }

    override fun getCustomerName(): String {
        return textInputLayoutNif.editText!!.text.toString()
    }

    override fun getValue(): String {
        return textInputLayoutCustomer.editText!!.text.toString()
    }

    override fun getCode(): String {
        return textInputLayoutNotes.editText!!.text.toString()
    }

    override fun getStatus(): String {
        return textInputLayoutTotalTo.editText!!.text.toString()
    }

    override fun getUnit(): String {
        return textInputLayoutPorcentajeTipo.editText!!.text.toString()
    }

    override fun getTotal(): String {
        return textInputLayoutFechaDesde.editText!!.text.toString()
    }

    override fun getLabel(): String {
        return textInputLayoutFechaHasta.editText!!.text.toString()
    }

    override fun getSearchText(): String {
        return textInputLayoutTotalVATTo.editText!!.text.toString()
    }

    override fun getSelectedItem(): String {
        return textInputLayoutBaseFrom.editText!!.text.toString()
    }

    override fun getName(): String {
        return textInputLayoutBaseTo.editText!!.text.toString()
    }

    override fun getQuery(): String {
        return textInputLayoutTotalVATFrom.editText!!.text.toString()
    }

    override fun getPhone(): String {
        return textInputLayoutTotalFrom.editText!!.text.toString()
    }

    /**
     * Unlike the other spinners, the tag spinner gets a new adapter on every call, which also
     * resets its selection until setPosition is called.
     */
    override fun setTags(tags: List<Tag>) {
        spinnerTags.adapter = TagAdapter2(requireContext(), tags)
        spinnerTags.onItemSelectedListener = this
    }

    override fun clearList() {
        if (serieAdapter == null) {
            return
        }

        // Shows the cached series in a single-choice dialog. The tapped row's Serie goes to
        // selectSerie, and getItem(i)!! throws if the adapter returns null for that row.
        AlertDialog.Builder(context)
            .setTitle(getString(R.string.Accounting_Selecciona_una_serie))
            .setAdapter(serieAdapter) { _, i -> presenter?.selectSerie(serieAdapter!!.getItem(i)!!) }.create().show()
    }

    override fun setColor(text: String) {
        textInputLayoutTotalVATTo.editText!!.setText(text)
    }

    override fun setFilter(text: String) {
        textInputLayoutTotalVATFrom.editText!!.setText(text)
    }

    override fun setVatTypes(vatTypeList: List<VatType>, vatName: String) {
        // The title is built from a string resource formatted with vatName. setReTypes reuses the
        // same resource with its own name.
        val item = getString(R.string.Selecciona_el_iva_param, vatName)

        val adapter = VatListAdapter(requireContext(), vatTypeList)

        val dialog = androidx.appcompat.app.AlertDialog.Builder(requireContext())
            .setTitle(item)
            .setAdapter(adapter) { _, index -> presenter?.selectVatType(adapter.getItem(index) as VatType)}
            .create()
        dialog.show()
    }

    override fun setRetentions(types: List<RetentionType>, retentionName: String) {
        // The current user's retention name is passed to the adapter. When the user has none, the
        // "without retention" string resource is used instead.
        var userRetentionName: String? = JalnonixApplication.instance.meUser.retentionName
        if (userRetentionName == null) {
            userRetentionName = getString(R.string.tax_retention_type_without_retention)
        }
        val adapter = RetentionTypeAdapter(context, types, userRetentionName)
        // The title is the generic "select" string, then a space, then the retention name. For a
        // name "IRPF" it reads "<select string> IRPF".
        val title = "${getString(R.string.Seleccionar_generico)} $retentionName"

        AlertDialog.Builder(context)
            .setTitle(title)
            .setAdapter(adapter) { _, index -> presenter?.selectRetentionType(adapter.getItem(index))}
            .create()
            .show()
    }

    override fun setReTypes(reTypesList: List<ReType>, recargoEquivalenciaName: String) {
        val item = getString(R.string.Selecciona_el_iva_param, recargoEquivalenciaName)

        val adapter = RecargoEquivalenciaListAdapter(requireContext(), reTypesList)

        // The builder comes from appcompat, as in setVatTypes. clearList and setRetentions use the
        // framework android.app.AlertDialog instead.
        val dialog = androidx.appcompat.app.AlertDialog.Builder(requireContext())
            .setTitle(item)
            .setAdapter(adapter) { _, index -> presenter?.selectReType(adapter.getItem(index) as ReType) }
            .create()
        dialog.show()
    }

    override fun setVisible(selected: Boolean) {
        if (selected) {
            textViewTipoIngreso.visibility = View.VISIBLE
            spinnerIncomeType.visibility = View.VISIBLE
            dividerTipoIngreso.visibility = View.VISIBLE
        } else {
            textViewTipoIngreso.visibility = View.GONE
            spinnerIncomeType.visibility = View.GONE
            dividerTipoIngreso.visibility = View.GONE
        }
    }

    /**
     * The spinner's id decides which presenter method gets the selection. Each cast matches the
     * adapter attached to that spinner: AccountGroup for income type, Tag for tags, and String for
     * the three StringSpinnerAdapter spinners. Events from other ids, or before the presenter
     * exists, are dropped.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (presenter != null && parent != null) {
            when (parent.id) {
                R.id.spinnerIncomeType -> presenter!!.selectAccountGroup(parent.selectedItem as AccountGroup, position)
                R.id.spinnerImpuesto -> presenter!!.selectVatType(parent.selectedItem as String, position)
                R.id.spinnerStatus -> presenter!!.selectInvoiceStatus(parent.selectedItem as String, position)
                R.id.spinnerExpirationDate -> presenter!!.selectExpiration(parent.selectedItem as String, position)
                R.id.spinnerTags -> presenter!!.selectTag(parent.selectedItem as Tag, position)
            }
        }
    }

    /**
     * Left empty, so clearing a spinner sends no reset to the presenter.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {
    }

    /**
     * The result goes out by runtime type. The checks run in order, so a model matching more than
     * one type reaches only the first matching callback. Other InvoiceModel types, or a null
     * listener, drop the result silently.
     */
    override fun showFilter(modelFilter: InvoiceModel) {
        listener?.let {
            if (modelFilter is FilterInvoiceModel) {
                it.onFilterChanged(modelFilter)
            } else if (modelFilter is DetailFilter) {
                it.onFilterDetail(modelFilter)
            } else if (modelFilter is ExpenseActionListener) {
                it.onFilterExpense(modelFilter)
            }
        }
    }

    /**
     * The listener is held only in this field and not saved in the Bundle. An instance recreated
     * by the system keeps a null listener until this is called again, and showFilter delivers
     * nothing until then.
     */
    fun setListener(listener: FilterListener?) {
        this.listener = listener
    }

    fun getListener(): FilterListener? {
        return listener
    }

    companion object {
        /**
         * This is the Bundle key that onSaveInstanceState writes filterState under and
         * onCreateView reads it from.
         */
        private const val KEY_FILTER_STATE = "KEY_BUNDLE_FILTER_STATE"

        /**
         * The listener and filterState are set on fields, not in the arguments Bundle; filterState is
         * kept over recreation in the instance state.
         */
        @JvmStatic
        fun newInstance(listener: FilterListener, filterState: InvoiceKind?): RightFilterInvoiceEstimatesDeliveryNotesListFragment {
            // The fields are set directly on the new instance before any lifecycle callback runs,
            // so filterState is already in place when onCreateView calls initPresenter.
            val fragment = RightFilterInvoiceEstimatesDeliveryNotesListFragment()
            fragment.setListener(listener)
            fragment.filterState = filterState
            return fragment
        }
    }
}
