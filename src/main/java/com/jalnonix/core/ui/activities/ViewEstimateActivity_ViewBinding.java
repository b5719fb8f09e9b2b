/*
 * Wires the views of a ViewEstimateActivity to its fields and releases them again, as a
 * ButterKnife Unbinder. The constructor resolves each view by id within the source hierarchy,
 * casts it to the declared class and writes it into the activity. unbind() clears those fields and
 * the stored target, and a second call is rejected. It mirrors the delivery-note binding, except
 * for the estimate-specific fields: the estimate date and status, textViewFechaVencimiento and
 * linearLayoutClient.
 */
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

import butterknife.internal.Utils;

/**
 * The object returned from binding must be kept so that unbind() can release exactly the views
 * this constructor assigned.
 */
public class ViewEstimateActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); unbind() checks it to refuse a repeated call.
   */
  private ViewEstimateActivity target;

  /**
   * Runs thirty-nine required lookups against source. Any missing id or wrong view class throws
   * immediately, with the quoted field description in the message, and leaves the earlier
   * assignments in place on the activity.
   */
  public ViewEstimateActivity_ViewBinding(ViewEstimateActivity target, View source) {
    // Assigned first so that the stored target exists even though later lookups may throw.
    this.target = target;

    // The AndroidX Toolbar class is checked, so the layout cannot use the framework toolbar widget
    // under this id.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.layout_header, "field 'headerLayout'", ViewGroup.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    target.total_subtotal = Utils.findRequiredViewAsType(source, R.id.total_subtotal, "field 'total_subtotal'", TextView.class);
    target.total_retencion = Utils.findRequiredViewAsType(source, R.id.total_retencion, "field 'total_retencion'", TextView.class);
    target.total_iva = Utils.findRequiredViewAsType(source, R.id.total_iva, "field 'total_iva'", TextView.class);
    target.total_total = Utils.findRequiredViewAsType(source, R.id.total_total, "field 'total_total'", TextView.class);
    // The number, entity name and status ids are shared with the delivery-note layout. The date
    // uses its own id, fecha_presupuesto.
    target.estimateNumberTextView = Utils.findRequiredViewAsType(source, R.id.numero, "field 'estimateNumberTextView'", TextView.class);
    target.entityNameTextView = Utils.findRequiredViewAsType(source, R.id.nombre_entidad, "field 'entityNameTextView'", TextView.class);
    target.estimateDateTextView = Utils.findRequiredViewAsType(source, R.id.fecha_presupuesto, "field 'estimateDateTextView'", TextView.class);
    // The status id must resolve to an EstimateStatusView here, while the same id in the
    // delivery-note screen must be a DeliveryNoteStatusView; each layout has to supply the
    // matching class.
    target.estimateStatusView = Utils.findRequiredViewAsType(source, R.id.status, "field 'estimateStatusView'", EstimateStatusView.class);
    target.notesTextView = Utils.findRequiredViewAsType(source, R.id.notas, "field 'notesTextView'", TextView.class);
    target.notesTitleTextView = Utils.findRequiredViewAsType(source, R.id.tituloNotas, "field 'notesTitleTextView'", TextView.class);
    target.textViewTitleTags = Utils.findRequiredViewAsType(source, R.id.textViewTitleTags, "field 'textViewTitleTags'", TextView.class);
    target.recyclerViewTags = Utils.findRequiredViewAsType(source, R.id.recyclerViewTags, "field 'recyclerViewTags'", RecyclerView.class);
    target.tituloIVATextView = Utils.findRequiredViewAsType(source, R.id.tituloIVA, "field 'tituloIVATextView'", TextView.class);
    target.retentionTitleTextView = Utils.findRequiredViewAsType(source, R.id.tituloRetencion, "field 'retentionTitleTextView'", TextView.class);
    target.textViewLanguageCultureTitle = Utils.findRequiredViewAsType(source, R.id.textViewLanguageCultureTitle, "field 'textViewLanguageCultureTitle'", TextView.class);
    // As in the delivery-note binding, the id contains an extra L that the field name lacks, so
    // the layout must keep the spelling textViewLFormatNumericCultureTitle.
    target.textViewFormatNumericCultureTitle = Utils.findRequiredViewAsType(source, R.id.textViewLFormatNumericCultureTitle, "field 'textViewFormatNumericCultureTitle'", TextView.class);
    target.textViewLanguageCulture = Utils.findRequiredViewAsType(source, R.id.textViewLanguageCulture, "field 'textViewLanguageCulture'", TextView.class);
    target.textViewFormatNumericCulture = Utils.findRequiredViewAsType(source, R.id.textViewLFormatNumericCulture, "field 'textViewFormatNumericCulture'", TextView.class);
    target.messageTextView = Utils.findRequiredViewAsType(source, R.id.mensaje, "field 'messageTextView'", TextView.class);
    // Found only in this binding; the delivery-note binding has textViewTitleRetencion in this
    // position instead.
    target.textViewFechaVencimiento = Utils.findRequiredViewAsType(source, R.id.textViewFechaVencimiento, "field 'textViewFechaVencimiento'", TextView.class);
    target.textViewRetencion = Utils.findRequiredViewAsType(source, R.id.textViewRetencion, "field 'textViewRetencion'", TextView.class);
    target.textViewTitleInfoAdicionalNota = Utils.findRequiredViewAsType(source, R.id.textViewTitleInfoAdicionalNota, "field 'textViewTitleInfoAdicionalNota'", TextView.class);
    target.textViewInfoAdicionalNota = Utils.findRequiredViewAsType(source, R.id.textViewInfoAdicionalNota, "field 'textViewInfoAdicionalNota'", TextView.class);
    // Bound as a LinearLayout, so the client block in the layout must be a LinearLayout or a
    // subclass of it.
    target.linearLayoutClient = Utils.findRequiredViewAsType(source, R.id.linearLayoutClient, "field 'linearLayoutClient'", LinearLayout.class);
    target.textNombreRazon = Utils.findRequiredViewAsType(source, R.id.textNombreRazon, "field 'textNombreRazon'", TextView.class);
    target.textViewNIF = Utils.findRequiredViewAsType(source, R.id.textViewNIF, "field 'textViewNIF'", TextView.class);
    target.textViewDireccion = Utils.findRequiredViewAsType(source, R.id.textViewDireccion, "field 'textViewDireccion'", TextView.class);
    target.textViewCodigoPostal = Utils.findRequiredViewAsType(source, R.id.textViewCodigoPostal, "field 'textViewCodigoPostal'", TextView.class);
    target.textViewProvincia = Utils.findRequiredViewAsType(source, R.id.textViewProvincia, "field 'textViewProvincia'", TextView.class);
    target.textViewPoblacion = Utils.findRequiredViewAsType(source, R.id.textViewPoblacion, "field 'textViewPoblacion'", TextView.class);
    target.textViewPais = Utils.findRequiredViewAsType(source, R.id.textViewPais, "field 'textViewPais'", TextView.class);
    // Both speed-dial views are required, so a layout variant without the floating menu fails at
    // this point.
    target.speedDialOverlayLayout = Utils.findRequiredViewAsType(source, R.id.overlay, "field 'speedDialOverlayLayout'", SpeedDialOverlayLayout.class);
    target.speedDialView = Utils.findRequiredViewAsType(source, R.id.speed_dial_view, "field 'speedDialView'", SpeedDialView.class);
    // The field is named for invoice lines even in the estimate screen, and the id is shared with
    // the delivery-note layout.
    target.invoiceLinesRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview_invoice_lines, "field 'invoiceLinesRecyclerView'", RecyclerView.class);
    target.cardViewFicherosAdjuntos = Utils.findRequiredViewAsType(source, R.id.cardViewFicherosAdjuntos, "field 'cardViewFicherosAdjuntos'", CardView.class);
    target.ficherosAdjuntosProgressBar = Utils.findRequiredViewAsType(source, R.id.ficherosAdjuntosProgressBar, "field 'ficherosAdjuntosProgressBar'", ProgressBar.class);
  }

  /**
   * Nulls every field set by the constructor and forgets the target; it throws
   * IllegalStateException if the bindings were already cleared.
   */
  @Override
  public void unbind() {
    // The local copy lets this.target be cleared before the field nulling below, so a repeated
    // call is detected by the check.
    ViewEstimateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each view field is cleared, so the activity must not read these fields after unbinding.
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
