/*
 * Wraps TagService calls. It lists every tag through a paged loader that keeps the result in the
 * application-wide tag cache. It also looks up or creates a single tag, reads the tags of one
 * element or of a group of documents, relates a tag to an element, and counts a tag's elements.
 * Element kinds go to the service as the TagElementType constant name, and every call is enqueued
 * with the listener wrapped in BaseResponseCallback.
 */
package app.api2

import app.lookup.TagService
import com.jalnonix.core.JalnonixApplication
import com.jalnonix.core.api.models.ApiError
import com.jalnonix.core.api.models.tags.BodyRelatedGrouped
import com.jalnonix.core.api.models.tags.RelateTagElement
import com.jalnonix.core.api.models.tags.ResponseRelateTagElement
import com.jalnonix.core.api.models.tags.Tag
import com.jalnonix.core.api.models.tags.TagGroupedElementResponse
import net.ixleza.BaseResponseCallback

class TagApi {

    /**
     * Constant names are sent verbatim as the type string, so renaming a constant changes what the
     * service receives.
     */
    enum class TagElementType {
        IssuedInvoice,
        ReceivedInvoice,
        InvestmentGood,
        Expense,
        Estimate,
        DeliveryNote,
        Customer,
        Provider,
        Product,
        VirtualDiskFileOrFolder
    }

    companion object {

        @JvmStatic
        fun fetchAllTags(listener: ApiCallbacks.Callback<List<Tag>>) {
            // Starting with refresh set to true makes the loader ignore any cached tags and begin
            // again at offset 0.
            loadTags(listener, true)
        }

        // Loads tags in pages of 50 into the cached list, requesting the next page while a page is full.
        private fun loadTags(listener: ApiCallbacks.Callback<List<Tag>>, refresh: Boolean) {
            var tags: MutableList<Tag>? = JalnonixApplication.getInstance().tags
            // Refresh only drops the local reference; the shared cache keeps its old list until
            // the first page arrives and replaces it.
            if (refresh) tags = null

            // Example: with 50 tags cached, the next request is offset 50 and limit 100; with
            // none, it is offset 0 and limit 50.
            val offset = if (tags == null) 0 else tags.size
            val limit = 50 + (tags?.size ?: 0)

            TagService.api().tags(offset, limit).enqueue(BaseResponseCallback(object : ApiCallbacks.Callback<List<Tag>> {
                override fun onSuccess(result: List<Tag>?) {
                    // A first page, empty or not, replaces the cache; a later non-empty page is
                    // appended to the earlier pages and stored back.
                    if (tags == null && result != null && !result.isEmpty()) {
                        JalnonixApplication.getInstance().tags = result
                    } else if (tags == null && result != null && result.isEmpty()) {
                        JalnonixApplication.getInstance().tags = ArrayList()
                    } else if (result != null && !result.isEmpty()) {
                        tags!!.addAll(result)
                        JalnonixApplication.getInstance().tags = tags
                    }

                    // A full page of 50 triggers another request; any shorter page, including an
                    // empty one, ends the chain and delivers the whole cache, so pages of 50 and
                    // 20 give the listener 70 tags.
                    if (result!!.size == 50) loadTags(listener, false)
                    else listener.onSuccess(JalnonixApplication.getInstance().tags)
                }

                // Pages stored before the failure stay in the cache.
                override fun onFailure(throwable: Throwable, apiError: ApiError?) {
                    listener.onFailure(throwable, apiError)
                }
            }))
        }

        @JvmStatic
        fun fetchTagByName(tagName: String, listener: ApiCallbacks.Callback<Tag>) {
            TagService.api().tagByName(tagName).enqueue(BaseResponseCallback(listener))
        }

        /**
         * Creates a tag with this text for the company.
         */
        @JvmStatic
        fun createTag(text: String, listener: ApiCallbacks.Callback<Tag>) {
            val tag = Tag()
            tag.setText(text)
            TagService.api().createTag(tag).enqueue(BaseResponseCallback(listener))
        }

        @JvmStatic
        fun fetchTagsByType(typeElement: TagElementType, id: Long, listener: ApiCallbacks.Callback<List<Tag>>) {
            TagService.api().tagsByElement(id, typeElement.name).enqueue(BaseResponseCallback(listener))
        }

        @JvmStatic
        fun fetchTagsByDocuments(
            type: TagElementType,
            idDocuments: List<Long>,
            listener: ApiCallbacks.Callback<List<Tag>>
        ) {
            TagService.api().tagsByDocuments(BodyRelatedGrouped(idDocuments), type.name).enqueue(BaseResponseCallback(listener))
        }

        @JvmStatic
        fun fetchGroupedTags(
            type: TagElementType,
            idDocuments: List<Long>,
            listener: ApiCallbacks.Callback<List<TagGroupedElementResponse>>
        ) {
            TagService.api().groupedTags(BodyRelatedGrouped(idDocuments), type.name).enqueue(BaseResponseCallback(listener))
        }

        @JvmStatic
        fun relateTag(type: TagElementType, tagId: Int, elementId: Long, listener: ApiCallbacks.Callback<ResponseRelateTagElement>) {
            // RelateTagElement takes the element id before the tag id, the reverse of this
            // method's parameter order.
            TagService.api().relateTag(RelateTagElement(elementId, tagId, type.name)).enqueue(BaseResponseCallback(listener))
        }

        @JvmStatic
        fun countTagElements(tagId: Int, elementId: Long, typeElement: TagElementType, listener: ApiCallbacks.Callback<Int>) {
            TagService.api().countTagElements(tagId, elementId, typeElement.name).enqueue(BaseResponseCallback(listener))
        }
    }
}
