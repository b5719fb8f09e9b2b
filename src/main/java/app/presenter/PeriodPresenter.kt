/*
 * Handles the user's choice of a period: selectPeriod rewrites the annual prompt label, shows the
 * empty state for the "other" option, asks a MainActivity host whether the period is allowed, and
 * then either shows the current period again or adopts the new one. currentPeriod starts from the
 * application's value when the presenter is created.
 */
package app.presenter

import android.text.TextUtils
import com.jalnonix.core.JalnonixApplication
import com.jalnonix.core.ui.activities.MainActivity
import com.telnenix.jalnonix.alpha.R
import app.ui.contract.SimpleView

class PeriodPresenter : AuthenticatedController<SimpleView>() {

    private var currentPeriod: String = JalnonixApplication.getInstance().currentPeriod

    override fun onSessionReady() { }

    fun reloadPeriods() { view?.hideProgress() }

    fun selectPeriod(period: String) {
        val v = view ?: return
        // The annual prompt prefix is stored as "T"
        val adjustedPeriod = if (period.startsWith(getString(R.string.prompt_period_anual)))
            period.replace(getString(R.string.prompt_period_anual), "T") else period

        if (!TextUtils.isEmpty(adjustedPeriod) &&
            TextUtils.equals(adjustedPeriod, getString(R.string.prompt_period_application_other))) {
            v.showEmpty()
            return
        }

        // Hosts other than MainActivity skip the permission check.
        val activity = v.getHostActivity()
        if (activity is MainActivity) {
            // On rejection the view shows the previously accepted period and currentPeriod is
            // kept.
            if (!activity.isPeriodAllowed(adjustedPeriod)) { v.setMessage(currentPeriod); return }
        }

        currentPeriod = adjustedPeriod
        v.setTitle(adjustedPeriod)
    }

    fun selectPeriodIndex(index: Int) { view?.setCount(index) }
}
