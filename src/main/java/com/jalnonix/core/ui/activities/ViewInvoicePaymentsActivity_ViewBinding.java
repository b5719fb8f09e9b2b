/*
 * Assigns the toolbar and the content FrameLayout of a ViewInvoicePaymentsActivity from its
 * layout, and clears both on unbind(). A missing id or a wrong view class throws during
 * construction.
 */
package com.jalnonix.core.ui.activities;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.telnenix.jalnonix.alpha.R;

import butterknife.internal.Utils;

public class ViewInvoicePaymentsActivity_ViewBinding implements Unbinder {
  private ViewInvoicePaymentsActivity target;

  /**
   * Both lookups are required, so the payments layout must define toolbar and activity_content
   * with these classes.
   */
  public ViewInvoicePaymentsActivity_ViewBinding(ViewInvoicePaymentsActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.activity_content, "field 'content'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    // Reading and then clearing the target makes unbind() usable only once; later calls throw
    // IllegalStateException.
    ViewInvoicePaymentsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.content = null;
  }
}
