/*
 * Binds the toolbar and the fragment container of the invoice editor layout to
 * EditInvoiceActivity, and clears both in unbind().
 */
package com.jalnonix.core.ui.activities;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.telnenix.jalnonix.alpha.R;

import butterknife.internal.Utils;

public class EditInvoiceActivity_ViewBinding implements Unbinder {
  private EditInvoiceActivity target;

  public EditInvoiceActivity_ViewBinding(EditInvoiceActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The container must be a FrameLayout. Its id is the one setupFragment uses as the fragment
    // container.
    target.content = Utils.findRequiredViewAsType(source, R.id.activity_content, "field 'content'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    EditInvoiceActivity target = this.target;
    // Throws if unbind() runs again after the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.content = null;
  }
}
