package app.lookup

import app.api.RealEstateLocationApi

/**
 * Holds the RealEstateLocationApi built from the retry service on first use.
 */
object RealEstateLocationService {

    private val instance: RealEstateLocationApi by lazy { RestServices.getRetryService().create(RealEstateLocationApi::class.java) }

    @JvmStatic
    fun api(): RealEstateLocationApi = instance
}
