/*
 * Serializable base model whose JSON id defaults to -1 and whose tag list is kept out of JSON,
 * exposing the ids of those tags as a derived list.
 */
package com.jalnonix.core.api.models

import android.os.Build
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty
import com.jalnonix.core.api.models.tags.Tag
import java.io.Serializable
import java.util.stream.Collectors

open class BaseItem : Serializable {

    @JsonProperty("id")
    var id = -1L

    @JsonIgnore
    var tags: List<Tag>? = null
    @get:JsonIgnore
    open val idTags: List<Int>
        get() {
            // Null tags give an empty list rather than null.
            return if (tags == null) {
                listOf()
            } else {
                // Streams are used on API level 24 and above, and a plain loop below it; both keep
                // the tags' order.
                var ids = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    tags!!.stream().map { it.id }.collect(Collectors.toList())
                } else {
                    val mutableList = mutableListOf<Int?>()
                    for (item in tags!!) {
                        mutableList.add(item.id)
                    }
                    mutableList
                }
                ids.toList() as List<Int>
            }
        }
}
