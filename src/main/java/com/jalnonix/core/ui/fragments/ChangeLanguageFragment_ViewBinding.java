package com.jalnonix.core.ui.fragments;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.telnenix.jalnonix.alpha.R;

import viewbinding.ViewFinder;

/**
 * All three rows are required. The layout must define english, catalan and spanish as
 * RelativeLayout views, or binding throws.
 */
public class ChangeLanguageFragment_ViewBinding implements Unbinder {
    private ChangeLanguageFragment target;

    public ChangeLanguageFragment_ViewBinding(ChangeLanguageFragment target, View source) {
        this.target = target;

        target.english = ViewFinder.findRequiredViewAsType(source, R.id.english, "field 'english'", RelativeLayout.class);
        target.catalan = ViewFinder.findRequiredViewAsType(source, R.id.catalan, "field 'catalan'", RelativeLayout.class);
        target.spanish = ViewFinder.findRequiredViewAsType(source, R.id.spanish, "field 'spanish'", RelativeLayout.class);
    }



}
