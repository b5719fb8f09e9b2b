/*
 * Assigns NewRegularizacionStockActivity's toolbar field from the view tree and clears it on
 * unbind.
 */
package com.jalnonix.core.ui.activities;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.telnenix.jalnonix.alpha.R;

import butterknife.internal.Utils;

public class NewRegularizacionStockActivity_ViewBinding implements Unbinder {
  private NewRegularizacionStockActivity target;

  public NewRegularizacionStockActivity_ViewBinding(NewRegularizacionStockActivity target,
      View source) {
    this.target = target;

    // Throws if the layout has no Toolbar with this id, so onCreate fails at bind time instead of
    // at setSupportActionBar.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewRegularizacionStockActivity target = this.target;
    // Unbinding twice throws, since the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
