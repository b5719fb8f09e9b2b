package com.jalnonix.core.ui.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telnenix.jalnonix.alpha.R;
import com.viewpagerindicator.CirclePageIndicator;

/**
 * Fills WizardActivity's view fields. Every view is required, so a layout without one of these ids
 * fails when bound.
 */
public class WizardActivity_ViewBinding implements Unbinder {
  private WizardActivity target;

  public WizardActivity_ViewBinding(WizardActivity target, View source) {
    this.target = target;

    target.backgroundLayout = Utils.findRequiredViewAsType(source, R.id.layout_background, "field 'backgroundLayout'", ViewGroup.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.circlePageIndicator = Utils.findRequiredViewAsType(source, R.id.circlepageindicator, "field 'circlePageIndicator'", CirclePageIndicator.class);
    target.imageViewLogo = Utils.findRequiredViewAsType(source, R.id.imageViewLogo, "field 'imageViewLogo'", ImageView.class);
  }

  @Override
  public void unbind() {
    WizardActivity target = this.target;
    // Calling unbind twice throws instead of silently clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backgroundLayout = null;
    target.viewPager = null;
    target.circlePageIndicator = null;
    target.imageViewLogo = null;
  }
}
