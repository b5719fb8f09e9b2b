package com.jalnonix.core.adapters

import android.view.View
import android.widget.TextView

import butterknife.Unbinder

import com.telnenix.jalnonix.alpha.R

import y0.c_2

class TipoBienesRecyclerAdapter_TipoBienViewHolder_ViewBinding(
    private var b: TipoBienesRecyclerAdapter.TipoBienViewHolder,
    view: View
) : Unbinder {
    /**
     * Assigns all three lateinit text views by id from the row view. The quoted labels name the
     * holder field that each lookup fills.
     */
    init {
        b.textViewDescription = c_2.d(view, R.id.textViewDescription,
            "field 'textViewDescription'", TextView::class.java)

        b.textViewCoefficientDescription = c_2.d(view, R.id.textViewCoefficientDescription,
            "field 'textViewCoefficientDescription'", TextView::class.java)

        b.textViewPeriodDescription = c_2.d(view, R.id.textViewPeriodDescription,
            "field 'textViewPeriodDescription'", TextView::class.java)
    }

    override fun unbind() {
    }
}
