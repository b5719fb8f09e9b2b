/*
 * Lists invoices in a RecyclerView, with one invoice_row per Invoice. The adapter only inflates
 * rows and forwards each item to ViewHolder.bindItem. That method fills in the number, the
 * coloured total, the status, the date, the counterpart organisation, an optional AEAT badge and a
 * tag list. The Resources passed to the constructor reach every holder and supply the amount
 * colours. The diff callback keys rows by invoice id, so list updates through the base adapter
 * rebind only the invoices that changed.
 */
package com.jalnonix.core.adapters;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import config.FeatureFlags;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalnonix.core.JalnonixApplication;
import com.jalnonix.core.api.models.invoices.Invoice;
import com.jalnonix.core.controls.InvoiceStatus;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.telnenix.jalnonix.alpha.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class InvoiceAdapter extends BaseListAdapter<Invoice, InvoiceAdapter.ViewHolder> {

	/**
	 * Two invoices with equal ids are the same row; areContentsTheSame then uses equals to decide
	 * whether that row must be rebound.
	 */
	private static DiffUtil.ItemCallback<Invoice> diffCallback = new DiffUtil.ItemCallback<Invoice>() {
		@Override
		public boolean areContentsTheSame(Invoice oldItem, Invoice newItem) {
			return oldItem.equals(newItem);
		}

		@Override
		public boolean areItemsTheSame(Invoice oldItem, Invoice newItem) {
			return oldItem.getId() == newItem.getId();
		}
	};

	private Resources resources;

	public InvoiceAdapter(Resources resources) {
		super(diffCallback);
		this.resources = resources;
	}

	@Override
	public void bindItem(ViewHolder viewHolder, Invoice item, ItemClickListener<Invoice> listener) {
		viewHolder.bindItem(item, listener);
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.invoice_row, parent, false);
		return new ViewHolder(view, resources);
	}

	/**
	 * Static, so it carries its own Resources reference instead of reaching the adapter's.
	 */
	static class ViewHolder extends BaseViewHolder<Invoice> {
		@BindView(R.id.invoice_title) TextView invoiceTitle;
		@BindView(R.id.invoice_status) InvoiceStatus invoiceStatus;
		@BindView(R.id.invoice_date) TextView invoiceDateTextView;
		@BindView(R.id.invoice_amount) TextView invoiceAmount;
		@BindView(R.id.invoice_client) TextView invoiceClient;
		@BindView(R.id.divider_aeat) View dividerAeat;
		@BindView(R.id.aeat_badge) ImageView aeatBadge;
		@BindView(R.id.recyclerTags) RecyclerView recyclerTags;
		private Resources resources;

		ViewHolder(View itemView, Resources resources) {
			super(itemView);
			ButterKnife.bind(this, itemView);
			this.resources = resources;
		}

		/**
		 * A new layout manager and TagsAdapter are set on every bind, because the holder may be
		 * recycled from an invoice with other tags.
		 */
		private void bindTags(Invoice item) {
			setupTagsLayoutManager();

			recyclerTags.setAdapter(new TagsAdapter(item.getTags(), TagsAdapter.TagViewType.VISUALIZE_ROW, recyclerTags.getContext(), null));
		}

		private void setupTagsLayoutManager() {
			FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(recyclerTags.getContext());
			flexboxLayoutManager.setFlexDirection(0);
			flexboxLayoutManager.setFlexWrap(0);
			recyclerTags.setLayoutManager(flexboxLayoutManager);
		}

		/**
		 * The colour follows the sign of amount: -12.5 gives number_red, 0 gives number_orange and
		 * 12.5 gives number_green. The text comes from the application's currency formatter.
		 */
		private void bindAmount(double amount, JalnonixApplication jalnonixApplication) {
			String total = jalnonixApplication.formatCurrency(amount);
			int color = R.color.number_red;
			if (amount == 0)
				color = R.color.number_orange;
			else if (amount > 0)
				color = R.color.number_green;
			invoiceAmount.setText(total);
			invoiceAmount.setTextColor(resources.getColor(color));
		}

		public void bindItem(Invoice item, ItemClickListener<Invoice> itemClickListener) {
			super.bind(item, itemClickListener);

			JalnonixApplication jalnonixApplication = JalnonixApplication.getInstance();

			invoiceTitle.setText(item.getNumber());

			double amount = item.getTotalAmount();
			bindAmount(amount, jalnonixApplication);

			invoiceStatus.setInvoice(item);

			// The invoice date is expected as year-month-day, a literal T, then hours, minutes and
			// seconds. On a ParseException the stack trace is printed and the current time is
			// shown instead, so the row still gets a date.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
			Date invoiceDateTime;

			try {
				invoiceDateTime = format.parse(item.getInvoiceDate());
			} catch (ParseException e) {
				e.printStackTrace();
				invoiceDateTime = Calendar.getInstance().getTime();
			}

			invoiceDateTextView.setText(jalnonixApplication.formatLocalDate(invoiceDateTime));

			String clientName;
			// An issued invoice shows its target's organisation and never the AEAT badge. Any
			// other type shows the issuer's organisation. For those, the divider and badge appear
			// only when the invoice has an approved AEAT file, the domain configuration enables
			// AEAT certification and the feature flag is on.
			if (item.getType() == Invoice.TYPES.Issued) {
				clientName = item.getTarget().getOrganization();
				dividerAeat.setVisibility(View.GONE);
				aeatBadge.setVisibility(View.GONE);
			} else {
				clientName = item.getIssuer().getOrganization();
				if (item.getHasAeatAprovedFile() && jalnonixApplication.getDomainConfiguration().isAeatCertificationEnabled() && FeatureFlags.aeatBadgeEnabled) {
					dividerAeat.setVisibility(View.VISIBLE);
					aeatBadge.setVisibility(View.VISIBLE);
				} else {
					dividerAeat.setVisibility(View.GONE);
					aeatBadge.setVisibility(View.GONE);
				}
			}

			// A null tag list hides the tag row; an empty but non-null list still shows the row
			// and binds an adapter over that empty list.
			if (item.getTags() != null) {
				recyclerTags.setVisibility(View.VISIBLE);
				bindTags(item);
			} else
				recyclerTags.setVisibility(View.GONE);

			invoiceClient.setText(clientName);
		}
	}
}
