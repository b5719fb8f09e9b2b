/*
 * Requests economic activities from EconomicalActivityService, either the active ones for a given
 * id or the full list, enqueueing each call with the listener wrapped in BaseResponseCallback.
 */
package app.api2

import app.lookup.EconomicalActivityService
import com.jalnonix.core.api.models.economicalactivity.EconomicalActivity
import com.jalnonix.core.api.models.economicalactivity.EconomicalActivityActive
import net.ixleza.BaseResponseCallback

class EconomicalActivityApi : ApiCallbacks() {

    companion object {
        fun fetchEconomicalActivities(id: Long, listener: ApiCallbacks.Callback<List<EconomicalActivityActive>>) {
            EconomicalActivityService.api().activeActivities(id).enqueue(BaseResponseCallback(listener))
        }

        fun fetchAllEconomicalActivities(listener: ApiCallbacks.Callback<List<EconomicalActivity>>) {
            EconomicalActivityService.api().activities().enqueue(BaseResponseCallback(listener))
        }
    }
}
