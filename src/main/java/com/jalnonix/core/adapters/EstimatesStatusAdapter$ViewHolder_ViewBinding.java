/*
 * Connects an EstimatesStatusAdapter row holder to its row. The constructor looks up the
 * description text, the status name text and the check image by id and stores them in the holder,
 * throwing if any id is missing or has the wrong type.
 */
package com.jalnonix.core.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telnenix.jalnonix.alpha.R;

public class EstimatesStatusAdapter$ViewHolder_ViewBinding implements Unbinder {
  private EstimatesStatusAdapter.ViewHolder target;

  public EstimatesStatusAdapter$ViewHolder_ViewBinding(EstimatesStatusAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.textViewDescripcion = Utils.findRequiredViewAsType(source, R.id.textViewDescripcion, "field 'textViewDescripcion'", TextView.class);
    target.statusNameTextView = Utils.findRequiredViewAsType(source, R.id.estimate_status_name, "field 'statusNameTextView'", TextView.class);
    target.imageViewCheck = Utils.findRequiredViewAsType(source, R.id.imageViewCheck, "field 'imageViewCheck'", ImageView.class);
  }

  @Override
  public void unbind() {
    EstimatesStatusAdapter.ViewHolder target = this.target;
    // The stored holder is cleared on the first call, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewDescripcion = null;
    target.statusNameTextView = null;
    target.imageViewCheck = null;
  }
}
