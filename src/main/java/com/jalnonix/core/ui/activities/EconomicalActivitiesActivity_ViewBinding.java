/*
 * Binds the layout's toolbar to an EconomicalActivitiesActivity and clears it in unbind(). The
 * class is final, so it cannot be subclassed.
 */
package com.jalnonix.core.ui.activities;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.telnenix.jalnonix.alpha.R;

import butterknife.internal.Utils;

public final class EconomicalActivitiesActivity_ViewBinding implements Unbinder {
  private EconomicalActivitiesActivity target;

  public EconomicalActivitiesActivity_ViewBinding(EconomicalActivitiesActivity target,
      View source) {
    this.target = target;

    // Throws at bind time if the toolbar id is missing or the view is not an androidx Toolbar.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    EconomicalActivitiesActivity target = this.target;
    // A repeat unbind() throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
