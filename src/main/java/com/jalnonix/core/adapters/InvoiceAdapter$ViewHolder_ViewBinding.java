/*
 * Fills the eight views of an invoice row holder from an inflated invoice_row layout and clears
 * them again. Every lookup is required, so a layout missing any of these ids, or holding a view of
 * another type under one, makes the constructor throw with a message naming the field. unbind
 * nulls every field once; a second call throws because target has already been cleared.
 */
package com.jalnonix.core.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.jalnonix.core.controls.InvoiceStatus;
import com.telnenix.jalnonix.alpha.R;

import butterknife.internal.Utils;

public class InvoiceAdapter$ViewHolder_ViewBinding implements Unbinder {
	private InvoiceAdapter.ViewHolder target;

	public InvoiceAdapter$ViewHolder_ViewBinding(InvoiceAdapter.ViewHolder target, View source) {
		this.target = target;

		// InvoiceAdapter.ViewHolder.bindItem uses every one of these fields without a null check,
		// so all lookups here are required.
		target.invoiceTitle = Utils.findRequiredViewAsType(source, R.id.invoice_title, "field 'invoiceTitle'", TextView.class);
		target.invoiceStatus = Utils.findRequiredViewAsType(source, R.id.invoice_status, "field 'invoiceStatus'", InvoiceStatus.class);
		target.invoiceAmount = Utils.findRequiredViewAsType(source, R.id.invoice_amount, "field 'invoiceAmount'", TextView.class);
		target.invoiceDateTextView = Utils.findRequiredViewAsType(source, R.id.invoice_date, "field 'invoiceDateTextView'", TextView.class);
		target.invoiceClient = Utils.findRequiredViewAsType(source, R.id.invoice_client, "field 'invoiceClient'", TextView.class);
		target.dividerAeat = Utils.findRequiredView(source, R.id.divider_aeat, "field 'dividerAeat'");
		target.aeatBadge = Utils.findRequiredViewAsType(source, R.id.aeat_badge, "field 'aeatBadge'", ImageView.class);
		target.recyclerTags = Utils.findRequiredViewAsType(source, R.id.recyclerTags, "field 'recyclerTags'", RecyclerView.class);
	}

	@Override
	public void unbind() {
		InvoiceAdapter.ViewHolder target = this.target;
		// Clearing target first marks the binding as spent before the view fields are dropped.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.invoiceTitle = null;
		target.invoiceStatus = null;
		target.invoiceAmount = null;
		target.invoiceDateTextView = null;
		target.invoiceClient = null;
		target.dividerAeat = null;
		target.aeatBadge = null;
		target.recyclerTags = null;
	}
}
