/*
 * Binds the fragment's title, description and action-button fields to views found by id in
 * `source`. Each lookup fails if the view is missing or has the wrong type. `unbind` clears those
 * fields and the stored target.
 */
package com.jalnonix.core.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telnenix.jalnonix.alpha.R;

public class InvoiceFooterFragment_ViewBinding implements Unbinder {
  private InvoiceFooterFragment target;

  @UiThread
  public InvoiceFooterFragment_ViewBinding(InvoiceFooterFragment target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.titulo, "field 'title'", EditText.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", EditText.class);
    target.boton_accion = Utils.findRequiredViewAsType(source, R.id.boton_accion, "field 'boton_accion'", Button.class);
  }

  @Override
  public void unbind() {
    InvoiceFooterFragment target = this.target;
    // A second `unbind` call throws, because the target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.description = null;
    target.boton_accion = null;
  }
}
