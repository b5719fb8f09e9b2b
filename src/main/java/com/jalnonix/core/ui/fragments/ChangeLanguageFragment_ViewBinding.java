/*
 * Binds ChangeLanguageFragment's three language rows from an inflated view and clears them again
 * on unbind. Each lookup is required, so a layout without the english, catalan or spanish id fails
 * at bind time rather than later in setupLanguageListeners. A second unbind throws
 * IllegalStateException, because the first call clears target.
 */
package com.jalnonix.core.ui.fragments;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.telnenix.jalnonix.alpha.R;

import butterknife.internal.Utils;

public class ChangeLanguageFragment_ViewBinding implements Unbinder {
    private ChangeLanguageFragment target;

    public ChangeLanguageFragment_ViewBinding(ChangeLanguageFragment target, View source) {
        this.target = target;

        target.english = Utils.findRequiredViewAsType(source, R.id.english, "field 'english'", RelativeLayout.class);
        target.catalan = Utils.findRequiredViewAsType(source, R.id.catalan, "field 'catalan'", RelativeLayout.class);
        target.spanish = Utils.findRequiredViewAsType(source, R.id.spanish, "field 'spanish'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        ChangeLanguageFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.english = null;
        target.catalan = null;
        target.spanish = null;
    }
}
