package com.jalnonix.core.adapters

import android.view.View
import android.widget.TextView
import butterknife.Unbinder
import com.telnenix.jalnonix.alpha.R
import y0.c_2

// ButterKnife finds this class by the binary name of the view holder plus "_ViewBinding".
class `BienInversionLineaAmortizacionAdapter$BienInversionLineaAmortizacionViewHolder_ViewBinding` constructor(private val target: BienInversionLineaAmortizacionAdapter.BienInversionLineaAmortizacionViewHolder, view: View) : Unbinder {
    init {
        target.textViewNumber = c_2.d(view, R.id.textViewNumber, "field 'textViewNumber'", TextView::class.java)
        target.textViewPeriodo = c_2.d(view, R.id.textViewPeriodo, "field 'textViewPeriodo'", TextView::class.java)
        target.textViewCuotaTeorica = c_2.d(view, R.id.textViewCuotaTeorica, "field 'textViewCuotaTeorica'", TextView::class.java)
        target.textViewAmortizacionAcumulada = c_2.d(view, R.id.textViewAmortizacionAcumulada, "field 'textViewAmortizacionAcumulada'", TextView::class.java)
        target.textViewCantidadAmortizar = c_2.d(view, R.id.textViewCantidadAmortizar, "field 'textViewCantidadAmortizar'", TextView::class.java)
        target.textViewAmortizacionPendiente = c_2.d(view, R.id.textViewAmortizacionPendiente, "field 'textViewAmortizacionPendiente'", TextView::class.java)
    }
}
