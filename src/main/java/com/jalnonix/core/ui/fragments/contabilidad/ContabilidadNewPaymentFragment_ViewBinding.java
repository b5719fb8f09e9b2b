package com.jalnonix.core.ui.fragments.contabilidad;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.Spinner;

import butterknife.Unbinder;

import com.telnenix.jalnonix.alpha.R;

import binding.ViewFinder;

/**
 * Only fields are bound here. The fragment sets its click and touch listeners itself in fillForm.
 */
public class ContabilidadNewPaymentFragment_ViewBinding implements Unbinder {
  private ContabilidadNewPaymentFragment target;

  public ContabilidadNewPaymentFragment_ViewBinding(ContabilidadNewPaymentFragment target,
      View source) {
    this.target = target;

    // Each id here must match the @BindView annotation on the fragment's field, so changing one
    // means changing the other.
    target.importe = ViewFinder.findRequiredViewAsType(source, R.id.importe, "field 'importe'", EditText.class);
    target.title_header = ViewFinder.findRequiredViewAsType(source, R.id.title_header, "field 'title_header'", FrameLayout.class);
    target.main_scroll = ViewFinder.findRequiredViewAsType(source, R.id.main_scroll, "field 'main_scroll'", ScrollView.class);
    target.fecha = ViewFinder.findRequiredViewAsType(source, R.id.fecha, "field 'fecha'", Spinner.class);
    target.btn_fecha_today = ViewFinder.findRequiredViewAsType(source, R.id.btn_fecha_today, "field 'btn_fecha_today'", ImageButton.class);
    target.metodo = ViewFinder.findRequiredViewAsType(source, R.id.metodo, "field 'metodo'", Spinner.class);
    target.btn_add_metodo = ViewFinder.findRequiredViewAsType(source, R.id.btn_add_metodo, "field 'btn_add_metodo'", ImageButton.class);
    target.btn_aceptar = ViewFinder.findRequiredViewAsType(source, R.id.btn_aceptar, "field 'btn_aceptar'", Button.class);
    target.btn_cancelar = ViewFinder.findRequiredViewAsType(source, R.id.btn_cancelar, "field 'btn_cancelar'", Button.class);
  }
}
