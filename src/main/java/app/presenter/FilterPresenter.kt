/*
 * Adds a collapsible filter panel and filtered paging on top of ListPresenter. Three flags track
 * whether the panel is open, whether a filter is in effect and whether the next restoreFilterView
 * call should do nothing, while filterModel keeps the last applied model. applyFilter resets
 * paging and calls the subclass's loadFiltered or loadUnfiltered depending on matchesFilter. The
 * flags and model are saved to and restored from the Bundle.
 */
package app.presenter

import android.os.Bundle
import app.ui.contract.BaseFormView
import app.ui.contract.PagedListView
import models.InvoiceModel

abstract class FilterPresenter<T> : ListPresenter<T>() {

    private val filterOpenKey = "KEY_BUNDLE_FILTER_OPEN"
    private val filterOnKey = "KEY_BUNDLE_HAS_FILTER_ON"
    private val filterModelKey = "KEY_BUNDLE_MODEL_FILTER"

    /**
     * An open panel is shown through showLoading and a closed one through refresh, in
     * toggleFilter, restoreState and restoreFilterView alike.
     */
    private var filterOpen = false
    private var filterApplied = false
    /**
     * Set by markSkipToggle and cleared by the next restoreFilterView, so exactly one restore
     * leaves the panel untouched.
     */
    private var skipToggle = false

    private var filterModel: InvoiceModel? = null

    override fun saveState(bundle: Bundle?) {
        super.saveState(bundle)
        val v = view
        if (v != null && v is BaseFormView) {
            // Reads the live checked state, so the bundle holds the panel's current state rather
            // than the last stored flag.
            filterOpen = (v as BaseFormView).isChecked()
            bundle?.putBoolean(filterOpenKey, filterOpen)
        }
        bundle?.putSerializable(filterOnKey, filterApplied)
        // The model is written only when non-null, so restoreState keeps the existing model when
        // none was saved.
        if (filterModel != null) bundle?.putSerializable(filterModelKey, filterModel)
    }

    override fun restoreState(bundle: Bundle?) {
        super.restoreState(bundle)
        bundle?.let { b ->
            if (b.containsKey(filterOnKey)) filterApplied = b.getBoolean(filterOnKey)
            // The open flag is applied only when the view is a BaseFormView; otherwise filterOpen
            // keeps its value.
            if (b.containsKey(filterOpenKey)) {
                val v = view
                if (v != null && v is BaseFormView) {
                    filterOpen = b.getBoolean(filterOpenKey)
                    if (filterOpen) v.showLoading() else v.refresh()
                }
            }
            if (b.containsKey(filterModelKey)) filterModel = b.getSerializable(filterModelKey) as InvoiceModel
        }
    }

    protected fun getFilterModel(): InvoiceModel? = filterModel
    protected fun isFilterApplied(): Boolean = filterApplied

    fun toggleFilter() {
        // Casts without checking, so the view must implement BaseFormView, and also PagedListView
        // in applyFilter, or ClassCastException is thrown.
        val v = view as BaseFormView
        val isOpen = v.isChecked()
        if (isOpen) v.refresh() else v.showLoading()
        filterOpen = !isOpen
    }

    fun applyFilter(model: InvoiceModel) {
        val a_ = view as BaseFormView
        a_.hideLoading()
        filterModel = model
        resetPaging()
        // A model that fails matchesFilter is still stored, but the list loads unfiltered.
        filterApplied = matchesFilter(model)
        a_.setEnabledState(filterApplied)
        (view as PagedListView).showProgress()
        a_.refresh()
        filterOpen = false
        page = 0
        // Reload from the first page
        val offset = 0L * 50
        if (filterApplied) loadFiltered(offset, 50L, model)
        else loadUnfiltered(offset, 50L)
    }

    fun refreshFilterView() {
        val v = view as BaseFormView
        v.setEnabledState(filterApplied)
    }

    fun markSkipToggle() {
        // Only these two subclasses ever skip a restore.
        if (this is InvoiceListPresenter || this is ExpenseListController) skipToggle = true
    }

    fun restoreFilterView() {
        if (!skipToggle) {
            view?.let { v ->
                if (v is BaseFormView) {
                    if (filterOpen) v.showLoading() else v.refresh()
                }
            }
        } else {
            skipToggle = false
        }
    }

    abstract fun matchesFilter(model: Any?): Boolean
    abstract fun loadFiltered(offset: Long, limit: Long, model: Any?)
    abstract fun loadUnfiltered(offset: Long, limit: Long)
}
