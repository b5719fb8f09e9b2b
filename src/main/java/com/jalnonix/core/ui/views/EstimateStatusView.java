/*
 * Status badge for an estimate, built the same way as DeliveryNoteStatusView: setEstimate picks a
 * label and a color from the estimate's status and shows the label in white on a rounded rectangle
 * tinted with that color. It handles two statuses that the delivery note badge lacks, Albaranado
 * and ParcialAlbaranado.
 */
package com.jalnonix.core.ui.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.jalnonix.core.api.models.estimate.Estimate;
import com.telnenix.jalnonix.alpha.R;

/**
 * Custom text view to indicate the state of an estimate by color
 */

public class EstimateStatusView extends AppCompatTextView {

    public EstimateStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EstimateStatusView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Any status without a case keeps the Created label and color; a null estimate or status
     * throws NullPointerException at the switch.
     */
    public void setEstimate(Estimate estimate) {
        int color = R.color.presupuesto_creado;
        int text = R.string.Estado_presupuesto_Creado;

        switch (estimate.getStatus()) {
            case Aceptado:
                color = R.color.presupuesto_aceptado;
                text = R.string.Estado_presupuesto_Aceptado;
                break;
            case Rechazado:
                color = R.color.presupuesto_rechazado;
                text = R.string.Estado_presupuesto_Rechazado;
                break;
            case Enviado:
                color = R.color.presupuesto_enviado;
                text = R.string.Estado_presupuesto_Enviado;
                break;
            case Cerrado:
                color = R.color.presupuesto_cerrado;
                text = R.string.Estado_presupuesto_Cerrado;
                break;
            case Facturado:
                color = R.color.presupuesto_facturado;
                text = R.string.Estado_presupuesto_Facturado;
                break;
            case Parcial:
                color = R.color.presupuesto_parcialmente_facturado;
                text = R.string.Estado_presupuesto_Parcial_Abrev;
                break;
            case Albaranado:
                color = R.color.presupuesto_albaranado;
                text = R.string.Estado_presupuesto_Albaranado;
                break;
            case ParcialAlbaranado:
                color = R.color.presupuesto_parcialmente_albaranado;
                text = R.string.Estado_presupuesto_ParcialAlbaranado_Abrev;
                break;
        }

        setText(getContext().getString(text));
        setTextColor(ContextCompat.getColor(getContext(), R.color.white));

        // The drawable is mutated before tinting so the filter applies only to this view's copy;
        // SRC_IN fills the shape with the status color and keeps its outline.
        Drawable background = getResources().getDrawable(R.drawable.rounded_rectangle).mutate();
        background.setColorFilter(ContextCompat.getColor(getContext(), color), PorterDuff.Mode.SRC_IN);

        setBackgroundDrawable(background);
    }
}
