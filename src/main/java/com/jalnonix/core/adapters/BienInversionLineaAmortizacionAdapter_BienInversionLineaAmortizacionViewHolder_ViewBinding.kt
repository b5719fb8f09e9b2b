/*
 * Assigns the view holder's six TextView fields by looking up their ids in the row view, once,
 * when the binding is constructed.
 */
package com.jalnonix.core.adapters

import android.view.View
import android.widget.TextView
import butterknife.Unbinder
import com.telnenix.jalnonix.alpha.R
import butterknife.internal.Utils

// ButterKnife finds this class by the binary name of the view holder plus "_ViewBinding".
class `BienInversionLineaAmortizacionAdapter$BienInversionLineaAmortizacionViewHolder_ViewBinding` constructor(private val target: BienInversionLineaAmortizacionAdapter.BienInversionLineaAmortizacionViewHolder, view: View) : Unbinder {
    /**
     * Runs during construction, so all six fields are set before ButterKnife.bind returns to the
     * holder's init.
     */
    init {
        // findRequiredViewAsType throws when the id is absent or the view isn't a TextView; the
        // quoted field name goes into that error message.
        target.textViewNumber = Utils.findRequiredViewAsType(view, R.id.textViewNumber, "field 'textViewNumber'", TextView::class.java)
        target.textViewPeriodo = Utils.findRequiredViewAsType(view, R.id.textViewPeriodo, "field 'textViewPeriodo'", TextView::class.java)
        target.textViewCuotaTeorica = Utils.findRequiredViewAsType(view, R.id.textViewCuotaTeorica, "field 'textViewCuotaTeorica'", TextView::class.java)
        target.textViewAmortizacionAcumulada = Utils.findRequiredViewAsType(view, R.id.textViewAmortizacionAcumulada, "field 'textViewAmortizacionAcumulada'", TextView::class.java)
        target.textViewCantidadAmortizar = Utils.findRequiredViewAsType(view, R.id.textViewCantidadAmortizar, "field 'textViewCantidadAmortizar'", TextView::class.java)
        target.textViewAmortizacionPendiente = Utils.findRequiredViewAsType(view, R.id.textViewAmortizacionPendiente, "field 'textViewAmortizacionPendiente'", TextView::class.java)
    }

    /**
     * The holder's views are lateinit, so there is nothing to clear.
     */
    override fun unbind() {
    }
}
