/*
 * Loads the list of economic activities for a picker view and reports which one the user selects.
 * attachView sets the prompt text and starts loading. A successful fetch fills the `activities`
 * cache, so a later attach shows it without calling the API again. A failed fetch shows an alert
 * and leaves the cache null.
 */
package app.presenter

import android.os.Bundle
import android.text.TextUtils
import app.api2.ApiCallbacks
import app.api2.EconomicalActivityApi
import app.ui.contract.EconomicalActivityView
import com.jalnonix.core.api.models.ApiError
import com.jalnonix.core.api.models.economicalactivity.EconomicalActivity
import com.telnenix.jalnonix.alpha.R

class EconomicalActivityPresenter : BaseController<EconomicalActivityView>() {

  /**
   * Null until the first successful fetch; any non-null value skips fetching, even an empty list.
   */
  var activities: List<EconomicalActivity>? = null

  /**
   * hasActivities
   * @return true if the list of economic activities is not null
   */
  private val hasActivities: Boolean
    get() = activities != null

  fun onSaveInstanceState(outState: Bundle) {}

  fun onRestoreInstanceState(bundle: Bundle?) {}

  private fun loadActivities() {
    if (!hasActivities) {
      fetchActivities()
    }
    // While a fetch is pending this shows nothing; onSuccess calls showActivities again once the
    // data arrives.
    showActivities()
  }

  private fun fetchActivities() {
    EconomicalActivityApi.fetchAllEconomicalActivities(object : ApiCallbacks.Callback<List<EconomicalActivity>> {
      override fun onSuccess(response: List<EconomicalActivity>) {
        activities = response
        showActivities()
      }

      override fun onFailure(throwable: Throwable?, apiError: ApiError?) {
        // The API error text is preferred; otherwise the alert shows the throwable's message and
        // cause on two lines.
        val message = if (apiError != null && !TextUtils.isEmpty(apiError.getErrorMessage())) {
          apiError.getErrorMessage()
        } else {
          """
                        ${throwable!!.message}
                        ${throwable.cause}
                        """.trimIndent()
        }
        view?.showAlert(getString(R.string.Atencion), message)
      }
    })
  }

  private fun showActivities() {
    if (hasActivities) {
      view?.setActivities(activities!!)
    }
  }

  fun selectActivity(item: EconomicalActivity) {
    view?.notifyActivitySelected(item)
  }

  fun attachView() {
    view?.setDescription(getString(R.string.prompt_field_economic_activities))
    loadActivities()
  }
}
