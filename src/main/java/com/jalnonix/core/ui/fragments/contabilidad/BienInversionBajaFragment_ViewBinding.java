/*
 * Connects the views of the layout passed as source to a BienInversionBajaFragment. The
 * constructor looks up each required id, stores the typed views in the fragment's fields, and
 * attaches click listeners that forward to the fragment's handler methods. unbind reverses this:
 * it nulls the fragment's fields and detaches each listener. It may run only once per instance.
 */
package com.jalnonix.core.ui.fragments.contabilidad;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputEditText;
import com.telnenix.jalnonix.alpha.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class BienInversionBajaFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null here marks the binding as already released.
   */
  private BienInversionBajaFragment target;

  /**
   * Kept only so unbind can remove the listener from the same view it was set on; the three view
   * fields below serve the same purpose.
   */
  private View textInputFechaBajaView;

  private View imageDateTodayView;

  private View buttonAceptarView;

  private View buttonCancelarView;

  public BienInversionBajaFragment_ViewBinding(final BienInversionBajaFragment target,
      View source) {
    this.target = target;

    View view;
    // The date field is both stored in the fragment and made clickable, so one lookup serves both.
    // The description string is what the failure message names if the id is missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.textInputFechaBaja, "field 'textInputFechaBaja' and method 'onClickFechaBaja'");
    target.textInputFechaBaja = Utils.castView(view, R.id.textInputFechaBaja, "field 'textInputFechaBaja'", TextInputEditText.class);
    textInputFechaBajaView = view;
    // The debouncing listener collapses rapid repeated taps, so a double tap does not run
    // onClickFechaBaja twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFechaBaja();
      }
    });
    target.spinnerMotivoBaja = Utils.findRequiredViewAsType(source, R.id.spinnerMotivoBaja, "field 'spinnerMotivoBaja'", Spinner.class);
    target.linearLayoutSerieNumero = Utils.findRequiredViewAsType(source, R.id.linearLayoutSerieNumero, "field 'linearLayoutSerieNumero'", LinearLayout.class);
    target.textInputSerie = Utils.findRequiredViewAsType(source, R.id.textInputSerie, "field 'textInputSerie'", TextInputEditText.class);
    target.textInputNumero = Utils.findRequiredViewAsType(source, R.id.textInputNumero, "field 'textInputNumero'", TextInputEditText.class);
    // This icon has no fragment field; only its click handler is bound.
    view = Utils.findRequiredView(source, R.id.imageDateToday, "method 'onClickFechaBajaHoy'");
    imageDateTodayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFechaBajaHoy();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonAceptar, "method 'onClickAceptar'");
    buttonAceptarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAceptar();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonCancelar, "method 'onClickCancelar'");
    buttonCancelarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCancelar();
      }
    });
  }

  @Override
  public void unbind() {
    BienInversionBajaFragment target = this.target;
    // A second call to unbind throws instead of doing nothing, because the first call nulled
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textInputFechaBaja = null;
    target.spinnerMotivoBaja = null;
    target.linearLayoutSerieNumero = null;
    target.textInputSerie = null;
    target.textInputNumero = null;

    // Clearing each listener drops the anonymous classes' reference to the fragment, so the views
    // no longer call into it.
    textInputFechaBajaView.setOnClickListener(null);
    textInputFechaBajaView = null;
    imageDateTodayView.setOnClickListener(null);
    imageDateTodayView = null;
    buttonAceptarView.setOnClickListener(null);
    buttonAceptarView = null;
    buttonCancelarView.setOnClickListener(null);
    buttonCancelarView = null;
  }
}
