/*
 * Sets ContactsFragment's three view fields from an inflated layout and later clears them. The
 * constructor throws if any id is missing or holds a different view type. unbind may run only
 * once, because it nulls the target first and then fails on a second call.
 */
package com.jalnonix.core.ui.fragments.entities;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.leinardi.android.speeddial.SpeedDialView;
import com.telnenix.jalnonix.alpha.R;

import butterknife.internal.Utils;

public class ContactsFragment_ViewBinding implements Unbinder {
  private ContactsFragment target;

  public ContactsFragment_ViewBinding(ContactsFragment target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.speedDialView = Utils.findRequiredViewAsType(source, R.id.speed_dial_view, "field 'speedDialView'", SpeedDialView.class);
  }

  @Override
  public void unbind() {
    ContactsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields is what makes a repeated unbind throw instead of
    // silently succeeding.
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
    target.speedDialView = null;
  }
}
