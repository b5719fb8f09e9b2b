package app.lookup

import app.api.TagsApi

/**
 * Holds the TagsApi built from the retry service on first use.
 */
object TagService {

    private val instance: TagsApi by lazy { RestServices.getRetryService().create(TagsApi::class.java) }

    @JvmStatic
    fun api(): TagsApi = instance
}
