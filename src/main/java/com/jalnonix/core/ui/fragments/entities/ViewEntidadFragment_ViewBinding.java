/*
 * Sets ViewEntidadFragment's view fields from an inflated layout and clears them again. Most
 * details come as a pair: a LinearLayout container and the TextView inside it, such as
 * layout_address with address or layout_fax with fax. Two custom fields also carry a title
 * TextView. The remaining fields are the culture rows, the tags list, the speed dial with its
 * overlay, the attachments card with its progress bar, and the scroll view.
 */
package com.jalnonix.core.ui.fragments.entities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.leinardi.android.speeddial.SpeedDialOverlayLayout;
import com.leinardi.android.speeddial.SpeedDialView;
import com.telnenix.jalnonix.alpha.R;

import butterknife.internal.Utils;

public class ViewEntidadFragment_ViewBinding implements Unbinder {
  private ViewEntidadFragment target;

  /**
   * Every lookup is required, so the layout must hold all these ids with the exact view types, or
   * construction throws; the quoted text names the field in that error.
   */
  public ViewEntidadFragment_ViewBinding(ViewEntidadFragment target, View source) {
    this.target = target;

    // Field names do not always follow the id: entity_name fills entityNameTextView, and
    // layout_codigo_postal fills postalCodeLayout. Renaming an id means changing the matching line
    // here.
    target.layout_discountPercentage = Utils.findRequiredViewAsType(source, R.id.layout_discountPercentage, "field 'layout_discountPercentage'", LinearLayout.class);
    target.discountPercentage = Utils.findRequiredViewAsType(source, R.id.discountPercentage, "field 'discountPercentage'", TextView.class);
    target.entityNameTextView = Utils.findRequiredViewAsType(source, R.id.entity_name, "field 'entityNameTextView'", TextView.class);
    target.entityNifTextView = Utils.findRequiredViewAsType(source, R.id.entity_nif, "field 'entityNifTextView'", TextView.class);
    target.entityEmailTextView = Utils.findRequiredViewAsType(source, R.id.entity_email, "field 'entityEmailTextView'", TextView.class);
    target.addressLayout = Utils.findRequiredViewAsType(source, R.id.layout_address, "field 'addressLayout'", LinearLayout.class);
    target.addressTextView = Utils.findRequiredViewAsType(source, R.id.address, "field 'addressTextView'", TextView.class);
    target.postalCodeLayout = Utils.findRequiredViewAsType(source, R.id.layout_codigo_postal, "field 'postalCodeLayout'", LinearLayout.class);
    target.postalCodeTextView = Utils.findRequiredViewAsType(source, R.id.codigo_postal, "field 'postalCodeTextView'", TextView.class);
    target.poblacionLayout = Utils.findRequiredViewAsType(source, R.id.layout_poblacion, "field 'poblacionLayout'", LinearLayout.class);
    target.poblacionTextView = Utils.findRequiredViewAsType(source, R.id.poblacion, "field 'poblacionTextView'", TextView.class);
    target.provinciaLayout = Utils.findRequiredViewAsType(source, R.id.layout_provincia, "field 'provinciaLayout'", LinearLayout.class);
    target.provinciaTextView = Utils.findRequiredViewAsType(source, R.id.provincia, "field 'provinciaTextView'", TextView.class);
    target.paisLayout = Utils.findRequiredViewAsType(source, R.id.layout_pais, "field 'paisLayout'", LinearLayout.class);
    target.paisTextView = Utils.findRequiredViewAsType(source, R.id.pais, "field 'paisTextView'", TextView.class);
    target.telefonoLayout = Utils.findRequiredViewAsType(source, R.id.layout_telefono, "field 'telefonoLayout'", LinearLayout.class);
    target.telefonoTextView = Utils.findRequiredViewAsType(source, R.id.telefono, "field 'telefonoTextView'", TextView.class);
    // The mobile row uses ids spelled the same as its fields (linearLayoutMobile, textViewMobile),
    // unlike the layout_/plain id pattern of the rows above.
    target.linearLayoutMobile = Utils.findRequiredViewAsType(source, R.id.linearLayoutMobile, "field 'linearLayoutMobile'", LinearLayout.class);
    target.textViewMobile = Utils.findRequiredViewAsType(source, R.id.textViewMobile, "field 'textViewMobile'", TextView.class);
    target.faxLayout = Utils.findRequiredViewAsType(source, R.id.layout_fax, "field 'faxLayout'", LinearLayout.class);
    target.faxTextView = Utils.findRequiredViewAsType(source, R.id.fax, "field 'faxTextView'", TextView.class);
    // Each custom field binds three views: its container, its title and its value.
    target.campoPersonalizado1Layout = Utils.findRequiredViewAsType(source, R.id.layout_campo_personalizado_1, "field 'campoPersonalizado1Layout'", LinearLayout.class);
    target.campoPersonalizado1TitleTextView = Utils.findRequiredViewAsType(source, R.id.campo_personalizado_1_title, "field 'campoPersonalizado1TitleTextView'", TextView.class);
    target.campoPersonalizado1TextView = Utils.findRequiredViewAsType(source, R.id.campo_personalizado_1, "field 'campoPersonalizado1TextView'", TextView.class);
    target.campoPersonalizado2Layout = Utils.findRequiredViewAsType(source, R.id.layout_campo_personalizado_2, "field 'campoPersonalizado2Layout'", LinearLayout.class);
    target.campoPersonalizado2TitleTextView = Utils.findRequiredViewAsType(source, R.id.campo_personalizado_2_title, "field 'campoPersonalizado2TitleTextView'", TextView.class);
    target.campoPersonalizado2TextView = Utils.findRequiredViewAsType(source, R.id.campo_personalizado_2, "field 'campoPersonalizado2TextView'", TextView.class);
    // Containers and text views for the two culture settings are bound separately, so the order
    // here does not pair them.
    target.linearLayoutLanguageCultures = Utils.findRequiredViewAsType(source, R.id.linearLayoutLanguageCultures, "field 'linearLayoutLanguageCultures'", LinearLayout.class);
    target.linearLayoutFormatNumericCultures = Utils.findRequiredViewAsType(source, R.id.linearLayoutFormatNumericCultures, "field 'linearLayoutFormatNumericCultures'", LinearLayout.class);
    target.languageCulture = Utils.findRequiredViewAsType(source, R.id.languageCulture, "field 'languageCulture'", TextView.class);
    target.formatNumericCulture = Utils.findRequiredViewAsType(source, R.id.formatNumericCulture, "field 'formatNumericCulture'", TextView.class);
    target.textViewTitleTags = Utils.findRequiredViewAsType(source, R.id.textViewTitleTags, "field 'textViewTitleTags'", TextView.class);
    // Only the RecyclerView is bound; its adapter and layout manager are not set here.
    target.recyclerViewTags = Utils.findRequiredViewAsType(source, R.id.recyclerViewTags, "field 'recyclerViewTags'", RecyclerView.class);
    // The overlay id fills speedDialOverlayLayout, which goes with the speedDialView bound on the
    // next line.
    target.speedDialOverlayLayout = Utils.findRequiredViewAsType(source, R.id.overlay, "field 'speedDialOverlayLayout'", SpeedDialOverlayLayout.class);
    target.speedDialView = Utils.findRequiredViewAsType(source, R.id.speed_dial_view, "field 'speedDialView'", SpeedDialView.class);
    target.cardViewFicherosAdjuntos = Utils.findRequiredViewAsType(source, R.id.cardViewFicherosAdjuntos, "field 'cardViewFicherosAdjuntos'", CardView.class);
    target.ficherosAdjuntosProgressBar = Utils.findRequiredViewAsType(source, R.id.ficherosAdjuntosProgressBar, "field 'ficherosAdjuntosProgressBar'", ProgressBar.class);
    // A missing scrollView id fails just like any other id, since it is required.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
  }

