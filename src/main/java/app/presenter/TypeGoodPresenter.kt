/*
 * Presents type-of-good table elements filtered by a use state and lets the user confirm one item
 * together with its state. start() sets the title and, when no states are cached, fetches the
 * states. On success that fetch chains into fetching the table elements for selectedState, and
 * only then are both lists pushed to the view. Choosing another state clears the selected item and
 * refetches the elements. Fetch failures hide progress and show either the API's error message or
 * the throwable's message and cause.
 */
package app.presenter

import android.text.TextUtils
import app.api2.ApiCallbacks
import app.api2.InvoiceApi
import app.ui.contract.ItemListView
import com.jalnonix.core.api.models.ApiError
import com.jalnonix.core.api.models.invoices.TableElementsItem.StateUseHelper
import com.jalnonix.core.api.models.invoices.typegood.TableElementsItem
import com.jalnonix.core.api.models.invoices.typegood.TableElementsRoot
import com.telnenix.jalnonix.alpha.R

class TypeGoodPresenter : BaseController<ItemListView>() {
    private var selectedItem: TableElementsItem? = null
    private var items: List<TableElementsItem> = emptyList()
    private var states: List<StateUseHelper> = emptyList()
    /**
     * Serves as the state for the first element fetch until selectState picks one from the loaded
     * list.
     */
    private var selectedState: StateUseHelper =
        StateUseHelper("New", getString(R.string.default_description_tipo_bien))

    private fun loadStates() {
        view?.showProgress()
        InvoiceApi.getStates(object : ApiCallbacks.Callback<List<StateUseHelper>> {
            override fun onSuccess(response: List<StateUseHelper>) {
                setStates(response)
                loadTableElements()
            }

            override fun onFailure(throwable: Throwable?, error: ApiError?) {
                if (view != null) {
                    view?.hideProgress()
                    var message = ""
                    // Prefers a non-empty API error message and otherwise falls back to the
                    // throwable's message and cause, one per line.
                    message = if (error != null && !TextUtils.isEmpty(error.errorMessage)) {
                        error.errorMessage
                    } else {
                        """
                        ${throwable!!.message}
                        ${throwable.cause}
                        """.trimIndent()
                    }
                    view?.showAlert(getString(R.string.Atencion), message)
                }
            }
        })
    }

    private fun loadTableElements() {
        view?.showProgress()
        InvoiceApi.getTableElements(selectedState.value.orEmpty(),
            object : ApiCallbacks.Callback<TableElementsRoot> {
                override fun onFailure(throwable: Throwable?, error: ApiError?) {
                    if (view != null) {
                        if (view != null) {
                            view?.hideProgress()
                        }
                        var message = ""
                        message = if (error != null && !TextUtils.isEmpty(error.errorMessage)) {
                            error.errorMessage
                        } else {
                            """
                        ${throwable!!.message}
                        ${throwable.cause}
                        """.trimIndent()
                        }
                        view?.showAlert(getString(R.string.Atencion), message)
                    }
                }

                override fun onSuccess(response: TableElementsRoot) {
                    if (view != null) {
                        view?.hideProgress()
                    }
                    // Stores the elements before showDataIfReady so the view receives the list
                    // belonging to the current state.
                    val tableElements = response.tableElements as List<TableElementsItem>
                    setItems(tableElements)
                    showDataIfReady()
                }
            })
    }


    /**
     * The state list must be non-empty. An empty item list is shown as an empty list.
     */
    private val hasAllData: Boolean
        get() = !states.isEmpty()

    /**
     * With states already cached, this shows them at once together with the current items.
     * Otherwise the states fetch and then the elements fetch end in showDataIfReady, and the
     * direct call here does nothing while states are still empty.
     */
    private fun loadInitialData() {
        if (states.isEmpty()) {
            loadStates()
        }
        showDataIfReady()
    }

    /**
     * Pushes states and items together once states exist, so an empty items list is still shown as
     * empty.
     */
    private fun showDataIfReady() {
        if (hasAllData) {
            if (view == null) {
                return
            }
            view?.hideProgress()
            view?.setStates(states)
            view?.setItems(items)
        }
    }

    fun setStates(list: List<StateUseHelper>) {
        states = list
    }

    fun setItems(list: List<TableElementsItem>) {
        items = list
    }

    /**
     * Hands the chosen item and its state back to the view, or alerts when no item is selected.
     * selectState clears the selection, so an item from a previous state cannot be confirmed.
     */
    fun confirmSelection() {
        if (view == null) {
            return
        }
        if (selectedItem == null) {
            view?.showAlert(getString(R.string.Atencion), getString(R.string.error_need_type_good_selected))
            return
        }
        view?.setItem(selectedItem!!, selectedState)
    }

    /**
     * Only the view's items are cleared; the presenter keeps its own lists.
     */
    fun onCancel() {
        if (view != null) {
            view?.clearItems()
        }
    }

    fun start() {
        if (view != null) {
            val title = getString(R.string.title_tabla_amortizaciones)
            view?.setDescription(title)
        }
        loadInitialData()
    }

    fun setSelectedItem(item: TableElementsItem) {
        this.selectedItem = item
    }

    /**
     * Ignores indexes at or past the end of the loaded states; for example, index 3 with three
     * states changes nothing.
     */
    fun selectState(index: Int) {
        if (index < states.size) {
            selectedItem = null
            selectedState = states[index]
            loadTableElements()
        }
    }
}
