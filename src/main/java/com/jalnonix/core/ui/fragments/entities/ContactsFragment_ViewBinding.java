package com.jalnonix.core.ui.fragments.entities;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.leinardi.android.speeddial.SpeedDialView;
import com.telnenix.jalnonix.alpha.R;

import y0.c_2;

public class ContactsFragment_ViewBinding implements Unbinder {
  private ContactsFragment target;

  public ContactsFragment_ViewBinding(ContactsFragment target, View source) {
    this.target = target;

    target.tabLayout = c_2.d(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = c_2.d(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.speedDialView = c_2.d(source, R.id.speed_dial_view, "field 'speedDialView'", SpeedDialView.class);
  }
}
