/*
 * Connects a ContabilidadViewExpenseFragment to its inflated layout. The constructor looks up each
 * required view under the given root by resource ID, checks it against the declared class and
 * stores it in a fragment field. It then installs a debounced click listener on the AEAT menu view
 * that forwards taps to OpenAeatCardSubmenu. The binding holds the fragment and that menu view
 * until unbind(). unbind() may run once; a second call throws IllegalStateException.
 */
package com.jalnonix.core.ui.fragments.contabilidad;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.leinardi.android.speeddial.SpeedDialOverlayLayout;
import com.leinardi.android.speeddial.SpeedDialView;
import com.telnenix.jalnonix.alpha.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds views from the expense layout onto ContabilidadViewExpenseFragment fields and wires the
 * AEAT menu click. unbind() undoes both the click wiring and the field assignments.
 */
public class ContabilidadViewExpenseFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment. unbind() sets it to null, so it also records whether unbind() has already
   * run.
   */
  private ContabilidadViewExpenseFragment fragment;

  /**
   * Kept only so unbind() can detach the click listener installed on it; the other views are
   * reachable through the fragment's own fields.
   */
  private View aeatMenuView;

  /**
   * view is the root that must contain every ID looked up below. If an ID is absent or the view is
   * not of the given class, findRequiredViewAsType throws IllegalStateException with the quoted
   * description in its message. That aborts construction, and fields assigned before the failure
   * stay set on the fragment.
   */
  public ContabilidadViewExpenseFragment_ViewBinding(final ContabilidadViewExpenseFragment fragment, View view) {
    this.fragment = fragment;

    // ContabilidadViewFacturaFragment_ViewBinding looks up several of the same ID names (numero,
    // layout_header, nombre_entidad, notas and others). Renaming one of these resources means
    // updating both bindings.
    fragment.numero = Utils.findRequiredViewAsType(view, R.id.numero, "field 'numero'", TextView.class);
    fragment.headerContainer = Utils.findRequiredViewAsType(view, R.id.layout_header, "field 'headerContainer'", ViewGroup.class);
    fragment.entityNameTextView = Utils.findRequiredViewAsType(view, R.id.nombre_entidad, "field 'entityNameTextView'", TextView.class);
    fragment.expenseDateTextView = Utils.findRequiredViewAsType(view, R.id.fecha_gasto, "field 'expenseDateTextView'", TextView.class);
    fragment.expenseAmountTextView = Utils.findRequiredViewAsType(view, R.id.expense_amount, "field 'expenseAmountTextView'", TextView.class);
    fragment.notesTitleTextView = Utils.findRequiredViewAsType(view, R.id.titulo_notas, "field 'notesTitleTextView'",
            TextView.class);
    fragment.notesTextView = Utils.findRequiredViewAsType(view, R.id.notas, "field 'notesTextView'", TextView.class);
    fragment.textViewPaymentMethod = Utils.findRequiredViewAsType(view, R.id.textViewPaymentMethod, "field 'textViewPaymentMethod'", TextView.class);

    fragment.textViewTitleTags = Utils.findRequiredViewAsType(view, R.id.textViewTitleTags, "field 'textViewTitleTags'", TextView.class);
    fragment.recyclerViewTags = Utils.findRequiredViewAsType(view, R.id.recyclerViewTags, "field 'recyclerViewTags'", RecyclerView.class);

    fragment.conceptTextView = Utils.findRequiredViewAsType(view, R.id.concepto, "field 'conceptTextView'", TextView.class);

    fragment.computablePercentageTitleTextView = Utils.findRequiredViewAsType(view, R.id.titulo_porcentaje_imputable, "field 'computablePercentageTitleTextView'", TextView.class);
    fragment.computablePercentageTextView = Utils.findRequiredViewAsType(view, R.id.porcentaje_imputable, "field 'computablePercentageTextView'", TextView.class);

    fragment.textViewTipoGasto = Utils.findRequiredViewAsType(view, R.id.textViewTipoGasto, "field 'textViewTipoGasto'", TextView.class);

    fragment.textViewTitleCadastralLocation = Utils.findRequiredViewAsType(view, R.id.textViewTitleCadastralLocation, "field 'textViewTitleCadastralLocation'", TextView.class);
    fragment.textviewCadastralLocation = Utils.findRequiredViewAsType(view, R.id.textviewCadastralLocation, "field 'textviewCadastralLocation'", TextView.class);

    fragment.textViewTitleCadastralReference = Utils.findRequiredViewAsType(view, R.id.textViewTitleCadastralReference, "field 'textViewTitleCadastralReference'", TextView.class);
    fragment.textviewCadastralReference = Utils.findRequiredViewAsType(view, R.id.textviewCadastralReference, "field 'textviewCadastralReference'", TextView.class);

    fragment.textNombreRazon = Utils.findRequiredViewAsType(view, R.id.textNombreRazon, "field 'textNombreRazon'", TextView.class);
    fragment.textViewNIF = Utils.findRequiredViewAsType(view, R.id.textViewNIF, "field 'textViewNIF'", TextView.class);
    fragment.textViewDireccion = Utils.findRequiredViewAsType(view, R.id.textViewDireccion, "field 'textViewDireccion'", TextView.class);
    fragment.textViewCodigoPostal = Utils.findRequiredViewAsType(view, R.id.textViewCodigoPostal, "field 'textViewCodigoPostal'", TextView.class);
    fragment.textViewProvincia = Utils.findRequiredViewAsType(view, R.id.textViewProvincia, "field 'textViewProvincia'", TextView.class);
    fragment.textViewPoblacion = Utils.findRequiredViewAsType(view, R.id.textViewPoblacion, "field 'textViewPoblacion'", TextView.class);
    fragment.textViewPais = Utils.findRequiredViewAsType(view, R.id.textViewPais, "field 'textViewPais'", TextView.class);

    // SpeedDialOverlayLayout and SpeedDialView come from the speeddial library. Declaring either
    // element with another class in the layout fails the type check here.
    fragment.speedDialOverlayLayout = Utils.findRequiredViewAsType(view, R.id.overlay, "field 'speedDialOverlayLayout'", SpeedDialOverlayLayout.class);
    fragment.speedDialView = Utils.findRequiredViewAsType(view, R.id.speed_dial_view, "field 'speedDialView'", SpeedDialView.class);

    fragment.aeatCertifiedView = Utils.findRequiredViewAsType(view, R.id.aeat_certified_view, "field 'aeatCertifiedView'", CardView.class);
    fragment.aeatBadgeImage = Utils.findRequiredViewAsType(view, R.id.aeat_badge, "field 'aeatBadgeImage'", ImageView.class);
    fragment.aeatProgressBar = Utils.findRequiredViewAsType(view, R.id.aeat_progress_bar, "field 'aeatProgressBar'", ProgressBar.class);

    // Bound as a plain ScrollView. The invoice binding instead looks up a NestedScrollView under
    // R.id.nestedScrollView, so scroll code cannot be shared between the two fragments unchanged.
    fragment.scrollView = Utils.findRequiredViewAsType(view, R.id.scrollView, "field 'scrollView'", ScrollView.class);

    fragment.cardViewFicherosAdjuntos = Utils.findRequiredViewAsType(view, R.id.cardViewFicherosAdjuntos, "field 'cardViewFicherosAdjuntos'", CardView.class);
    fragment.ficherosAdjuntosProgressBar = Utils.findRequiredViewAsType(view, R.id.ficherosAdjuntosProgressBar, "field 'ficherosAdjuntosProgressBar'", ProgressBar.class);

    // Reassigns the view parameter to the menu view, so no lookup against the root can follow this
    // line. The description names the handler method because this view is only wired for clicks
    // and is never stored on the fragment.
    view = Utils.findRequiredView(view, R.id.menu_documents_aeat, "method 'OpenAeatCardSubmenu'");
    aeatMenuView = view;
    // DebouncingOnClickListener ignores clicks until a re-enable that it posts to the main thread
    // runs, so a quick double tap calls OpenAeatCardSubmenu once. The anonymous class captures the
    // final constructor parameter, not the field. It keeps the fragment reachable until the
    // listener is removed.
    view.setOnClickListener(new DebouncingOnClickListener() { @Override public void doClick(View p0) {
      fragment.OpenAeatCardSubmenu(p0);
    }});
  }

  @Override
  public void unbind() {
    // Read into a local first, so the clearing below still reaches the fragment after the field is
    // reset.
    ContabilidadViewExpenseFragment target = fragment;
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    // Reset before anything else, so any later unbind() call fails the check above and throws.
    fragment = null;

    // Nulls every field the constructor assigned, in the same order, so the fragment holds no
    // views once its layout is gone. A field added to the constructor needs a matching line here.
    target.numero = null;
    target.headerContainer = null;
    target.entityNameTextView = null;
    target.expenseDateTextView = null;
    target.expenseAmountTextView = null;
    target.notesTitleTextView = null;
    target.notesTextView = null;
    target.textViewPaymentMethod = null;
    target.textViewTitleTags = null;
    target.recyclerViewTags = null;
    target.conceptTextView = null;
    target.computablePercentageTitleTextView = null;
    target.computablePercentageTextView = null;
    target.textViewTipoGasto = null;
    target.textViewTitleCadastralLocation = null;
    target.textviewCadastralLocation = null;
    target.textViewTitleCadastralReference = null;
    target.textviewCadastralReference = null;
    target.textNombreRazon = null;
    target.textViewNIF = null;
    target.textViewDireccion = null;
    target.textViewCodigoPostal = null;
    target.textViewProvincia = null;
    target.textViewPoblacion = null;
    target.textViewPais = null;
    target.speedDialOverlayLayout = null;
    target.speedDialView = null;
    target.aeatCertifiedView = null;
    target.aeatBadgeImage = null;
    target.aeatProgressBar = null;
    target.scrollView = null;
    target.cardViewFicherosAdjuntos = null;
    target.ficherosAdjuntosProgressBar = null;

    // Removing the listener drops the view's reference to the listener and to the fragment it
    // captured. Without this, the menu view would keep the fragment reachable for as long as the
    // view lives.
    aeatMenuView.setOnClickListener(null);
    aeatMenuView = null;
  }
}
