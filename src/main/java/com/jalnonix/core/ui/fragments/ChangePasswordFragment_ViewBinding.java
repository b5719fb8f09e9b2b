/*
 * Binds the password screen's submit button and its three password fields from an inflated view,
 * and clears them on unbind. Every lookup is required, so a layout missing any of these ids throws
 * at bind time. Field and id names differ here: new_password_1 and new_password_2 are bound from
 * password1 and password2. A second unbind throws IllegalStateException, because the first call
 * nulls target.
 */
package com.jalnonix.core.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;

import com.telnenix.jalnonix.alpha.R;

import butterknife.internal.Utils;

public class ChangePasswordFragment_ViewBinding implements Unbinder {
    private ChangePasswordFragment target;

    public ChangePasswordFragment_ViewBinding(ChangePasswordFragment target, View source) {
        this.target = target;

        target.Modificar = Utils.findRequiredViewAsType(source, R.id.Modificar, "field 'Modificar'", Button.class);
        target.old_password = Utils.findRequiredViewAsType(source, R.id.old_password, "field 'old_password'", EditText.class);
        target.new_password_1 = Utils.findRequiredViewAsType(source, R.id.password1, "field 'new_password_1'", EditText.class);
        target.new_password_2 = Utils.findRequiredViewAsType(source, R.id.password2, "field 'new_password_2'", EditText.class);
    }

    @Override
    public void unbind() {
        ChangePasswordFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.Modificar = null;
        target.old_password = null;
        target.new_password_1 = null;
        target.new_password_2 = null;
    }
}
