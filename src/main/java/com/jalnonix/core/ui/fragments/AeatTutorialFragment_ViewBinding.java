/*
 * Looks up the tutorial fragment's bottom button and text view in an inflated view, assigns them
 * to the fragment's fields, and clears them on unbind. Both lookups are optional, so a layout
 * without either id leaves that field null instead of throwing.
 */
package com.jalnonix.core.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;

import com.telnenix.jalnonix.alpha.R;

import butterknife.internal.Utils;

public class AeatTutorialFragment_ViewBinding implements Unbinder {
    private AeatTutorialFragment target;

    public AeatTutorialFragment_ViewBinding(AeatTutorialFragment target, View source) {
        this.target = target;

        target.button = Utils.findOptionalViewAsType(source, R.id.bottom_button, "field 'button'", Button.class);
        target.textView = Utils.findOptionalViewAsType(source, R.id.text1, "field 'textView'", TextView.class);
    }

    @Override
    public void unbind() {
        AeatTutorialFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.button = null;
        target.textView = null;
    }
}
