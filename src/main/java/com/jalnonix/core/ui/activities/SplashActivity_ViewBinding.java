/*
 * Binds the splash progress bar to SplashActivity's loadingPB field and clears it on unbind; a
 * second unbind throws IllegalStateException.
 */
package com.jalnonix.core.ui.activities;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;

import com.telnenix.jalnonix.alpha.R;

import butterknife.internal.Utils;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    target.loadingPB = Utils.findRequiredViewAsType(source, R.id.loadingPB, "field 'loadingPB'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingPB = null;
  }
}
