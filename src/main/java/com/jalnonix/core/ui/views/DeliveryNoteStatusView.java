/*
 * Status badge for a delivery note: setDeliveryNote maps the note's status to a label and a color,
 * then shows the label in white on a rounded rectangle tinted with that color.
 */
package com.jalnonix.core.ui.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.jalnonix.core.api.models.deliverynote.DeliveryNote;
import com.telnenix.jalnonix.alpha.R;

/**
 *  A text view showing the status of a delivery note
 */

public class DeliveryNoteStatusView extends AppCompatTextView {

    public DeliveryNoteStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeliveryNoteStatusView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * Set a delivery note to show status
     */
    public void setDeliveryNote(DeliveryNote deliveryNote) {
        // Created is the fallback, so any status without a case below keeps these values. The note
        // and its status must not be null, because switching on a null enum throws
        // NullPointerException.
        int color = R.color.presupuesto_creado;
        int text = R.string.Estado_albaran_Creado;

        switch (deliveryNote.getStatus()) {
            case Aceptado:
                color = R.color.presupuesto_aceptado;
                text = R.string.Estado_albaran_Aceptado;
                break;
            case Rechazado:
                color = R.color.presupuesto_rechazado;
                text = R.string.Estado_albaran_Rechazado;
                break;
            case Enviado:
                color = R.color.presupuesto_enviado;
                text = R.string.Estado_albaran_Enviado;
                break;
            case Cerrado:
                color = R.color.presupuesto_cerrado;
                text = R.string.Estado_albaran_Cerrado;
                break;
            case Facturado:
                color = R.color.presupuesto_facturado;
                text = R.string.Estado_albaran_Facturado;
                break;
            case Parcial:
                color = R.color.presupuesto_parcialmente_facturado;
                text = R.string.Estado_albaran_Parcial_Abrev;
                break;
        }

        setText(getContext().getString(text));
        setTextColor(ContextCompat.getColor(getContext(), R.color.white));

        // mutate gives this view its own drawable state, so the color filter does not tint other
        // views that use the same rounded_rectangle resource; SRC_IN keeps the shape and replaces
        // its color.
        Drawable background = getResources().getDrawable(R.drawable.rounded_rectangle).mutate();
        background.setColorFilter(ContextCompat.getColor(getContext(), color), PorterDuff.Mode.SRC_IN);

        setBackgroundDrawable(background);
    }


}
