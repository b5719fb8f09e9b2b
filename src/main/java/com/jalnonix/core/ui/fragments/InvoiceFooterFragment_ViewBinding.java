package com.jalnonix.core.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telnenix.jalnonix.alpha.R;

/**
 * Binds the three form views to the fragment's fields by id. The text argument names the field
 * being bound.
 */
public class InvoiceFooterFragment_ViewBinding implements Unbinder {
  private InvoiceFooterFragment target;

  @UiThread
  public InvoiceFooterFragment_ViewBinding(InvoiceFooterFragment target, View source) {
    this.target = target;

    target.title = Utils.d(source, R.id.titulo, "field 'title'", EditText.class);
    target.description = Utils.d(source, R.id.description, "field 'description'", EditText.class);
    target.boton_accion = Utils.d(source, R.id.boton_accion, "field 'boton_accion'", Button.class);
  }
}
