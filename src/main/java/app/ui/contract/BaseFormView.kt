/*
 * View contract for a form's loading, enabled, checked and refresh states.
 */
package app.ui.contract

interface BaseFormView : BaseView {
    fun isChecked(): Boolean
    fun showLoading()
    fun setEnabledState(enabled: Boolean)
    fun hideLoading()
    fun refresh()
}
