/*
 * Shows a filter panel for an expense list and hands every user action to an
 * ExpenseFilterPresenter, which reports back through the InvoiceFormView methods. Through those
 * methods the presenter fills the text fields, sets the spinners' adapters and selections, opens a
 * date picker and delivers the finished FilterExpenseModel. ButterKnife binds the text fields and
 * spinners once, and the presenter is created once per fragment. onDestroyView calls the
 * presenter's onDestroy, and a later onCreateView hands the same presenter back the view through
 * setView. The presenter saves its own state into the fragment's bundle and restores it from
 * there.
 */
package com.jalnonix.core.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Spinner
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.jalnonix.core.api.models.invoices.classes.AccountGroup
import com.jalnonix.core.api.models.tags.Tag
import com.google.android.material.textfield.TextInputLayout
import com.telnenix.jalnonix.alpha.R
import app.adapter.AccountGroupAdapter
import app.adapter.TagAdapter2
import app.presenter.ExpenseFilterPresenter
import app.ui.contract.InvoiceFormView
import listeners.FilterListener
import models.FilterExpenseModel
import dialogs.DatePickerDialogFragment
import dialogs.DatePickerDialogFragment.DatePickerListener
import base.BaseFragment

class RightFilterExpenseListFragment : BaseFragment(), InvoiceFormView,
    AdapterView.OnItemSelectedListener {
    /**
     * Set on the first onCreateView and never reset to null here, so every later view creation
     * returns this same hierarchy.
     */
    private var rootView: View? = null
    /**
     * Stays null until the first onCreateView, so any presenter?. call made before then does
     * nothing.
     */
    private var presenter: ExpenseFilterPresenter? = null
    /**
     * Only newInstance sets this; if it is null, showTaxes drops the filter model.
     */
    var listener: FilterListener? = null

    // Adapters
    private var accountGroupAdapter: AccountGroupAdapter? = null


    /**
     * Bound by ButterKnife.bind in onCreateView; reading any lateinit view before then throws
     * UninitializedPropertyAccessException.
     */
    @BindView(R.id.textInputLayoutConcepto)
    lateinit var textInputLayoutConcepto: TextInputLayout

    @BindView(R.id.textInputLayoutNif)
    lateinit var textInputLayoutNif: TextInputLayout

    @BindView(R.id.textInputLayoutNumero)
    lateinit var textInputLayoutNumero: TextInputLayout

    @BindView(R.id.textInputLayoutFechaDesde)
    lateinit var textInputLayoutFechaDesde: TextInputLayout

    @BindView(R.id.textInputLayoutFechaHasta)
    lateinit var textInputLayoutFechaHasta: TextInputLayout

    @BindView(R.id.textInputLayoutImportFrom)
    lateinit var textInputLayoutImportFrom: TextInputLayout

    @BindView(R.id.textInputLayoutImportTo)
    lateinit var textInputLayoutImportTo: TextInputLayout

    @BindView(R.id.spinnerExpenseType)
    lateinit var spinnerExpenseType: Spinner

    @BindView(R.id.spinnerTags)
    lateinit var spinnerTags: Spinner

    @BindView(R.id.textInputLayoutProvider)
    lateinit var textInputLayoutProvider: TextInputLayout

    /**
     * Called from the end icon of the start-date field, which onCreateView wires up.
     */
    private fun onFechaDesdeEndIconClicked(view: View) {
        presenter?.clearStartDate()
    }

    private fun onFechaHastaEndIconClicked(view: View) {
        presenter?.clearEndDate()
    }

    /**
     * The null check keeps a single presenter and a single attachView call; views created later
     * are passed in through setView.
     */
    private fun initPresenter() {
        if (presenter == null) {
            presenter = ExpenseFilterPresenter()
            presenter?.attachView(this)
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The inflated view is cached and handed back on later calls, so binding, the end-icon
        // listeners and the presenter set-up run only once per fragment instance; the presenter,
        // which onDestroyView left, gets the view back.
        if (rootView != null) {
            presenter?.setView(this)
            return rootView
        }

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_right_filter_expense, container, false)
        // Must run before the two setEndIconOnClickListener calls, since they read lateinit fields
        // that only this call fills.
        ButterKnife.bind(this, rootView!!)
        textInputLayoutFechaDesde.setEndIconOnClickListener { view -> onFechaDesdeEndIconClicked(view) }
        textInputLayoutFechaHasta.setEndIconOnClickListener { view -> onFechaHastaEndIconClicked(view) }

        initPresenter()
        return rootView
    }

    /**
     * Each of these click handlers only forwards to the presenter, and does nothing while the
     * presenter is null.
     */
    @OnClick
    fun onClickFechaDesde() {
        presenter?.pickStartDate()
    }

    @OnClick
    fun onClickFechaHasta() {
        presenter?.pickEndDate()
    }

    @OnClick
    fun onClickFechaHastaImageView() {
        presenter?.setEndDateToToday()
    }

    @OnClick
    fun onClickFechaDesdeImageView() {
        presenter?.setStartDateToToday()
    }


    @OnClick
    fun onClickAplicarFiltros() {
        presenter?.applyFilter()
    }

    @OnClick
    fun onClickDeleteFiltros() {
        presenter?.clearFilter()
    }

    /**
     * Reads the text of textInputLayoutFechaHasta; editText!! throws if that layout has no
     * EditText child.
     */
    override fun getLabel(): String = textInputLayoutFechaHasta.editText!!.text.toString()

    override fun onDestroyView() {
        // Only the presenter's onDestroy runs here; the presenter itself survives and is handed
        // the view again on the next onCreateView.
        super.onDestroyView()
        presenter?.onDestroy()
    }

    override fun setAccountGroups(tipoGastos: List<AccountGroup>) {
        // Only takes effect while the spinner has no adapter. If called with list A and then list
        // B, the spinner keeps showing A.
        if (spinnerExpenseType.adapter == null) {
            if (accountGroupAdapter == null) {
                accountGroupAdapter = AccountGroupAdapter(requireContext(), tipoGastos)
            }
            spinnerExpenseType.adapter = accountGroupAdapter
            // Setting the listener makes the spinner report its first selection through
            // onItemSelected once it is laid out.
            spinnerExpenseType.onItemSelectedListener = this
        }
    }

    override fun setPosition(position: Int) {
        spinnerTags.setSelection(position)
    }

    override fun getSerie(): String = textInputLayoutProvider.editText!!.text.toString()


    override fun setSeries(value: String) {
        textInputLayoutImportTo.editText!!.setText(value)
    }

    override fun getNumber(): String = textInputLayoutConcepto.editText!!.text.toString()

    override fun setTags(tags: MutableList<Tag>) {
        // Unlike the account groups, a new tag adapter replaces the old one on every call.
        spinnerTags.adapter = TagAdapter2(requireContext(), tags)
        spinnerTags.onItemSelectedListener = (this)
    }

    override fun setType(position: Int) {
        spinnerExpenseType.setSelection(position)

    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the presenter can push a fresh tag list through setTags.
        presenter?.resetTags()
    }

    override fun getDate(): String = textInputLayoutNumero.editText!!.text.toString()

    override fun setNotes(value: String) {
        textInputLayoutFechaHasta.editText!!.setText(value)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The presenter writes its state into the same bundle as the fragment.
        presenter?.onSaveInstanceState(outState)
    }

    override fun setCustomer(value: String) {
        textInputLayoutFechaDesde.editText!!.setText(value)

    }

    override fun setPaymentMethod(value: String) {
        textInputLayoutConcepto.editText!!.setText(value)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Runs after the view is created and bound, so the presenter can write into the fields
        // while it restores.
        presenter?.onRestoreInstanceState(savedInstanceState)
    }

    override fun showError(fechaValue: String, onDateSelectedListener: DatePickerListener) {
        // Opens a DatePickerDialogFragment with the given value and callback, under the tag
        // "datePicker".
        val fragment = DatePickerDialogFragment()
        fragment.setup(fechaValue, onDateSelectedListener)
        fragment.show(requireActivity().supportFragmentManager, "datePicker")
    }

    override fun setTitle(value: String) {
        textInputLayoutImportFrom.editText!!.setText(value)

    }

    override fun setDueDate(value: String) {
        // Sets the hint of textInputLayoutNif, not the text that was entered.
        textInputLayoutNif.hint = value
    }

    override fun onFilterOpened() {
        // The presenter decides whether the account groups still need loading; they reach the
        // spinner through setAccountGroups.
        presenter?.loadAccountGroupsIfNeeded()
    }


    override fun setDescription(value: String) {
        textInputLayoutProvider.editText!!.setText(value)
    }


    override fun getCustomerName(): String = textInputLayoutNif.editText!!.text.toString()

    override fun getTaxId(): String = textInputLayoutImportFrom.editText!!.text.toString()

    override fun getTotal(): String = textInputLayoutFechaDesde.editText!!.text.toString()

    override fun setAddress(value: String) {
        textInputLayoutNumero.editText!!.setText(value)

    }

    override fun setReference(value: String) {
        textInputLayoutNif.editText!!.setText(value)
    }

    override fun getCurrency(): String = textInputLayoutImportTo.editText!!.text.toString()

    override fun showTaxes(modelFilter: FilterExpenseModel) {
        // Hands the built filter to the listener; the fragment keeps no copy of it.
        listener?.onFilterApplied(modelFilter)
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Both spinners share this callback, and parent.id picks the branch. Each cast expects its
        // adapter to hold AccountGroup or Tag items, or a ClassCastException follows.
        if (presenter != null && parent != null) {
            when (parent.id) {
                R.id.spinnerExpenseType -> {
                    val accountGroup = parent.selectedItem as AccountGroup
                    presenter!!.onAccountGroupSelected(accountGroup, position)
                }

                R.id.spinnerTags -> {
                    val tag = parent.selectedItem as Tag
                    presenter!!.onTagSelected(tag, position)
                }
            }
        }
    }

    /**
     * An empty selection is ignored, so the presenter keeps its last choice.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {
    }

    companion object {
        @JvmStatic
        fun newInstance(listener: FilterListener): RightFilterExpenseListFragment {
            val fragment = RightFilterExpenseListFragment()
            fragment.listener = listener
            return fragment
        }
    }

}
