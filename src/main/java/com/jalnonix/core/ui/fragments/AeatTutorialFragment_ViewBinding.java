package com.jalnonix.core.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;

import com.telnenix.jalnonix.alpha.R;

import viewbinding.ViewFinder;

/**
 * Both views are looked up as optional, so a field stays null when the layout has no view with
 * that id.
 */
public class AeatTutorialFragment_ViewBinding implements Unbinder {
    private AeatTutorialFragment target;

    public AeatTutorialFragment_ViewBinding(AeatTutorialFragment target, View source) {
        this.target = target;

        target.button = ViewFinder.findOptionalViewAsType(source, R.id.bottom_button, "field 'button'", Button.class);
        target.textView = ViewFinder.findOptionalViewAsType(source, R.id.text1, "field 'textView'", TextView.class);
    }
}
