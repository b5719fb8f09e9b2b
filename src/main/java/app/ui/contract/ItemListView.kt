package app.ui.contract

import com.jalnonix.core.api.models.invoices.TableElementsItem.StateUseHelper
import com.jalnonix.core.api.models.invoices.typegood.TableElementsItem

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
interface ItemListView : BaseView {
    fun setDescription(summary: String)
    fun clearItems()
    /**
     * Each item is set together with its state.
     */
    fun setItem(item: TableElementsItem, state: StateUseHelper)
    fun setItems(data: List<TableElementsItem>)
    fun showProgress()
    /**
     * Hides the progress shown by showProgress.
     */
    fun hideProgress()
    /**
     * Supplies the full list of states an item may take.
     */
    fun setStates(allowedStatuses: List<StateUseHelper>)
}
