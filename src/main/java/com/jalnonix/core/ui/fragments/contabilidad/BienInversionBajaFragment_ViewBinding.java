package com.jalnonix.core.ui.fragments.contabilidad;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputEditText;
import com.telnenix.jalnonix.alpha.R;

import binding.DebouncingClickListener;
import binding.ViewFinder;

/**
 * Binds the views of the target fragment to its fields and click handlers. Every lookup is marked
 * required and carries a description naming the field or method it serves. Clicks reach the target
 * through the debouncing listener, not directly.
 */
public final class BienInversionBajaFragment_ViewBinding implements Unbinder {
  private BienInversionBajaFragment target;

  private View textInputFechaBajaView;

  private View imageDateTodayView;

  private View buttonAceptarView;

  private View buttonCancelarView;

  public BienInversionBajaFragment_ViewBinding(final BienInversionBajaFragment target,
      View source) {
    this.target = target;

    View view;
    // The date field is both a field on the target and clickable, so one lookup serves both. That
    // is why the description names the field and onClickFechaBaja together.
    view = ViewFinder.findRequiredView(source, R.id.textInputFechaBaja, "field 'textInputFechaBaja' and method 'onClickFechaBaja'");
    target.textInputFechaBaja = ViewFinder.castView(view, R.id.textInputFechaBaja, "field 'textInputFechaBaja'", TextInputEditText.class);
    textInputFechaBajaView = view;
    view.setOnClickListener(new DebouncingClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onClickFechaBaja();
      }
    });
    target.spinnerMotivoBaja = ViewFinder.findRequiredViewAsType(source, R.id.spinnerMotivoBaja, "field 'spinnerMotivoBaja'", Spinner.class);
    target.linearLayoutSerieNumero = ViewFinder.findRequiredViewAsType(source, R.id.linearLayoutSerieNumero, "field 'linearLayoutSerieNumero'", LinearLayout.class);
    target.textInputSerie = ViewFinder.findRequiredViewAsType(source, R.id.textInputSerie, "field 'textInputSerie'", TextInputEditText.class);
    target.textInputNumero = ViewFinder.findRequiredViewAsType(source, R.id.textInputNumero, "field 'textInputNumero'", TextInputEditText.class);
    // The today icon has no field on the target. Only its click handler is bound, and its view is
    // kept in a field like the others.
    view = ViewFinder.findRequiredView(source, R.id.imageDateToday, "method 'onClickFechaBajaHoy'");
    imageDateTodayView = view;
    view.setOnClickListener(new DebouncingClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onClickFechaBajaHoy();
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.buttonAceptar, "method 'onClickAceptar'");
    buttonAceptarView = view;
    view.setOnClickListener(new DebouncingClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onClickAceptar();
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.buttonCancelar, "method 'onClickCancelar'");
    buttonCancelarView = view;
    view.setOnClickListener(new DebouncingClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onClickCancelar();
      }
    });
  }
}
