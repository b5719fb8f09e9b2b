/*
 * A ButterKnife binding for the wizard page. The constructor assigns the icon view and both
 * message views from the inflated layout, and fails if one is missing or of the wrong type. unbind
 * clears them once and throws if called again.
 */
package com.jalnonix.core.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.telnenix.jalnonix.alpha.R;

import butterknife.internal.Utils;

public class WizardFragment_ViewBinding implements Unbinder {
  private WizardFragment target;

  public WizardFragment_ViewBinding(WizardFragment target, View source) {
    this.target = target;

    target.iconImageView = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'iconImageView'", ImageView.class);
    target.firstMessageTextView = Utils.findRequiredViewAsType(source, R.id.tv_first_message, "field 'firstMessageTextView'", TextView.class);
    target.secondMessageTextView = Utils.findRequiredViewAsType(source, R.id.tv_second_message, "field 'secondMessageTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is cleared first, so a repeated call is caught by the check below.
    WizardFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconImageView = null;
    target.firstMessageTextView = null;
    target.secondMessageTextView = null;
  }
}
