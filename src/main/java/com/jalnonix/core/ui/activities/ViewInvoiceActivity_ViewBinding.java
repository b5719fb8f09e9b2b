/*
 * Assigns the toolbar and the content FrameLayout of a ViewInvoiceActivity from its layout and
 * nulls both again on unbind(). Each lookup requires the id to be present and of the given class.
 */
package com.jalnonix.core.ui.activities;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.telnenix.jalnonix.alpha.R;

import butterknife.internal.Utils;

public class ViewInvoiceActivity_ViewBinding implements Unbinder {
  private ViewInvoiceActivity target;

  public ViewInvoiceActivity_ViewBinding(ViewInvoiceActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.activity_content, "field 'content'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    // The target is taken and cleared first, so a second unbind() hits the null check and throws.
    ViewInvoiceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.content = null;
  }
}
