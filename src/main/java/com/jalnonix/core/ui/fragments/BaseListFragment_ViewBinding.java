/*
 * Binds BaseListFragment's views from an inflated layout and wires its two floating buttons to
 * onFabClicked and onExtendedFabClicked. Every lookup is required, so a layout missing any of the
 * six ids makes the constructor throw. The button views are kept in their own fields so that
 * unbind can remove their click listeners after it nulls the fragment's fields.
 */
package com.jalnonix.core.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.calvaro.mutativefloatingactionbutton.MutativeFab;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.telnenix.jalnonix.alpha.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BaseListFragment_ViewBinding implements Unbinder {
    private BaseListFragment target;

    /**
     * Held apart from the fragment's fields so unbind can still reach these views after those
     * fields are set to null.
     */
    private View floatingActionButtonView;
    private View extendedFabView;

    public BaseListFragment_ViewBinding(BaseListFragment target, View source) {
        this.target = target;

        target.noItemsTextView = Utils.findRequiredViewAsType(source, R.id.tv_no_items, "field 'noItemsTextView'", TextView.class);
        target.noItemsImageView = Utils.findRequiredViewAsType(source, R.id.iv_no_items, "field 'noItemsImageView'", ImageView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
        View view = Utils.findRequiredView(source, R.id.fab_new, "field 'floatingActionButton' and method 'onFabClicked'");
        target.floatingActionButton = Utils.castView(view, R.id.fab_new, "field 'floatingActionButton'", FloatingActionButton.class);
        floatingActionButtonView = view;
        // DebouncingOnClickListener ignores further clicks until the main thread has run its
        // posted reset, so a quick double tap calls the handler only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFabClicked();
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.extended_fab, "field 'extendedFAB' and method 'onExtendedFabClicked'");
        target.extendedFAB = Utils.castView(view2, R.id.extended_fab, "field 'extendedFAB'", MutativeFab.class);
        extendedFabView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onExtendedFabClicked();
            }
        });
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        BaseListFragment target = this.target;
        // A second unbind throws instead of doing nothing, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.noItemsTextView = null;
        target.noItemsImageView = null;
        target.recyclerView = null;
        target.floatingActionButton = null;
        target.extendedFAB = null;
        target.swipeRefreshLayout = null;

        // Removing the listeners drops the anonymous classes, which still hold the captured
        // fragment reference.
        floatingActionButtonView.setOnClickListener(null);
        floatingActionButtonView = null;
        extendedFabView.setOnClickListener(null);
        extendedFabView = null;
    }
}
