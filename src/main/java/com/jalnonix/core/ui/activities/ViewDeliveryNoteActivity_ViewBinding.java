/*
 * Wires the views of a ViewDeliveryNoteActivity to its fields and later releases them, as a
 * ButterKnife Unbinder. The constructor looks up each view by resource id inside the given source
 * view and assigns it directly into the activity's package-visible fields, so the activity can use
 * them only once construction has finished. unbind() reverses this by nulling the same fields and
 * the stored target, and it can succeed only once for each binding object.
 */
package com.jalnonix.core.ui.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.jalnonix.core.ui.views.DeliveryNoteStatusView;
import com.leinardi.android.speeddial.SpeedDialOverlayLayout;
import com.leinardi.android.speeddial.SpeedDialView;
import com.telnenix.jalnonix.alpha.R;

import butterknife.internal.Utils;

/**
 * One instance pairs one activity with one inflated hierarchy, and the caller must keep it to
 * release those views later through unbind().
 */
public class ViewDeliveryNoteActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind() runs; a null value here is the only record that
   * unbinding has already happened.
   */
  private ViewDeliveryNoteActivity target;

  /**
   * Each lookup goes through Utils.findRequiredViewAsType, which searches source for the id and
   * casts the result to the given class. A missing view, or a view of another type, fails at once
   * with an exception whose message includes the quoted field description. The layout inflated
   * into source must therefore contain all thirty-eight ids below.
   */
  public ViewDeliveryNoteActivity_ViewBinding(ViewDeliveryNoteActivity target, View source) {
    // Stored before the lookups so that unbind() has its target; if a lookup throws, this object
    // is never handed back, and the fields already assigned stay set on the activity.
    this.target = target;

    // The expected class is the AndroidX Toolbar, so the layout must declare
    // androidx.appcompat.widget.Toolbar under this id, or the type check fails.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.layout_header, "field 'headerLayout'", ViewGroup.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    // The four total_* fields match their ids exactly, so renaming one means changing the activity
    // field, this line and the layout together.
    target.total_subtotal = Utils.findRequiredViewAsType(source, R.id.total_subtotal, "field 'total_subtotal'", TextView.class);
    target.total_retencion = Utils.findRequiredViewAsType(source, R.id.total_retencion, "field 'total_retencion'", TextView.class);
    target.total_iva = Utils.findRequiredViewAsType(source, R.id.total_iva, "field 'total_iva'", TextView.class);
    target.total_total = Utils.findRequiredViewAsType(source, R.id.total_total, "field 'total_total'", TextView.class);
    // From here on, several field names differ from their ids (numero, nombre_entidad,
    // fecha_albaran, status, notas, tituloNotas). The id is what the layout must provide; the
    // field name is only what the activity sees.
    target.deliveryNoteNumberTextView = Utils.findRequiredViewAsType(source, R.id.numero, "field 'deliveryNoteNumberTextView'", TextView.class);
    target.entityNameTextView = Utils.findRequiredViewAsType(source, R.id.nombre_entidad, "field 'entityNameTextView'", TextView.class);
    target.deliveryNoteDateTextView = Utils.findRequiredViewAsType(source, R.id.fecha_albaran, "field 'deliveryNoteDateTextView'", TextView.class);
    // Bound as the project's own DeliveryNoteStatusView, so the view with id status must be that
    // class or a subclass of it.
    target.deliveryNoteStatusView = Utils.findRequiredViewAsType(source, R.id.status, "field 'deliveryNoteStatusView'", DeliveryNoteStatusView.class);
    target.notesTextView = Utils.findRequiredViewAsType(source, R.id.notas, "field 'notesTextView'", TextView.class);
    target.notesTitleTextView = Utils.findRequiredViewAsType(source, R.id.tituloNotas, "field 'notesTitleTextView'", TextView.class);
    target.textViewTitleTags = Utils.findRequiredViewAsType(source, R.id.textViewTitleTags, "field 'textViewTitleTags'", TextView.class);
    target.recyclerViewTags = Utils.findRequiredViewAsType(source, R.id.recyclerViewTags, "field 'recyclerViewTags'", RecyclerView.class);
    target.tituloIVATextView = Utils.findRequiredViewAsType(source, R.id.tituloIVA, "field 'tituloIVATextView'", TextView.class);
    target.retentionTitleTextView = Utils.findRequiredViewAsType(source, R.id.tituloRetencion, "field 'retentionTitleTextView'", TextView.class);
    target.textViewLanguageCultureTitle = Utils.findRequiredViewAsType(source, R.id.textViewLanguageCultureTitle, "field 'textViewLanguageCultureTitle'", TextView.class);
    // The ids for the numeric-culture title and value contain an extra L
    // (textViewLFormatNumericCulture...) that the field names do not; the layout must keep the id
    // spelling used here.
    target.textViewFormatNumericCultureTitle = Utils.findRequiredViewAsType(source, R.id.textViewLFormatNumericCultureTitle, "field 'textViewFormatNumericCultureTitle'", TextView.class);
    target.textViewLanguageCulture = Utils.findRequiredViewAsType(source, R.id.textViewLanguageCulture, "field 'textViewLanguageCulture'", TextView.class);
    target.textViewFormatNumericCulture = Utils.findRequiredViewAsType(source, R.id.textViewLFormatNumericCulture, "field 'textViewFormatNumericCulture'", TextView.class);
    target.messageTextView = Utils.findRequiredViewAsType(source, R.id.mensaje, "field 'messageTextView'", TextView.class);
    target.textViewTitleRetencion = Utils.findRequiredViewAsType(source, R.id.textViewTitleRetencion, "field 'textViewTitleRetencion'", TextView.class);
    target.textViewRetencion = Utils.findRequiredViewAsType(source, R.id.textViewRetencion, "field 'textViewRetencion'", TextView.class);
    target.textViewTitleInfoAdicionalNota = Utils.findRequiredViewAsType(source, R.id.textViewTitleInfoAdicionalNota, "field 'textViewTitleInfoAdicionalNota'", TextView.class);
    target.textViewInfoAdicionalNota = Utils.findRequiredViewAsType(source, R.id.textViewInfoAdicionalNota, "field 'textViewInfoAdicionalNota'", TextView.class);
    target.textNombreRazon = Utils.findRequiredViewAsType(source, R.id.textNombreRazon, "field 'textNombreRazon'", TextView.class);
    target.textViewNIF = Utils.findRequiredViewAsType(source, R.id.textViewNIF, "field 'textViewNIF'", TextView.class);
    target.textViewDireccion = Utils.findRequiredViewAsType(source, R.id.textViewDireccion, "field 'textViewDireccion'", TextView.class);
    target.textViewCodigoPostal = Utils.findRequiredViewAsType(source, R.id.textViewCodigoPostal, "field 'textViewCodigoPostal'", TextView.class);
    target.textViewProvincia = Utils.findRequiredViewAsType(source, R.id.textViewProvincia, "field 'textViewProvincia'", TextView.class);
    target.textViewPoblacion = Utils.findRequiredViewAsType(source, R.id.textViewPoblacion, "field 'textViewPoblacion'", TextView.class);
    target.textViewPais = Utils.findRequiredViewAsType(source, R.id.textViewPais, "field 'textViewPais'", TextView.class);
    // The overlay and the speed-dial button are bound separately; both are speeddial library
    // classes and must sit in the layout under the ids overlay and speed_dial_view.
    target.speedDialOverlayLayout = Utils.findRequiredViewAsType(source, R.id.overlay, "field 'speedDialOverlayLayout'", SpeedDialOverlayLayout.class);
    target.speedDialView = Utils.findRequiredViewAsType(source, R.id.speed_dial_view, "field 'speedDialView'", SpeedDialView.class);
    // The lines list uses the same id and field name pair that the estimate binding uses, so both
    // screens depend on a layout id named recyclerview_invoice_lines.
    target.invoiceLinesRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview_invoice_lines, "field 'invoiceLinesRecyclerView'", RecyclerView.class);
    target.cardViewFicherosAdjuntos = Utils.findRequiredViewAsType(source, R.id.cardViewFicherosAdjuntos, "field 'cardViewFicherosAdjuntos'", CardView.class);
    target.ficherosAdjuntosProgressBar = Utils.findRequiredViewAsType(source, R.id.ficherosAdjuntosProgressBar, "field 'ficherosAdjuntosProgressBar'", ProgressBar.class);
  }

  /**
   * Clears every field the constructor set, in the same order, and drops the target. A second call
   * throws IllegalStateException instead of doing nothing.
   */
  @Override
  public void unbind() {
    // The target is copied to a local first so the field can be cleared before the views are
    // nulled through the local.
    ViewDeliveryNoteActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point, any activity code that reads these fields gets null, even though the
    // activity object itself may still be alive.
    target.toolbar = null;
    target.headerLayout = null;
    target.nestedScrollView = null;
    target.total_subtotal = null;
    target.total_retencion = null;
    target.total_iva = null;
    target.total_total = null;
    target.deliveryNoteNumberTextView = null;
    target.entityNameTextView = null;
    target.deliveryNoteDateTextView = null;
    target.deliveryNoteStatusView = null;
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
    target.textViewTitleRetencion = null;
    target.textViewRetencion = null;
    target.textViewTitleInfoAdicionalNota = null;
    target.textViewInfoAdicionalNota = null;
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
