/*
 * Fills an invoice line row holder from either of the two line layouts, and clears it again. The
 * concept, summary, RE, discount, total and service-date texts are required, so the constructor
 * throws when one is missing. The drag handle, warning, error and options views are optional, and
 * the separator uses a plain findViewById. Each of those fields is left null when the inflated
 * layout lacks it, and InvoiceLineAdapter.ViewHolder checks them for null before use.
 */
package com.jalnonix.core.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.telnenix.jalnonix.alpha.R;

import butterknife.internal.Utils;

public class InvoiceLineAdapter$ViewHolder_ViewBinding implements Unbinder {
	private InvoiceLineAdapter.ViewHolder target;

	public InvoiceLineAdapter$ViewHolder_ViewBinding(InvoiceLineAdapter.ViewHolder target, View source) {
		this.target = target;

		// Optional lookups return null instead of throwing, which lets the read-only and editable
		// row layouts share this one binding.
		target.imageViewDragDrop = Utils.findOptionalViewAsType(source, R.id.imageViewDragDrop, "field 'imageViewDragDrop'", ImageView.class);
		target.viewSeparator = source.findViewById(R.id.viewSeparator);
		target.conceptTextView = Utils.findRequiredViewAsType(source, R.id.tv_concept, "field 'conceptTextView'", TextView.class);
		target.lineSummaryTextView = Utils.findRequiredViewAsType(source, R.id.tv_line_summary, "field 'lineSummaryTextView'", TextView.class);
		target.lineSummaryRe = Utils.findRequiredViewAsType(source, R.id.tv_re, "field 'lineSummaryRe'", TextView.class);
		target.lineDiscountTextView = Utils.findRequiredViewAsType(source, R.id.tv_line_discount, "field 'lineDiscountTextView'", TextView.class);
		target.lineTotalPriceTextView = Utils.findRequiredViewAsType(source, R.id.tv_total_line_price, "field 'lineTotalPriceTextView'", TextView.class);
		target.warningInformation = Utils.findOptionalViewAsType(source, R.id.warningInformation, "field 'warningInformation'", TextView.class);
		target.errorInformation = Utils.findOptionalViewAsType(source, R.id.errorInformation, "field 'errorInformation'", TextView.class);
		target.textViewServiceDates = Utils.findRequiredViewAsType(source, R.id.textViewServiceDates, "field 'textViewServiceDates'", TextView.class);
		target.textViewOptions = Utils.findOptionalViewAsType(source, R.id.textViewOptions, "field 'textViewOptions'", TextView.class);
	}

	@Override
	public void unbind() {
		InvoiceLineAdapter.ViewHolder target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// target is cleared before the fields, so a repeated unbind throws instead of running
		// again.
		this.target = null;

		target.imageViewDragDrop = null;
		target.viewSeparator = null;
		target.conceptTextView = null;
		target.lineSummaryTextView = null;
		target.lineSummaryRe = null;
		target.lineDiscountTextView = null;
		target.lineTotalPriceTextView = null;
		target.warningInformation = null;
		target.errorInformation = null;
		target.textViewServiceDates = null;
		target.textViewOptions = null;
	}
}
