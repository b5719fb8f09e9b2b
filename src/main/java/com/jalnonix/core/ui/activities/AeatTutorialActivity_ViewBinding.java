/*
 * Connects AeatTutorialActivity's three view fields to views looked up by id in the given source
 * view, and clears them again on unbind.
 */
package com.jalnonix.core.ui.activities;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.jalnonix.core.ui.views.JalnonixViewpager;
import com.telnenix.jalnonix.alpha.R;
import com.viewpagerindicator.CirclePageIndicator;

import butterknife.internal.Utils;

public class AeatTutorialActivity_ViewBinding implements Unbinder {
  private AeatTutorialActivity target;

  public AeatTutorialActivity_ViewBinding(AeatTutorialActivity target, View source) {
    this.target = target;

    // Each lookup is required: ButterKnife throws if the id is missing or the view has the wrong
    // type, and the message names the field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", JalnonixViewpager.class);
    target.circlePageIndicator = Utils.findRequiredViewAsType(source, R.id.circlepageindicator, "field 'circlePageIndicator'", CirclePageIndicator.class);
  }

  @Override
  public void unbind() {
    AeatTutorialActivity target = this.target;
    // A second unbind call fails here, because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.viewPager = null;
    target.circlePageIndicator = null;
  }
}
