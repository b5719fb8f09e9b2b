package app.ui.contract

import android.content.Intent

/**
 *
 *<p>
 * This interface provides the necessary protocols for communicating between
 * the View and the Presenter
 *</p>
 *
 */
interface NavigationView : BaseView {

    fun setTitle2(code: String)
    fun showDialog()
    fun finishScreen()
    /**
     * Lets the presenter ask whether the view is still loading.
     */
    fun isLoading(): Boolean
    fun refreshList()
    /**
     * Both flags are always set together in one call.
     */
    fun setFlags(webserviceRunning: Boolean, isShowAll: Boolean)
    fun showFeedback()
    fun goBack()
    fun setUrl(legalUrl: String)
    fun setId(selected: String)
    /**
     * Takes an Android Intent, so this contract depends on the Android API.
     */
    override fun startActivity(intent: Intent)
}
