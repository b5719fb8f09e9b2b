/*
 * Fills the holder's three TextView fields from the row view when constructed. Each lookup is
 * required, so a row layout that lacks textViewDescription, textViewCoefficientDescription or
 * textViewPeriodDescription, or has one that is not a TextView, fails here instead of at the first
 * bind.
 */
package com.jalnonix.core.adapters

import android.view.View
import android.widget.TextView

import butterknife.Unbinder

import com.telnenix.jalnonix.alpha.R

import butterknife.internal.Utils

class `TipoBienesRecyclerAdapter$TipoBienViewHolder_ViewBinding`(
    private var b: TipoBienesRecyclerAdapter.TipoBienViewHolder,
    view: View
) : Unbinder {
    init {
        b.textViewDescription = Utils.findRequiredViewAsType(view, R.id.textViewDescription,
            "field 'textViewDescription'", TextView::class.java)

        b.textViewCoefficientDescription = Utils.findRequiredViewAsType(view, R.id.textViewCoefficientDescription,
            "field 'textViewCoefficientDescription'", TextView::class.java)

        b.textViewPeriodDescription = Utils.findRequiredViewAsType(view, R.id.textViewPeriodDescription,
            "field 'textViewPeriodDescription'", TextView::class.java)
    }

    override fun unbind() {
    }
}
