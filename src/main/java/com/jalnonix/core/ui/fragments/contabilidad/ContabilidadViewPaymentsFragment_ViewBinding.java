/*
 * Connects ContabilidadViewPaymentsFragment to its layout. The constructor looks up each view by
 * id in the source view, casts it to the field's type and assigns it. It also attaches a
 * long-click listener to the add button that forwards to onButtonLongClick. unbind reverses this
 * by nulling the fields and removing the listener, and it can run only once per instance.
 */
package com.jalnonix.core.ui.fragments.contabilidad;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalnonix.core.controls.InvoiceStatus;
import com.telnenix.jalnonix.alpha.R;

public class ContabilidadViewPaymentsFragment_ViewBinding implements Unbinder {
  private ContabilidadViewPaymentsFragment target;

  /**
   * Kept so unbind can remove the long-click listener after the fragment's field has been cleared.
   */
  private View viewAddButton;

  public ContabilidadViewPaymentsFragment_ViewBinding(
      final ContabilidadViewPaymentsFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is absent or the view has another type; the quoted
    // text names the field in the message.
    target.numero = Utils.findRequiredViewAsType(source, R.id.numero, "field 'numero'", TextView.class);
    target.estado = Utils.findRequiredViewAsType(source, R.id.estado, "field 'estado'", InvoiceStatus.class);
    target.importe = Utils.findRequiredViewAsType(source, R.id.importe, "field 'importe'", TextView.class);
    target.textViewPendingImport = Utils.findRequiredViewAsType(source, R.id.textViewPendingImport, "field 'textViewPendingImport'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add_button, "field 'add_button' and method 'onButtonLongClick'");
    target.add_button = Utils.castView(view, R.id.add_button, "field 'add_button'", ImageButton.class);
    viewAddButton = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onButtonLongClick();
      }
    });
    target.recyclerView_payments = Utils.findRequiredViewAsType(source, R.id.listview_payments, "field 'recyclerView_payments'", RecyclerView.class);
    target.main_section = Utils.findRequiredViewAsType(source, R.id.main_section, "field 'main_section'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ContabilidadViewPaymentsFragment target = this.target;
    // A second unbind fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.numero = null;
    target.estado = null;
    target.importe = null;
    target.textViewPendingImport = null;
    target.add_button = null;
    target.recyclerView_payments = null;
    target.main_section = null;

    // Done after clearing the fields, using the stored view rather than target.add_button, which
    // is already null.
    viewAddButton.setOnLongClickListener(null);
    viewAddButton = null;
  }
}
