/*
 * Connects an EstimatesAdapter row holder to its row. The constructor looks up six views by id,
 * including the custom EstimateStatusView and the tags RecyclerView, and stores them in the
 * holder; unbind sets those fields to null and drops the holder reference.
 */
package com.jalnonix.core.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalnonix.core.ui.views.EstimateStatusView;
import com.telnenix.jalnonix.alpha.R;

public class EstimatesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private EstimatesAdapter.ViewHolder target;

  public EstimatesAdapter$ViewHolder_ViewBinding(EstimatesAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // A missing id or a view of the wrong class makes the lookup throw, with the quoted field name
    // in its message.
    target.estimateTitle = Utils.findRequiredViewAsType(source, R.id.estimate_title, "field 'estimateTitle'", TextView.class);
    target.estimateStatus = Utils.findRequiredViewAsType(source, R.id.estimate_status, "field 'estimateStatus'", EstimateStatusView.class);
    target.estimateAmount = Utils.findRequiredViewAsType(source, R.id.estimate_amount, "field 'estimateAmount'", TextView.class);
    target.estimateDateTextView = Utils.findRequiredViewAsType(source, R.id.estimate_date, "field 'estimateDateTextView'", TextView.class);
    target.estimateClient = Utils.findRequiredViewAsType(source, R.id.estimate_client, "field 'estimateClient'", TextView.class);
    target.recyclerTags = Utils.findRequiredViewAsType(source, R.id.recyclerTags, "field 'recyclerTags'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    EstimatesAdapter.ViewHolder target = this.target;
    // The holder reference serves as the bound flag: once unbind has cleared it, calling unbind
    // again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.estimateTitle = null;
    target.estimateStatus = null;
    target.estimateAmount = null;
    target.estimateDateTextView = null;
    target.estimateClient = null;
    target.recyclerTags = null;
  }
}
