package com.jalnonix.core.adapters

import android.view.View
import android.widget.TextView
import butterknife.Unbinder
import com.telnenix.jalnonix.alpha.R
import y0.c_2

// ButterKnife finds this class by the binary name of the view holder plus "_ViewBinding".
class `BienInversionPagosAdapter$PaymentViewHolder_ViewBinding` constructor(private val target: BienInversionPagosAdapter.PaymentViewHolder, view: View) : Unbinder {
    init {
        target.textViewFecha = c_2.d(view, R.id.textViewDescription, "field 'textViewFecha'", TextView::class.java)
        target.textViewCantidad = c_2.d(view, R.id.textViewCoefficientDescription, "field 'textViewCantidad'", TextView::class.java)
        target.textViewMetodoPago = c_2.d(view, R.id.textViewPeriodDescription, "field 'textViewMetodoPago'", TextView::class.java)
    }
}
