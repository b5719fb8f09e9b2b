/*
 * Binds the single RecyclerView field of EconomicalActivitiesFragment to its layout view by id,
 * failing if that view is missing or of another type; unbind clears that field again.
 */
package com.jalnonix.core.ui.fragments.contabilidad;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telnenix.jalnonix.alpha.R;

public final class EconomicalActivitiesFragment_ViewBinding implements Unbinder {
  private EconomicalActivitiesFragment target;

  public EconomicalActivitiesFragment_ViewBinding(EconomicalActivitiesFragment target,
      View source) {
    this.target = target;

    target.recyclerViewEconomicalActivities = Utils.findRequiredViewAsType(source, R.id.recyclerViewEconomicalActivities, "field 'recyclerViewEconomicalActivities'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    EconomicalActivitiesFragment target = this.target;
    // Throws on a second call, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewEconomicalActivities = null;
  }
}
