/*
 * Finds the tab strip and the pager in the inflated view and assigns them to the fragment's
 * fields. unbind clears those fields again. Each lookup throws if the id is missing or the view
 * has another type.
 */
package com.jalnonix.core.ui.fragments.catalogo;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.telnenix.jalnonix.alpha.R;

public class CatalogoFragment_ViewBinding implements Unbinder {
    private CatalogoFragment target;

    public CatalogoFragment_ViewBinding(CatalogoFragment target, View source) {
        this.target = target;

        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        CatalogoFragment target = this.target;
        // target is cleared just below, so a second unbind call fails here instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabLayout = null;
        target.viewPager = null;
    }
}
