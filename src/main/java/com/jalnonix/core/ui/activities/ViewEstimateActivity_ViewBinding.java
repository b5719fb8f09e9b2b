package com.jalnonix.core.ui.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.jalnonix.core.ui.views.EstimateStatusView;
import com.leinardi.android.speeddial.SpeedDialOverlayLayout;
import com.leinardi.android.speeddial.SpeedDialView;
import com.telnenix.jalnonix.alpha.R;

import viewbinding.ViewFinder;

/**
 * Connects the fields of a ViewEstimateActivity to views in its layout, and releases them in
 * unbind(). The fields cleared in unbind() must match the ones set in the constructor.
 */
public class ViewEstimateActivity_ViewBinding implements Unbinder {
  /**
   * This is null after unbind(), and a second call relies on that to throw.
   */
  private ViewEstimateActivity target;

  /**
   * Each id must exist under source as a view of the requested class. The quoted text names the
   * field being filled.
   */
  public ViewEstimateActivity_ViewBinding(ViewEstimateActivity target, View source) {
    this.target = target;

    target.toolbar = ViewFinder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.headerLayout = ViewFinder.findRequiredViewAsType(source, R.id.layout_header, "field 'headerLayout'", ViewGroup.class);
    target.nestedScrollView = ViewFinder.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    target.total_subtotal = ViewFinder.findRequiredViewAsType(source, R.id.total_subtotal, "field 'total_subtotal'", TextView.class);
    target.total_retencion = ViewFinder.findRequiredViewAsType(source, R.id.total_retencion, "field 'total_retencion'", TextView.class);
    target.total_iva = ViewFinder.findRequiredViewAsType(source, R.id.total_iva, "field 'total_iva'", TextView.class);
    target.total_total = ViewFinder.findRequiredViewAsType(source, R.id.total_total, "field 'total_total'", TextView.class);
    target.estimateNumberTextView = ViewFinder.findRequiredViewAsType(source, R.id.numero, "field 'estimateNumberTextView'", TextView.class);
    target.entityNameTextView = ViewFinder.findRequiredViewAsType(source, R.id.nombre_entidad, "field 'entityNameTextView'", TextView.class);
    // The date comes from fecha_presupuesto, not the date id the delivery note binding uses.
    target.estimateDateTextView = ViewFinder.findRequiredViewAsType(source, R.id.fecha_presupuesto, "field 'estimateDateTextView'", TextView.class);
    // The view under R.id.status has to be an EstimateStatusView here.
    target.estimateStatusView = ViewFinder.findRequiredViewAsType(source, R.id.status, "field 'estimateStatusView'", EstimateStatusView.class);
    target.notesTextView = ViewFinder.findRequiredViewAsType(source, R.id.notas, "field 'notesTextView'", TextView.class);
    target.notesTitleTextView = ViewFinder.findRequiredViewAsType(source, R.id.tituloNotas, "field 'notesTitleTextView'", TextView.class);
    target.textViewTitleTags = ViewFinder.findRequiredViewAsType(source, R.id.textViewTitleTags, "field 'textViewTitleTags'", TextView.class);
    target.recyclerViewTags = ViewFinder.findRequiredViewAsType(source, R.id.recyclerViewTags, "field 'recyclerViewTags'", RecyclerView.class);
    target.tituloIVATextView = ViewFinder.findRequiredViewAsType(source, R.id.tituloIVA, "field 'tituloIVATextView'", TextView.class);
    target.retentionTitleTextView = ViewFinder.findRequiredViewAsType(source, R.id.tituloRetencion, "field 'retentionTitleTextView'", TextView.class);
    target.textViewLanguageCultureTitle = ViewFinder.findRequiredViewAsType(source, R.id.textViewLanguageCultureTitle, "field 'textViewLanguageCultureTitle'", TextView.class);
    // The id carries an extra L after textView that the field name does not. It has to match the
    // layout exactly.
    target.textViewFormatNumericCultureTitle = ViewFinder.findRequiredViewAsType(source, R.id.textViewLFormatNumericCultureTitle, "field 'textViewFormatNumericCultureTitle'", TextView.class);
    target.textViewLanguageCulture = ViewFinder.findRequiredViewAsType(source, R.id.textViewLanguageCulture, "field 'textViewLanguageCulture'", TextView.class);
    target.textViewFormatNumericCulture = ViewFinder.findRequiredViewAsType(source, R.id.textViewLFormatNumericCulture, "field 'textViewFormatNumericCulture'", TextView.class);
    target.messageTextView = ViewFinder.findRequiredViewAsType(source, R.id.mensaje, "field 'messageTextView'", TextView.class);
    target.textViewFechaVencimiento = ViewFinder.findRequiredViewAsType(source, R.id.textViewFechaVencimiento, "field 'textViewFechaVencimiento'", TextView.class);
    // textViewRetencion is bound here without a title view, while the delivery note binding also
    // binds textViewTitleRetencion.
    target.textViewRetencion = ViewFinder.findRequiredViewAsType(source, R.id.textViewRetencion, "field 'textViewRetencion'", TextView.class);
    target.textViewTitleInfoAdicionalNota = ViewFinder.findRequiredViewAsType(source, R.id.textViewTitleInfoAdicionalNota, "field 'textViewTitleInfoAdicionalNota'", TextView.class);
    target.textViewInfoAdicionalNota = ViewFinder.findRequiredViewAsType(source, R.id.textViewInfoAdicionalNota, "field 'textViewInfoAdicionalNota'", TextView.class);
    // This has to be a LinearLayout, a narrower type than the ViewGroup used for headerLayout.
    target.linearLayoutClient = ViewFinder.findRequiredViewAsType(source, R.id.linearLayoutClient, "field 'linearLayoutClient'", LinearLayout.class);
    target.textNombreRazon = ViewFinder.findRequiredViewAsType(source, R.id.textNombreRazon, "field 'textNombreRazon'", TextView.class);
    target.textViewNIF = ViewFinder.findRequiredViewAsType(source, R.id.textViewNIF, "field 'textViewNIF'", TextView.class);
    target.textViewDireccion = ViewFinder.findRequiredViewAsType(source, R.id.textViewDireccion, "field 'textViewDireccion'", TextView.class);
    target.textViewCodigoPostal = ViewFinder.findRequiredViewAsType(source, R.id.textViewCodigoPostal, "field 'textViewCodigoPostal'", TextView.class);
    target.textViewProvincia = ViewFinder.findRequiredViewAsType(source, R.id.textViewProvincia, "field 'textViewProvincia'", TextView.class);
    target.textViewPoblacion = ViewFinder.findRequiredViewAsType(source, R.id.textViewPoblacion, "field 'textViewPoblacion'", TextView.class);
    target.textViewPais = ViewFinder.findRequiredViewAsType(source, R.id.textViewPais, "field 'textViewPais'", TextView.class);
    target.speedDialOverlayLayout = ViewFinder.findRequiredViewAsType(source, R.id.overlay, "field 'speedDialOverlayLayout'", SpeedDialOverlayLayout.class);
    target.speedDialView = ViewFinder.findRequiredViewAsType(source, R.id.speed_dial_view, "field 'speedDialView'", SpeedDialView.class);
    target.invoiceLinesRecyclerView = ViewFinder.findRequiredViewAsType(source, R.id.recyclerview_invoice_lines, "field 'invoiceLinesRecyclerView'", RecyclerView.class);
    target.cardViewFicherosAdjuntos = ViewFinder.findRequiredViewAsType(source, R.id.cardViewFicherosAdjuntos, "field 'cardViewFicherosAdjuntos'", CardView.class);
    target.ficherosAdjuntosProgressBar = ViewFinder.findRequiredViewAsType(source, R.id.ficherosAdjuntosProgressBar, "field 'ficherosAdjuntosProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    // Taking a local copy lets the fields be cleared after this.target is set to null.
    ViewEstimateActivity target = this.target;
    // A second unbind() throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on every bound field is null and must not be used by the activity.
    target.toolbar = null;
    target.headerLayout = null;
    target.nestedScrollView = null;
    target.total_subtotal = null;
    target.total_retencion = null;
    target.total_iva = null;
    target.total_total = null;
    target.estimateNumberTextView = null;
    target.entityNameTextView = null;
    target.estimateDateTextView = null;
    target.estimateStatusView = null;
    target.notesTextView = null;
    target.notesTitleTextView = null;
    target.textViewTitleTags = null;
    target.recyclerViewTags = null;
    target.tituloIVATextView = null;
    target.retentionTitleTextView = null;
    target.textViewLanguageCultureTitle = null;
    target.textViewFormatNumericCultureTitle = null;
    target.textViewLanguageCulture = null;
    target.textViewFormatNumericCulture = null;
    target.messageTextView = null;
    target.textViewFechaVencimiento = null;
    target.textViewRetencion = null;
    target.textViewTitleInfoAdicionalNota = null;
    target.textViewInfoAdicionalNota = null;
    target.linearLayoutClient = null;
    target.textNombreRazon = null;
    target.textViewNIF = null;
    target.textViewDireccion = null;
    target.textViewCodigoPostal = null;
    target.textViewProvincia = null;
    target.textViewPoblacion = null;
    target.textViewPais = null;
    target.speedDialOverlayLayout = null;
    target.speedDialView = null;
    target.invoiceLinesRecyclerView = null;
    target.cardViewFicherosAdjuntos = null;
    target.ficherosAdjuntosProgressBar = null;
  }
}
