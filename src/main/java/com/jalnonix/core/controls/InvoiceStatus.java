package com.jalnonix.core.controls;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.jalnonix.core.api.models.invoices.Invoice;
import com.telnenix.jalnonix.alpha.R;

/**
 * Custom text view to indicate the payment state of an invoice by color, like EstimateStatusView
 * does for estimates. A paid issued invoice reads "collected", a paid received one "paid".
 */
public class InvoiceStatus extends AppCompatTextView {

    public InvoiceStatus(Context context) {
        this(context, null);
    }

    public InvoiceStatus(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InvoiceStatus(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A null status type shows as pending.
     */
    public void setInvoice(Invoice invoice) {
        int color = R.color.invoice_status_pending;
        int text = R.string.invoice_status_pending;

        Invoice.STATUS status = invoice.getStatusType();
        if (status == Invoice.STATUS.Payed) {
            color = R.color.invoice_status_payed;
            text = invoice.getType() == Invoice.TYPES.Issued ? R.string.invoice_status_collected : R.string.invoice_status_payed;
        } else if (status == Invoice.STATUS.Incomplete) {
            color = R.color.invoice_status_incomplete;
            text = R.string.invoice_status_incomplete;
        }

        setText(getContext().getString(text));
        setTextColor(ContextCompat.getColor(getContext(), R.color.white));

        // mutate() keeps this tint from spreading to other views that use rounded_rectangle.
        Drawable background = ContextCompat.getDrawable(getContext(), R.drawable.rounded_rectangle).mutate();
        background.setColorFilter(ContextCompat.getColor(getContext(), color), PorterDuff.Mode.SRC_IN);
        setBackground(background);
    }
}
