/*
 * Connects HomeFragment's annotated fields to views in its inflated layout and connects the update
 * banner to its click handler, then undoes both on unbind. The constructor looks up each view by
 * id in the given root, casts it to the field's type and assigns it directly into the fragment's
 * package-visible fields. unbind clears those fields and the banner listener so the fragment no
 * longer references the old views. A binding can be unbound once; a second unbind throws.
 */
package com.jalnonix.core.ui.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.db.chart.view.BarChartView;
import com.leinardi.android.speeddial.SpeedDialOverlayLayout;
import com.leinardi.android.speeddial.SpeedDialView;
import com.telnenix.jalnonix.alpha.R;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Cleared on unbind; a null target marks the binding as already released.
   */
  private HomeFragment target;

  /**
   * Kept only so unbind can detach the click listener from the banner view.
   */
  private View updateAppView;

  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    // Each lookup requires a view with this id and type in source, so a missing or mismatched view
    // fails here rather than later as a null field.
    target.mTitle_resumen_contabilidad = Utils.findRequiredViewAsType(source, R.id.title_resumen_contabilidad, "field 'mTitle_resumen_contabilidad'", TextView.class);
    target.numDocsIngresos = Utils.findRequiredViewAsType(source, R.id.lblNumDocsIngresos, "field 'numDocsIngresos'", TextView.class);
    target.numDocsGastos = Utils.findRequiredViewAsType(source, R.id.lblNumDocsGastos, "field 'numDocsGastos'", TextView.class);
    target.resultCard = Utils.findRequiredViewAsType(source, R.id.resultCard, "field 'resultCard'", CardView.class);
    target.lblAmountIngresos = Utils.findRequiredViewAsType(source, R.id.lblAmountIngresos, "field 'lblAmountIngresos'", TextView.class);
    target.lblVATIngresos = Utils.findRequiredViewAsType(source, R.id.lblVATIngresos, "field 'lblVATIngresos'", TextView.class);
    target.lblAmountGastos = Utils.findRequiredViewAsType(source, R.id.lblAmountGastos, "field 'lblAmountGastos'", TextView.class);
    target.lblVATGastos = Utils.findRequiredViewAsType(source, R.id.lblVATGastos, "field 'lblVATGastos'", TextView.class);
    target.lblAmountResultado = Utils.findRequiredViewAsType(source, R.id.lblAmountResultado, "field 'lblAmountResultado'", TextView.class);
    target.lblVATResultado = Utils.findRequiredViewAsType(source, R.id.lblVATResultado, "field 'lblVATResultado'", TextView.class);
    target.grafica = Utils.findRequiredViewAsType(source, R.id.grafica, "field 'grafica'", RelativeLayout.class);
    target.barchart = Utils.findRequiredViewAsType(source, R.id.barchart, "field 'barchart'", BarChartView.class);
    target.barchart_trimestral = Utils.findRequiredViewAsType(source, R.id.barchart_trimestral, "field 'barchart_trimestral'", BarChartView.class);
    target.main_layout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'main_layout'", RelativeLayout.class);
    target.speedDialOverlayLayout = Utils.findRequiredViewAsType(source, R.id.overlay, "field 'speedDialOverlayLayout'", SpeedDialOverlayLayout.class);
    target.speedDialView = Utils.findRequiredViewAsType(source, R.id.speed_dial_view, "field 'speedDialView'", SpeedDialView.class);
    // The banner is looked up once and serves both as the field value and as the click source.
    View view = Utils.findRequiredView(source, R.id.updateAppLinearLayout, "field 'updateAppLinearLayout' and method 'updateApp_click'");
    target.updateAppLinearLayout = Utils.castView(view, R.id.updateAppLinearLayout, "field 'updateAppLinearLayout'", LinearLayout.class);
    updateAppView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so repeated taps do
    // not open the store page twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateApp_click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated unbind fails at the check above.
    this.target = null;

    target.mTitle_resumen_contabilidad = null;
    target.numDocsIngresos = null;
    target.numDocsGastos = null;
    target.resultCard = null;
    target.lblAmountIngresos = null;
    target.lblVATIngresos = null;
    target.lblAmountGastos = null;
    target.lblVATGastos = null;
    target.lblAmountResultado = null;
    target.lblVATResultado = null;
    target.grafica = null;
    target.barchart = null;
    target.barchart_trimestral = null;
    target.main_layout = null;
    target.speedDialOverlayLayout = null;
    target.speedDialView = null;
    target.updateAppLinearLayout = null;

    // Removing the listener stops later banner clicks from reaching a fragment whose fields are
    // now null.
    updateAppView.setOnClickListener(null);
    updateAppView = null;
  }
}
