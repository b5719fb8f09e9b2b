package app.lookup

import app.api.CulturesApi

/**
 * Holds the CulturesApi built from the retry service on first use.
 */
object CultureService {

    private val instance: CulturesApi by lazy { RestServices.getRetryService().create(CulturesApi::class.java) }

    @JvmStatic
    fun api(): CulturesApi = instance
}
