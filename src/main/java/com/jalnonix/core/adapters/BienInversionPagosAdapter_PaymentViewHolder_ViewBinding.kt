package com.jalnonix.core.adapters

import android.view.View
import android.widget.TextView
import butterknife.Unbinder
import com.telnenix.jalnonix.alpha.R
import butterknife.internal.Utils

// ButterKnife finds this class by the binary name of the view holder plus "_ViewBinding".
class `BienInversionPagosAdapter$PaymentViewHolder_ViewBinding` constructor(private val target: BienInversionPagosAdapter.PaymentViewHolder, view: View) : Unbinder {
    init {
        target.textViewFecha = Utils.findRequiredViewAsType(view, R.id.textViewDescription, "field 'textViewFecha'", TextView::class.java)
        target.textViewCantidad = Utils.findRequiredViewAsType(view, R.id.textViewCoefficientDescription, "field 'textViewCantidad'", TextView::class.java)
        target.textViewMetodoPago = Utils.findRequiredViewAsType(view, R.id.textViewPeriodDescription, "field 'textViewMetodoPago'", TextView::class.java)
    }

    /**
     * The holder's views are lateinit, so there is nothing to clear.
     */
    override fun unbind() {
    }
}
