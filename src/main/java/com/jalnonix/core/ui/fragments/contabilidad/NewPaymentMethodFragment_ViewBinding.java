/*
 * Binds NewPaymentMethodFragment's four view fields by id and wires the accept and cancel buttons
 * to onAccept and onCancel. Each lookup fails when its view is missing or of the wrong type, and
 * the description string names the field or method in that error. unbind reverses everything and
 * may run only once.
 */
package com.jalnonix.core.ui.fragments.contabilidad;

import android.view.View;
import android.widget.Spinner;

import butterknife.Unbinder;

import com.telnenix.jalnonix.alpha.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class NewPaymentMethodFragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a second unbind then finds null and throws.
     */
    private NewPaymentMethodFragment target;
    /**
     * Holds the accept button so unbind can remove its click listener; view2131361832 does the
     * same for the cancel button.
     */
    private View view2131361831;

    private View view2131361832;

    public NewPaymentMethodFragment_ViewBinding(NewPaymentMethodFragment target, View source) {
        this.target = target;

        View view;
        target.nameText = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameText'", android.widget.EditText.class);
        target.accountText = Utils.findRequiredViewAsType(source, R.id.account, "field 'accountText'", android.widget.EditText.class);
        target.typeSpinner = Utils.findRequiredViewAsType(source, R.id.type, "field 'typeSpinner'", android.widget.Spinner.class);
        target.spinnerCuentaVinculada = Utils.findRequiredViewAsType(source, R.id.spinnerCuentaVinculada, "field 'spinnerCuentaVinculada'", Spinner.class);
        view = Utils.findRequiredView(source, R.id.btn_aceptar, "method 'onAccept'");
        view2131361831 = view;
        // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so one
        // tap starts a single save.
        view.setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) { target.onAccept(); }
        });
        view = Utils.findRequiredView(source, R.id.btn_cancelar, "method 'onCancel'");
        view2131361832 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) { target.onCancel(); }
        });
    }

    /**
     * Nulls the fragment's view fields and detaches both listeners, so the views no longer
     * reference the fragment.
     */
    @Override
    public void unbind(){
        NewPaymentMethodFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nameText = null;
        target.accountText = null;
        target.typeSpinner = null;
        target.spinnerCuentaVinculada = null;
        view2131361831.setOnClickListener(null);
        view2131361831 = null;
        view2131361832.setOnClickListener(null);
        view2131361832 = null;
    }

}
