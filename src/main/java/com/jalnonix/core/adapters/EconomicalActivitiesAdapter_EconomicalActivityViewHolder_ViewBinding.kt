package com.jalnonix.core.adapters

import android.view.View
import android.widget.TextView

import butterknife.Unbinder

import com.telnenix.jalnonix.alpha.R

import y0.c_2

class EconomicalActivitiesAdapter_EconomicalActivityViewHolder_ViewBinding (
    private var b: EconomicalActivitiesAdapter.EconomicalActivityViewHolder,
    view: View
) : Unbinder {
    /**
     * Fills the holder's description view by id from the row view when the binding is constructed.
     */
    init {
        b.textViewDescription = c_2.d(view, R.id.textViewDescription,
            "field 'textViewDescription'", TextView::class.java)
    }

    override fun unbind() {
    }
}
