/*
 * Handles subscription and period actions for a navigation screen. It checks the year part of
 * period strings, splits period strings into the values passed to setUrl and setId, and opens a
 * plans page. pendingRequest and customPeriodVisible are kept in a Bundle: openPlans sets
 * pendingRequest before fetching an autologin token, and submitPendingRequest later reloads the
 * current user and clears the flag whether the reload succeeds or fails.
 */
package app.presenter

import android.os.Bundle
import android.text.TextUtils
import app.api2.ApiCallbacks
import app.api2.LoginFlow
import app.ui.contract.NavigationView
import com.jalnonix.core.JalnonixApplication
import com.jalnonix.core.api.models.ApiError
import com.jalnonix.core.api.models.auth.AutologinToken
import com.jalnonix.core.api.models.user.Company
import app.support.IntentFactory
import java.util.Calendar

class SubscriptionPresenter : AuthenticatedController<NavigationView>() {

    private val repeatKey = "KEY_SHOW_MESSAGE_REPEAT_ACTION"
    private val customPeriodKey = "KEY_CUSTOM_PERIOD_VISIBLE"

    /**
     * Set by openPlans and cleared once submitPendingRequest's reload finishes, on either outcome.
     */
    private var pendingRequest: Boolean = false
    private var customPeriodVisible: Boolean = false

    fun saveState(bundle: Bundle) {
        bundle.putBoolean(repeatKey, pendingRequest)
        bundle.putBoolean(customPeriodKey, customPeriodVisible)
    }

    fun restoreState9(bundle: Bundle?) {
        bundle?.let {
            // getBoolean returns false for missing keys, so absent values reset both flags.
            pendingRequest = it.getBoolean(repeatKey)
            customPeriodVisible = it.getBoolean(customPeriodKey)
        }
    }

    override fun onSessionReady() { }

    fun setPendingRequest(s: Boolean) { pendingRequest = s }
    fun setCustomPeriodVisible(t: Boolean) { customPeriodVisible = t }

    fun validatePeriod(period: String): Boolean {
        val application = JalnonixApplication.getInstance()

        // The range check runs before the plan check, so an out-of-range year is rejected even for
        // Profesional and Ultimate users.
        if (isYearOutOfRange(period)) { view?.showDialog(); return false }

        // Professional and Ultimate plans may use past years
        val userType = application?.currentCompany?.userType
        if (userType == Company.UserType.Profesional || userType == Company.UserType.Ultimate) return true
        // For other plans, a year earlier than the current one closes the screen and is rejected.
        if (isYearBeforeCurrent(period)) { view?.finishScreen(); return false }

        return true
    }

    /**
     * Checks the text before the first hyphen: "1899-01" gives 1899, which is out of range, and an
     * empty year part such as in "-2024" also counts as out of range, but a non-numeric year fails
     * to parse and returns false.
     */
    private fun isYearOutOfRange(s: String): Boolean {
        var y = s
        val idx = s.indexOf("-")
        if (idx > -1) y = y.substring(0, idx)
        if (TextUtils.isEmpty(y)) return true
        try {
            val parse = Integer.parseInt(y)
            return (parse <= 1900 || parse >= 2100)
        } catch (e: Exception) { }
        return false
    }

    private fun isYearBeforeCurrent(s : String): Boolean {
        var y = s
        val idx = s.indexOf("-")
        if (idx > -1) y = y.substring(0, idx)
        // With a current year of 2025, "2024-02" gives true; an unparseable year is never treated
        // as earlier.
        try { if (Integer.parseInt(y) < Calendar.getInstance().get(Calendar.YEAR)) return true } catch (e: Exception) { }
        return false
    }

    fun submitPeriod(period: String) {
        val v = view ?: return
        // While the view is loading, the period goes to setTitle2 instead of being split.
        if (v.isLoading()) v.setTitle2(period) else applyPeriod(period)
    }

    fun applyPeriod(period : String) {
        // Splits at the first hyphen: "abc-12-3" gives "abc" and "12-3", and a string without a
        // hyphen changes nothing; view!! throws if no view is attached.
        val idx = period.indexOf("-")
        if (idx > -1) {
            val url = period.substring(0, idx)
            val id = period.substring(idx + 1, period.length)
            view!!.setUrl(url)
            view!!.setId(id)
        }
    }

    fun submitPendingRequest() {
        // Does nothing unless openPlans has set the flag.
        if (pendingRequest) {
            showProgress()
            LoginFlow.loadCurrentUser(object : LoginFlow.LoginCallback {
                override fun onComplete() {
                    pendingRequest = false
                    hideProgress()
                    view?.refreshList()
                }

                override fun onFailure(throwable: Throwable) {
                    pendingRequest = false
                    hideProgress()
                }
            }, false)
        }
    }

    fun applyAccessResult(allowed: Boolean, denied: Boolean) {
        // Marks the custom period as visible whatever the flags are.
        customPeriodVisible = true
        view?.setFlags(allowed, denied)
    }

    fun openPlans() {
        // Set before the request, so submitPendingRequest will reload the user later even if the
        // token call fails.
        pendingRequest = true
        showProgress()
        LoginFlow.loadAutologinToken(object : ApiCallbacks.Callback<AutologinToken> {
            override fun onSuccess(autologinToken: AutologinToken) {
                hideProgress()
                val token = autologinToken.token
                var url: String
                val user = JalnonixApplication.getInstance().meUser
                // With a user loaded, the plans address carries the token and company id as query
                // parameters; without one it is the bare plans page.
                if (user != null) {
                    val companyId = user.company.id
                    url = String.format("%s%s?token=%s&action_cmpSet=%d",
                        "https://app.example", "/Modulos/Planes.aspx", token, companyId)
                }
                else {
                    url = String.format("%s%s", "https://app.example", "/Modulos/Planes.aspx")
                }
                view?.startActivity(IntentFactory.createViewUrlIntent(url))
            }

            override fun onFailure(e: Throwable, e1: ApiError?) {
                hideProgress()
                // When the token call fails, the product selection page opens without a token.
                val url = String.format("%s%s", "https://app.example",
                    "/Modulos/Pasarela/SeleccionProductos.aspx")
                view?.startActivity(IntentFactory.createViewUrlIntent(url))
            }
        })
    }

    fun logout() {
        // Clears the session token before asking the view to show feedback.
        JalnonixApplication.getInstance().setSessionToken(null)
        view?.showFeedback()
    }

    fun hideCustomPeriod() {
        customPeriodVisible = false
        view?.goBack()
    }

    val isCustomPeriodVisible: Boolean
        get() = customPeriodVisible

}
