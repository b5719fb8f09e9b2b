/*
 * Connects the two spinners-and-list views and two buttons of the source layout to a
 * BienInversionNewTipoBienFragment. The constructor fills the fragment's fields and routes button
 * clicks to its handlers. unbind, allowed once, clears both the fields and the listeners.
 */
package com.jalnonix.core.ui.fragments.contabilidad;

import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.telnenix.jalnonix.alpha.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class BienInversionNewTipoBienFragment_ViewBinding implements Unbinder {
  private BienInversionNewTipoBienFragment target;

  /**
   * Held only so unbind can detach the click listener; the fragment itself has no field for either
   * button.
   */
  private View buttonCancelarView;

  private View buttonAceptarView;

  public BienInversionNewTipoBienFragment_ViewBinding(
      final BienInversionNewTipoBienFragment target, View source) {
    this.target = target;

    View view;
    // Unlike the buttons, these two views get no listeners here, so unbind only nulls them.
    target.spinnerTipoBien = Utils.findRequiredViewAsType(source, R.id.spinnerTipoBien, "field 'spinnerTipoBien'", Spinner.class);
    target.recyclerViewTipoBienes = Utils.findRequiredViewAsType(source, R.id.recyclerViewTipoBienes, "field 'recyclerViewTipoBienes'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.buttonCancelar, "method 'onClickButtonCancelar'");
    buttonCancelarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickButtonCancelar();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonAceptar, "method 'onClickButtonAceptar'");
    buttonAceptarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickButtonAceptar();
      }
    });
  }

  @Override
  public void unbind() {
    BienInversionNewTipoBienFragment target = this.target;
    // A second unbind throws IllegalStateException because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinnerTipoBien = null;
    target.recyclerViewTipoBienes = null;

    buttonCancelarView.setOnClickListener(null);
    buttonCancelarView = null;
    buttonAceptarView.setOnClickListener(null);
    buttonAceptarView = null;
  }
}
