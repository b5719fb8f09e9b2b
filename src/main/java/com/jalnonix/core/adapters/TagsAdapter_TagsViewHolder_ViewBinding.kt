/*
 * Fills the tag holder's text and delete-icon fields from the row view when constructed. Both
 * lookups are optional, so a layout missing either id leaves that field null, and the holder's
 * bindItem checks for null before using it.
 */
package com.jalnonix.core.adapters

import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import butterknife.Unbinder

import com.telnenix.jalnonix.alpha.R

import butterknife.internal.Utils

class `TagsAdapter$TagsViewHolder_ViewBinding`(
    private var b: TagsAdapter.TagsViewHolder,
    view: View
) : Unbinder {
    init {
        b.textViewTag = Utils.findOptionalViewAsType(view, R.id.textViewTag, "field 'textViewTag'", TextView::class.java)
        b.imageViewDeleteTag = Utils.findOptionalViewAsType(view, R.id.imageViewDeleteTag, "field 'imageViewDeleteTag'",
            AppCompatImageView::class.java)

    }

    override fun unbind() {
    }

}
