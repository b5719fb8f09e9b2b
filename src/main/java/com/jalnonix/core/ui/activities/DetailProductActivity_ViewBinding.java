/*
 * Binds the toolbar of the product detail layout to DetailProductActivity and clears it again in
 * unbind().
 */
package com.jalnonix.core.ui.activities;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.telnenix.jalnonix.alpha.R;

import butterknife.internal.Utils;

public class DetailProductActivity_ViewBinding implements Unbinder {
  private DetailProductActivity target;

  public DetailProductActivity_ViewBinding(DetailProductActivity target, View source) {
    this.target = target;

    // Throws at bind time if the layout has no toolbar id or that view is not an androidx Toolbar.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    DetailProductActivity target = this.target;
    // A second unbind() throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
