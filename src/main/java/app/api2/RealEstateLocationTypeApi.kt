/*
 * Requests the list of real-estate location types from RealEstateLocationService, enqueueing the
 * call with the listener wrapped in BaseResponseCallback.
 */
package app.api2

import app.lookup.RealEstateLocationService
import com.jalnonix.core.api.models.logbook.RealEstateLocationType
import net.ixleza.BaseResponseCallback

class RealEstateLocationTypeApi {

    companion object {

        @JvmStatic
        fun fetchLocationTypes(listener: ApiCallbacks.Callback<List<RealEstateLocationType>>) {
            RealEstateLocationService.api().locationTypes().enqueue(BaseResponseCallback(listener))
        }
    }
}
