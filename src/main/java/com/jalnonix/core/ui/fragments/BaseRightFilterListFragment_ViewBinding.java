/*
 * Extends the list binding with one more required view, the right-hand filter DrawerLayout, which
 * is bound after all the base views. unbind clears the drawer field first and then delegates to
 * the base unbind. A second call therefore throws from this class before the base code runs.
 */
package com.jalnonix.core.ui.fragments;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.telnenix.jalnonix.alpha.R;

import butterknife.internal.Utils;

public class BaseRightFilterListFragment_ViewBinding extends BaseListFragment_ViewBinding {
    private BaseRightFilterListFragment target;

    public BaseRightFilterListFragment_ViewBinding(BaseRightFilterListFragment target, View source) {
        super(target, source);

        this.target = target;

        target.drawerRightFilter = Utils.findRequiredViewAsType(source, R.id.drawerRightFilter, "field 'drawerRightFilter'", DrawerLayout.class);
    }

    @Override
    public void unbind() {
        BaseRightFilterListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.drawerRightFilter = null;

        super.unbind();
    }
}
