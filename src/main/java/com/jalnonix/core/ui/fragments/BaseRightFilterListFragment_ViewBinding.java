package com.jalnonix.core.ui.fragments;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.telnenix.jalnonix.alpha.R;

import viewbinding.ViewFinder;

/**
 * Binds the base list views first through super, then the right filter drawer. The layout must
 * also contain that drawer.
 */
public class BaseRightFilterListFragment_ViewBinding extends BaseListFragment_ViewBinding {
    private BaseRightFilterListFragment target;

    public BaseRightFilterListFragment_ViewBinding(BaseRightFilterListFragment target, View source) {
        super(target, source);

        this.target = target;

        target.drawerRightFilter = ViewFinder.findRequiredViewAsType(source, R.id.drawerRightFilter, "field 'drawerRightFilter'", DrawerLayout.class);
    }
}
