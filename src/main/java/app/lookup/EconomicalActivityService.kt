package app.lookup

import app.api.EconomicalActivitiesApi

/**
 * Holds the EconomicalActivitiesApi built from the retry service on first use.
 */
object EconomicalActivityService {

    private val instance: EconomicalActivitiesApi by lazy { RestServices.getRetryService().create(EconomicalActivitiesApi::class.java) }

    @JvmStatic
    fun api(): EconomicalActivitiesApi = instance
}
