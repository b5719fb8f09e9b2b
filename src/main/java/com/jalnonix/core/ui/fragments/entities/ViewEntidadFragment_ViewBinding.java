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

import y0.c_2;

/**
 * Keeps the target and assigns every bound view field of ViewEntidadFragment from the given source
 * view.
 */
public class ViewEntidadFragment_ViewBinding implements Unbinder {
  private ViewEntidadFragment target;

  public ViewEntidadFragment_ViewBinding(ViewEntidadFragment target, View source) {
    this.target = target;

    // Most detail fields are bound as a pair: a LinearLayout and a TextView with the matching id.
    // Renaming an id in the layout requires renaming it in both places here.
    target.layout_discountPercentage = c_2.d(source, R.id.layout_discountPercentage, "field 'layout_discountPercentage'", LinearLayout.class);
    target.discountPercentage = c_2.d(source, R.id.discountPercentage, "field 'discountPercentage'", TextView.class);
    target.entityNameTextView = c_2.d(source, R.id.entity_name, "field 'entityNameTextView'", TextView.class);
    target.entityNifTextView = c_2.d(source, R.id.entity_nif, "field 'entityNifTextView'", TextView.class);
    target.entityEmailTextView = c_2.d(source, R.id.entity_email, "field 'entityEmailTextView'", TextView.class);
    target.addressLayout = c_2.d(source, R.id.layout_address, "field 'addressLayout'", LinearLayout.class);
    target.addressTextView = c_2.d(source, R.id.address, "field 'addressTextView'", TextView.class);
    target.postalCodeLayout = c_2.d(source, R.id.layout_codigo_postal, "field 'postalCodeLayout'", LinearLayout.class);
    target.postalCodeTextView = c_2.d(source, R.id.codigo_postal, "field 'postalCodeTextView'", TextView.class);
    target.poblacionLayout = c_2.d(source, R.id.layout_poblacion, "field 'poblacionLayout'", LinearLayout.class);
    target.poblacionTextView = c_2.d(source, R.id.poblacion, "field 'poblacionTextView'", TextView.class);
    target.provinciaLayout = c_2.d(source, R.id.layout_provincia, "field 'provinciaLayout'", LinearLayout.class);
    target.provinciaTextView = c_2.d(source, R.id.provincia, "field 'provinciaTextView'", TextView.class);
    target.paisLayout = c_2.d(source, R.id.layout_pais, "field 'paisLayout'", LinearLayout.class);
    target.paisTextView = c_2.d(source, R.id.pais, "field 'paisTextView'", TextView.class);
    target.telefonoLayout = c_2.d(source, R.id.layout_telefono, "field 'telefonoLayout'", LinearLayout.class);
    target.telefonoTextView = c_2.d(source, R.id.telefono, "field 'telefonoTextView'", TextView.class);
    // Mobile uses camelCase ids, unlike the other contact rows. The ids here must match the layout
    // exactly.
    target.linearLayoutMobile = c_2.d(source, R.id.linearLayoutMobile, "field 'linearLayoutMobile'", LinearLayout.class);
    target.textViewMobile = c_2.d(source, R.id.textViewMobile, "field 'textViewMobile'", TextView.class);
    target.faxLayout = c_2.d(source, R.id.layout_fax, "field 'faxLayout'", LinearLayout.class);
    target.faxTextView = c_2.d(source, R.id.fax, "field 'faxTextView'", TextView.class);
    // Each custom field has three views: a layout, a title TextView and a value TextView, for both
    // field 1 and field 2.
    target.campoPersonalizado1Layout = c_2.d(source, R.id.layout_campo_personalizado_1, "field 'campoPersonalizado1Layout'", LinearLayout.class);
    target.campoPersonalizado1TitleTextView = c_2.d(source, R.id.campo_personalizado_1_title, "field 'campoPersonalizado1TitleTextView'", TextView.class);
    target.campoPersonalizado1TextView = c_2.d(source, R.id.campo_personalizado_1, "field 'campoPersonalizado1TextView'", TextView.class);
    target.campoPersonalizado2Layout = c_2.d(source, R.id.layout_campo_personalizado_2, "field 'campoPersonalizado2Layout'", LinearLayout.class);
    target.campoPersonalizado2TitleTextView = c_2.d(source, R.id.campo_personalizado_2_title, "field 'campoPersonalizado2TitleTextView'", TextView.class);
    target.campoPersonalizado2TextView = c_2.d(source, R.id.campo_personalizado_2, "field 'campoPersonalizado2TextView'", TextView.class);
    // The language and numeric format rows are two layouts and two TextViews, bound separately
    // rather than interleaved.
    target.linearLayoutLanguageCultures = c_2.d(source, R.id.linearLayoutLanguageCultures, "field 'linearLayoutLanguageCultures'", LinearLayout.class);
    target.linearLayoutFormatNumericCultures = c_2.d(source, R.id.linearLayoutFormatNumericCultures, "field 'linearLayoutFormatNumericCultures'", LinearLayout.class);
    target.languageCulture = c_2.d(source, R.id.languageCulture, "field 'languageCulture'", TextView.class);
    target.formatNumericCulture = c_2.d(source, R.id.formatNumericCulture, "field 'formatNumericCulture'", TextView.class);
    target.textViewTitleTags = c_2.d(source, R.id.textViewTitleTags, "field 'textViewTitleTags'", TextView.class);
    target.recyclerViewTags = c_2.d(source, R.id.recyclerViewTags, "field 'recyclerViewTags'", RecyclerView.class);
    // The overlay and the speed dial are looked up separately. speed_dial_view is the same id used
    // in ContactsFragment, but here it resolves inside this fragment's own source view.
    target.speedDialOverlayLayout = c_2.d(source, R.id.overlay, "field 'speedDialOverlayLayout'", SpeedDialOverlayLayout.class);
    target.speedDialView = c_2.d(source, R.id.speed_dial_view, "field 'speedDialView'", SpeedDialView.class);
    // The attachments card and its progress bar are bound together. The requested class for each
    // must match the view type in the layout.
    target.cardViewFicherosAdjuntos = c_2.d(source, R.id.cardViewFicherosAdjuntos, "field 'cardViewFicherosAdjuntos'", CardView.class);
    target.ficherosAdjuntosProgressBar = c_2.d(source, R.id.ficherosAdjuntosProgressBar, "field 'ficherosAdjuntosProgressBar'", ProgressBar.class);
    target.scrollView = c_2.d(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
  }
}
