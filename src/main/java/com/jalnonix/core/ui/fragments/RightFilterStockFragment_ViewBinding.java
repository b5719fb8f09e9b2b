/*
 * A ButterKnife binding for the stock filter panel. The constructor looks up each required view in
 * the inflated layout, assigns the fragment's annotated fields, and attaches listeners that
 * forward clicks and text changes to the fragment's handler methods. Every view that got a
 * listener is also kept here, so unbind can detach exactly those listeners and drop every
 * reference. Binding happens once per view, and a second unbind throws.
 */
package com.jalnonix.core.ui.fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputLayout;
import com.telnenix.jalnonix.alpha.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RightFilterStockFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private RightFilterStockFragment target;

  /**
   * These views are held only so unbind can remove their listeners; the fragment never sees them.
   */
  private View viewButtonAplicar;

  private View viewButtonBorrar;

  private View viewImageViewFechaDesde;

  private View viewEditTextFechaDesde;

  private View viewImageViewFechaHasta;

  private View viewEditTextFechaHasta;

  private View viewEditTextCantidadDesde;

  /**
   * Kept because removeTextChangedListener needs the same instance that was added.
   */
  private TextWatcher cantidadDesdeTextWatcher;

  private View viewEditTextCantidadHasta;

  private TextWatcher cantidadHastaTextWatcher;

  /**
   * A view that is missing, or of the wrong type, makes the Utils lookups throw
   * IllegalStateException, with the description string (such as field 'spinnerTipoRazon') in the
   * message.
   */
  public RightFilterStockFragment_ViewBinding(final RightFilterStockFragment target, View source) {
    this.target = target;

    View view;
    target.textInputLayoutNombre = Utils.findRequiredViewAsType(source, R.id.textInputLayoutNombre, "field 'textInputLayoutNombre'", TextInputLayout.class);
    target.textInputLayoutFamilia = Utils.findRequiredViewAsType(source, R.id.textInputLayoutFamilia, "field 'textInputLayoutFamilia'", TextInputLayout.class);
    target.textInputLayoutCodigoInterno = Utils.findRequiredViewAsType(source, R.id.textInputLayoutCodigoInterno, "field 'textInputLayoutCodigoInterno'", TextInputLayout.class);
    target.textInputLayoutCantidadDesde = Utils.findRequiredViewAsType(source, R.id.textInputLayoutCantidadDesde, "field 'textInputLayoutCantidadDesde'", TextInputLayout.class);
    target.textInputLayoutCantidadHasta = Utils.findRequiredViewAsType(source, R.id.textInputLayoutCantidadHasta, "field 'textInputLayoutCantidadHasta'", TextInputLayout.class);
    target.textInputLayoutFechaDesde = Utils.findRequiredViewAsType(source, R.id.textInputLayoutFechaDesde, "field 'textInputLayoutFechaDesde'", TextInputLayout.class);
    target.textInputLayoutFechaHasta = Utils.findRequiredViewAsType(source, R.id.textInputLayoutFechaHasta, "field 'textInputLayoutFechaHasta'", TextInputLayout.class);
    target.spinnerTipoRazon = Utils.findRequiredViewAsType(source, R.id.spinnerTipoRazon, "field 'spinnerTipoRazon'", Spinner.class);
    // The apply button is both a bound field and a click source, so it is first looked up untyped
    // and then cast.
    view = Utils.findRequiredView(source, R.id.buttonAplicar, "field 'buttonAplicar' and method 'onClickAplicarFiltros'");
    target.buttonAplicar = Utils.castView(view, R.id.buttonAplicar, "field 'buttonAplicar'", Button.class);
    viewButtonAplicar = view;
    // ButterKnife's debouncing listener ignores a click that arrives before the previous one has
    // been handled on the main thread, so a quick double tap runs onClickAplicarFiltros once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickAplicarFiltros();
      }
    });
    // The clear button is only a click source, not a field, so it is neither cast nor stored on
    // the target.
    view = Utils.findRequiredView(source, R.id.buttonBorrar, "method 'onClickDeleteFiltros'");
    viewButtonBorrar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickDeleteFiltros();
      }
    });
    view = Utils.findRequiredView(source, R.id.imageViewFechaDesde, "method 'onClickFechaDesdeImageView'");
    viewImageViewFechaDesde = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickFechaDesdeImageView();
      }
    });
    // Clicks on the date text fields open the pickers, while the image views beside them go to the
    // today handlers.
    view = Utils.findRequiredView(source, R.id.editTextFechaDesde, "method 'onClickFechaDesde'");
    viewEditTextFechaDesde = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickFechaDesde();
      }
    });
    view = Utils.findRequiredView(source, R.id.imageViewFechaHasta, "method 'onClickFechaHastaImageView'");
    viewImageViewFechaHasta = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickFechaHastaImageView();
      }
    });
    view = Utils.findRequiredView(source, R.id.editTextFechaHasta, "method 'onClickFechaHasta'");
    viewEditTextFechaHasta = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickFechaHasta();
      }
    });
    // The quantity fields get text watchers instead of click listeners. Only onTextChanged
    // forwards, so the handler runs on every edit, including setText calls from the fragment's
    // setters, which therefore also clear the error.
    view = Utils.findRequiredView(source, R.id.editTextCantidadDesde, "method 'onTextChangeCantidadDesde'");
    viewEditTextCantidadDesde = view;
    cantidadDesdeTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChangeCantidadDesde();
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(cantidadDesdeTextWatcher);
    view = Utils.findRequiredView(source, R.id.editTextCantidadHasta, "method 'onTextChangeCantidadHasta'");
    viewEditTextCantidadHasta = view;
    cantidadHastaTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChangeCantidadHasta();
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(cantidadHastaTextWatcher);
  }

  @Override
  public void unbind() {
    // Copied to a local before the field is cleared, so the target's fields can still be nulled
    // after the binding is marked released.
    RightFilterStockFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textInputLayoutNombre = null;
    target.textInputLayoutFamilia = null;
    target.textInputLayoutCodigoInterno = null;
    target.textInputLayoutCantidadDesde = null;
    target.textInputLayoutCantidadHasta = null;
    target.textInputLayoutFechaDesde = null;
    target.textInputLayoutFechaHasta = null;
    target.spinnerTipoRazon = null;
    target.buttonAplicar = null;

    // Listeners are detached before the references are dropped. The views remain in the layout,
    // and without this they would keep calling into the fragment.
    viewButtonAplicar.setOnClickListener(null);
    viewButtonAplicar = null;
    viewButtonBorrar.setOnClickListener(null);
    viewButtonBorrar = null;
    viewImageViewFechaDesde.setOnClickListener(null);
    viewImageViewFechaDesde = null;
    viewEditTextFechaDesde.setOnClickListener(null);
    viewEditTextFechaDesde = null;
    viewImageViewFechaHasta.setOnClickListener(null);
    viewImageViewFechaHasta = null;
    viewEditTextFechaHasta.setOnClickListener(null);
    viewEditTextFechaHasta = null;
    ((TextView) viewEditTextCantidadDesde).removeTextChangedListener(cantidadDesdeTextWatcher);
    cantidadDesdeTextWatcher = null;
    viewEditTextCantidadDesde = null;
    ((TextView) viewEditTextCantidadHasta).removeTextChangedListener(cantidadHastaTextWatcher);
    cantidadHastaTextWatcher = null;
    viewEditTextCantidadHasta = null;
  }
}
