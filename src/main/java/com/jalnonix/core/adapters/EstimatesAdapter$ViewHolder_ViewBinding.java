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

    target.estimateTitle = Utils.d(source, R.id.estimate_title, "field 'estimateTitle'", TextView.class);
    // Requested as EstimateStatusView to match the field type, which bind uses through
    // setEstimate.
    target.estimateStatus = Utils.d(source, R.id.estimate_status, "field 'estimateStatus'", EstimateStatusView.class);
    target.estimateAmount = Utils.d(source, R.id.estimate_amount, "field 'estimateAmount'", TextView.class);
    target.estimateDateTextView = Utils.d(source, R.id.estimate_date, "field 'estimateDateTextView'", TextView.class);
    target.estimateClient = Utils.d(source, R.id.estimate_client, "field 'estimateClient'", TextView.class);
    target.recyclerTags = Utils.d(source, R.id.recyclerTags, "field 'recyclerTags'", RecyclerView.class);
  }
}
