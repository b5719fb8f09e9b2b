/*
 * Fills the holder's description field when constructed by looking up textViewDescription in the
 * row view. The lookup is required, so it fails if the layout lacks that id or it is not a
 * TextView.
 */
package com.jalnonix.core.adapters

import android.view.View
import android.widget.TextView

import butterknife.Unbinder

import com.telnenix.jalnonix.alpha.R

import butterknife.internal.Utils

class `EconomicalActivitiesAdapter$EconomicalActivityViewHolder_ViewBinding` (
    private var b: EconomicalActivitiesAdapter.EconomicalActivityViewHolder,
    view: View
) : Unbinder {
    init {
        b.textViewDescription = Utils.findRequiredViewAsType(view, R.id.textViewDescription,
            "field 'textViewDescription'", TextView::class.java)
    }

    override fun unbind() {
    }
}
