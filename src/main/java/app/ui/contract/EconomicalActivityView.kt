package app.ui.contract

import com.jalnonix.core.api.models.economicalactivity.EconomicalActivity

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
interface EconomicalActivityView : BaseView {
    /**
     * Sets one activity; setActivities supplies the full list.
     */
    fun notifyActivitySelected(activity: EconomicalActivity)

    fun setDescription(description: String)

    fun setActivities(activities: List<EconomicalActivity>)

    /**
     * Shows the progress indicator for this screen.
     */
    fun showProgress()
}
