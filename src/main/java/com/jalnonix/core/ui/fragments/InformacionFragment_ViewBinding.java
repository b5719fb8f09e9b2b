/*
 * Assigns InformacionFragment's WebView field from the inflated layout and clears it again on
 * unbind, which works once and throws on a second call.
 */
package com.jalnonix.core.ui.fragments;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telnenix.jalnonix.alpha.R;

public class InformacionFragment_ViewBinding implements Unbinder {
  private InformacionFragment target;

  public InformacionFragment_ViewBinding(InformacionFragment target, View source) {
    this.target = target;

    // Fails at bind time if the layout has no view with this id or if that view is not a WebView.
    target.web_view = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'web_view'", WebView.class);
  }

  @Override
  public void unbind() {
    InformacionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field, so a repeated unbind fails at the check above.
    this.target = null;

    target.web_view = null;
  }
}
