package com.jalnonix.core.ui.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnonix.core.JalnonixApplication;
import com.telnenix.jalnonix.alpha.R;

/**
 * The totals block of a document being edited: taxable base, VAT, recargo de equivalencia,
 * retention and total, one labelled row each. The VAT and retention labels take the names the
 * company uses for them; the RE and retention rows are hidden while they are zero.
 */
public class InvoiceTotalView extends LinearLayout {

    private final TextView baseLabel;
    private final TextView baseValue;
    private final TextView vatLabel;
    private final TextView vatValue;
    private final TextView reLabel;
    private final TextView reValue;
    private final TextView retentionLabel;
    private final TextView retentionValue;
    private final TextView totalLabel;
    private final TextView totalValue;
    private final LinearLayout reRow;
    private final LinearLayout retentionRow;

    public InvoiceTotalView(Context context) {
        this(context, null);
    }

    public InvoiceTotalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InvoiceTotalView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);

        LinearLayout baseRow = addRow();
        baseLabel = (TextView) baseRow.getChildAt(0);
        baseValue = (TextView) baseRow.getChildAt(1);
        LinearLayout vatRow = addRow();
        vatLabel = (TextView) vatRow.getChildAt(0);
        vatValue = (TextView) vatRow.getChildAt(1);
        reRow = addRow();
        reLabel = (TextView) reRow.getChildAt(0);
        reValue = (TextView) reRow.getChildAt(1);
        retentionRow = addRow();
        retentionLabel = (TextView) retentionRow.getChildAt(0);
        retentionValue = (TextView) retentionRow.getChildAt(1);
        LinearLayout totalRow = addRow();
        totalLabel = (TextView) totalRow.getChildAt(0);
        totalValue = (TextView) totalRow.getChildAt(1);
        totalLabel.setTypeface(Typeface.DEFAULT_BOLD);
        totalValue.setTypeface(Typeface.DEFAULT_BOLD);

        baseLabel.setText(R.string.total_view_base);
        vatLabel.setText(R.string.total_view_vat);
        reLabel.setText(R.string.total_view_re);
        retentionLabel.setText(R.string.total_view_retention);
        totalLabel.setText(R.string.total_view_total);

        setTotals(0, 0, 0, 0, 0);
    }

    private LinearLayout addRow() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        TextView label = new TextView(getContext());
        row.addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        TextView value = new TextView(getContext());
        value.setGravity(Gravity.END);
        row.addView(value, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    /**
     * Shows the five totals: taxable base, VAT, RE, retention and the total to pay.
     */
    public void setTotals(double base, double vat, double re, double retention, double total) {
        baseValue.setText(format(base));
        vatValue.setText(format(vat));
        reValue.setText(format(re));
        reRow.setVisibility(re != 0 ? View.VISIBLE : View.GONE);
        retentionValue.setText(format(retention));
        retentionRow.setVisibility(retention != 0 ? View.VISIBLE : View.GONE);
        totalValue.setText(format(total));
    }

    /**
     * The company's name for VAT (IVA, IGIC, IPSI...); a null name keeps the current label.
     */
    public void setVatName(String name) {
        if (name != null)
            vatLabel.setText(name);
    }

    /**
     * The company's name for the retention (IRPF...); a null name keeps the current label.
     */
    public void setRetentionName(String name) {
        if (name != null)
            retentionLabel.setText(name);
    }

    private String format(double amount) {
        JalnonixApplication application = JalnonixApplication.getInstance();
        return application != null ? application.formatCurrency(amount) : String.format("%.2f", amount);
    }
}