  @Override
  public void unbind() {
    ViewEntidadFragment target = this.target;
    // A second unbind throws, because the target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every bound field, so the fragment holds no views after unbind; any field added to
    // the constructor must be cleared here too.
    target.layout_discountPercentage = null;
    target.discountPercentage = null;
    target.entityNameTextView = null;
    target.entityNifTextView = null;
    target.entityEmailTextView = null;
    target.addressLayout = null;
    target.addressTextView = null;
    target.postalCodeLayout = null;
    target.postalCodeTextView = null;
    target.poblacionLayout = null;
    target.poblacionTextView = null;
    target.provinciaLayout = null;
    target.provinciaTextView = null;
    target.paisLayout = null;
    target.paisTextView = null;
    target.telefonoLayout = null;
    target.telefonoTextView = null;
    target.linearLayoutMobile = null;
    target.textViewMobile = null;
    target.faxLayout = null;
    target.faxTextView = null;
    target.campoPersonalizado1Layout = null;
    target.campoPersonalizado1TitleTextView = null;
    target.campoPersonalizado1TextView = null;
    target.campoPersonalizado2Layout = null;
    target.campoPersonalizado2TitleTextView = null;
    target.campoPersonalizado2TextView = null;
    target.linearLayoutLanguageCultures = null;
    target.linearLayoutFormatNumericCultures = null;
    target.languageCulture = null;
    target.formatNumericCulture = null;
    target.textViewTitleTags = null;
    target.recyclerViewTags = null;
    target.speedDialOverlayLayout = null;
    target.speedDialView = null;
    target.cardViewFicherosAdjuntos = null;
    target.ficherosAdjuntosProgressBar = null;
    target.scrollView = null;
  }
}
