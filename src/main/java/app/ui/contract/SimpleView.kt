/*
 * Minimal view contract covering message, title, count, empty state and hiding progress.
 */
package app.ui.contract

interface SimpleView : BaseView {

    fun setMessage(status: String)
    fun setTitle(title: String)
    fun setCount(inverso: Int)
    fun showEmpty()
    fun hideProgress()
}
