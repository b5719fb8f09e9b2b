/*
 * Connects a ContabilidadViewFacturaFragment to its inflated layout. The constructor looks up each
 * required view under the given root by resource ID, checks it against the declared class and
 * stores it in a fragment field. The views cover the header, notes, culture, cadastral, entity,
 * totals, payments, amortization, withdrawal, transmission, AEAT, attachment and DUA sections.
 * After the lookups, a debounced click listener on the AEAT menu view forwards taps to
 * OpenAeatCardSubmenu. The binding keeps the fragment and that menu view until unbind(), which may
 * run once; a second call throws IllegalStateException.
 */
package com.jalnonix.core.ui.fragments.contabilidad;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.jalnonix.core.controls.InvoiceStatus;
import com.leinardi.android.speeddial.SpeedDialOverlayLayout;
import com.leinardi.android.speeddial.SpeedDialView;
import com.telnenix.jalnonix.alpha.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ContabilidadViewFacturaFragment_ViewBinding implements Unbinder {
    /**
     * Target of the bindings. unbind() resets it to null, which marks this binding as released.
     */
    private ContabilidadViewFacturaFragment fragment;

    /**
     * Held only for unbind(), which needs it to remove the click listener.
     */
    private View aeatMenuView;

    /**
     * view is the root holding every ID below. A missing ID, or a view of another class, makes
     * findRequiredViewAsType throw IllegalStateException naming the quoted field. That aborts
     * construction, and the fields looked up so far remain set on the fragment.
     */
    public ContabilidadViewFacturaFragment_ViewBinding(final ContabilidadViewFacturaFragment fragment, View view) {
        this.fragment = fragment;

        // The same layout_header ID is stored as headerLayout here but as headerContainer by the
        // expense binding. Field names differ between the two fragments even where the IDs match.
        fragment.headerLayout = Utils.findRequiredViewAsType(view, R.id.layout_header, "field 'headerLayout'", ViewGroup.class);
        fragment.textViewPeriodo = Utils.findRequiredViewAsType(view, R.id.textViewPeriodo, "field 'textViewPeriodo'", TextView.class);
        fragment.textViewFechaVencimiento = Utils.findRequiredViewAsType(view, R.id.textViewFechaVencimiento, "field 'textViewFechaVencimiento'", TextView.class);

        fragment.textViewTitleTipoIngreso = Utils.findRequiredViewAsType(view, R.id.textViewTitleTipoIngreso, "field 'textViewTitleTipoIngreso'", TextView.class);
        fragment.textViewTipoIngreso = Utils.findRequiredViewAsType(view, R.id.textViewTipoIngreso, "field 'textViewTipoIngreso'", TextView.class);

        fragment.notesTextView = Utils.findRequiredViewAsType(view, R.id.notas, "field 'notesTextView'", TextView.class);
        fragment.textViewRetencion = Utils.findRequiredViewAsType(view, R.id.textViewRetencion, "field 'textViewRetencion'", TextView.class);

        // Sections here are bound as a LinearLayout container together with the TextViews inside
        // it. Each is a required lookup, so the container and its children must exist in the
        // layout whatever the data.
        fragment.linearLayoutPorcentajeImputable = Utils.findRequiredViewAsType(view, R.id.linearLayoutPorcentajeImputable, "field 'linearLayoutPorcentajeImputable'", LinearLayout.class);
        fragment.textViewPorcentajeImputable = Utils.findRequiredViewAsType(view, R.id.textViewPorcentajeImputable, "field 'textViewPorcentajeImputable'", TextView.class);

        fragment.linearLayoutPorcentajeImputableIVA = Utils.findRequiredViewAsType(view, R.id.linearLayoutPorcentajeImputableIVA, "field 'linearLayoutPorcentajeImputableIVA'", LinearLayout.class);
        fragment.textViewTitleImputacionIva = Utils.findRequiredViewAsType(view, R.id.textViewTitleImputacionIva, "field 'textViewTitleImputacionIva'", TextView.class);
        fragment.textViewPorcentajeImputableIVA = Utils.findRequiredViewAsType(view, R.id.textViewPorcentajeImputableIVA, "field 'textViewPorcentajeImputableIVA'", TextView.class);

        fragment.linearLayoutNotasFactura = Utils.findRequiredViewAsType(view, R.id.linearLayoutNotasFactura, "field 'linearLayoutNotasFactura'", LinearLayout.class);
        fragment.textViewNotasFactura = Utils.findRequiredViewAsType(view, R.id.textViewNotasFactura, "field 'textViewNotasFactura'", TextView.class);

        fragment.textFechaOperacion = Utils.findRequiredViewAsType(view, R.id.textFechaOperacion, "field 'textFechaOperacion'", TextView.class);
        fragment.textTipoOperacion = Utils.findRequiredViewAsType(view, R.id.textTipoOperacion, "field 'textTipoOperacion'", TextView.class);
        fragment.textCriterioCaja = Utils.findRequiredViewAsType(view, R.id.textCriterioCaja, "field 'textCriterioCaja'", TextView.class);

        fragment.textViewLanguageCultureTitle = Utils.findRequiredViewAsType(view, R.id.textViewLanguageCultureTitle, "field 'textViewLanguageCultureTitle'", TextView.class);
        // Field and ID spellings differ here. textViewFormatNumericCultureTitle comes from
        // R.id.textViewLFormatNumericCultureTitle, and textViewFormatNumericCulture from
        // R.id.textViewLFormatNumericCulture, so search the layout by ID rather than by field
        // name.
        fragment.textViewFormatNumericCultureTitle = Utils.findRequiredViewAsType(view, R.id.textViewLFormatNumericCultureTitle, "field 'textViewFormatNumericCultureTitle'", TextView.class);

        fragment.textViewLanguageCulture = Utils.findRequiredViewAsType(view, R.id.textViewLanguageCulture, "field 'textViewLanguageCulture'", TextView.class);
        fragment.textViewFormatNumericCulture = Utils.findRequiredViewAsType(view, R.id.textViewLFormatNumericCulture, "field 'textViewFormatNumericCulture'", TextView.class);

        fragment.textViewTitleCadastralLocation = Utils.findRequiredViewAsType(view, R.id.textViewTitleCadastralLocation, "field 'textViewTitleCadastralLocation'", TextView.class);
        fragment.textviewCadastralLocation = Utils.findRequiredViewAsType(view, R.id.textviewCadastralLocation, "field 'textviewCadastralLocation'", TextView.class);

        fragment.textViewTitleCadastralReference = Utils.findRequiredViewAsType(view, R.id.textViewTitleCadastralReference, "field 'textViewTitleCadastralReference'", TextView.class);
        fragment.textviewCadastralReference = Utils.findRequiredViewAsType(view, R.id.textviewCadastralReference, "field 'textviewCadastralReference'", TextView.class);

        fragment.textViewTitleTags = Utils.findRequiredViewAsType(view, R.id.textViewTitleTags, "field 'textViewTitleTags'", TextView.class);
        fragment.recyclerViewTags = Utils.findRequiredViewAsType(view, R.id.recyclerViewTags, "field 'recyclerViewTags'", RecyclerView.class);

        fragment.textNombreRazon = Utils.findRequiredViewAsType(view, R.id.textNombreRazon, "field 'textNombreRazon'", TextView.class);
        fragment.textViewNIF = Utils.findRequiredViewAsType(view, R.id.textViewNIF, "field 'textViewNIF'", TextView.class);
        fragment.textViewDireccion = Utils.findRequiredViewAsType(view, R.id.textViewDireccion, "field 'textViewDireccion'", TextView.class);
        fragment.textViewCodigoPostal = Utils.findRequiredViewAsType(view, R.id.textViewCodigoPostal, "field 'textViewCodigoPostal'", TextView.class);
        fragment.textViewProvincia = Utils.findRequiredViewAsType(view, R.id.textViewProvincia, "field 'textViewProvincia'", TextView.class);
        fragment.textViewPoblacion = Utils.findRequiredViewAsType(view, R.id.textViewPoblacion, "field 'textViewPoblacion'", TextView.class);
        fragment.textViewPais = Utils.findRequiredViewAsType(view, R.id.textViewPais, "field 'textViewPais'", TextView.class);

        // The total_ fields keep their resource ID names as field names. total_re is bound further
        // down, next to its container.
        fragment.total_subtotal = Utils.findRequiredViewAsType(view, R.id.total_subtotal, "field 'total_subtotal'", TextView.class);

        fragment.total_retencion = Utils.findRequiredViewAsType(view, R.id.total_retencion, "field 'total_retencion'", TextView.class);
        fragment.total_iva = Utils.findRequiredViewAsType(view, R.id.total_iva, "field 'total_iva'", TextView.class);
        fragment.total_total = Utils.findRequiredViewAsType(view, R.id.total_total, "field 'total_total'", TextView.class);

        // The numero ID feeds invoiceNumberTextView here, while the expense binding stores the
        // same ID in a field called numero.
        fragment.invoiceNumberTextView = Utils.findRequiredViewAsType(view, R.id.numero, "field 'invoiceNumberTextView'", TextView.class);
        fragment.entityNameTextView = Utils.findRequiredViewAsType(view, R.id.nombre_entidad, "field 'entityNameTextView'", TextView.class);
        fragment.invoiceDateTextView = Utils.findRequiredViewAsType(view, R.id.fecha_factura, "field 'invoiceDateTextView'", TextView.class);
        // InvoiceStatus is a view class from com.jalnonix.core.controls. If the status element in
        // the layout is declared with any other class, the type check fails and construction
        // throws.
        fragment.invoiceStatusView = Utils.findRequiredViewAsType(view, R.id.status, "field 'invoiceStatusView'", InvoiceStatus.class);

        fragment.tituloIVATextView = Utils.findRequiredViewAsType(view, R.id.tituloIVA, "field 'tituloIVATextView'", TextView.class);
        fragment.tituloRETextView = Utils.findRequiredViewAsType(view, R.id.tituloRE, "field 'tituloRETextView'", TextView.class);
        fragment.retentionTitleTextView = Utils.findRequiredViewAsType(view, R.id.tituloRetencion, "field 'retentionTitleTextView'", TextView.class);

        fragment.linearLayoutInformacionPagos = Utils.findRequiredViewAsType(view, R.id.linearLayoutInformacionPagos, "field 'linearLayoutInformacionPagos'", LinearLayout.class);
        // recyclerViewPagos is one of four RecyclerViews in this binding, together with
        // recyclerViewTags, recyclerViewAmortizacion and invoiceLinesRecyclerView. Each has its
        // own ID and field, so adapters and layout managers are set per field.
        fragment.recyclerViewPagos = Utils.findRequiredViewAsType(view, R.id.recyclerViewPagos, "field 'recyclerViewPagos'", RecyclerView.class);
        fragment.textViewTitleInformationPayments = Utils.findRequiredViewAsType(view, R.id.textViewTitleInformationPayments, "field 'textViewTitleInformationPayments'", TextView.class);
        fragment.textViewNingunPago = Utils.findRequiredViewAsType(view, R.id.textViewNingunPago, "field 'textViewNingunPago'", TextView.class);

        // The amortization section binds its container, four summary texts and a list of its own.
        // The two totals that follow are separate lookups outside that group.
        fragment.linearLayoutAmortizacion = Utils.findRequiredViewAsType(view, R.id.linearLayoutAmortizacion, "field 'linearLayoutAmortizacion'", LinearLayout.class);
        fragment.textViewBienAmortiza = Utils.findRequiredViewAsType(view, R.id.textViewBienAmortiza, "field 'textViewBienAmortiza'", TextView.class);
        fragment.textViewMetodoAmortizacion = Utils.findRequiredViewAsType(view, R.id.textViewMetodoAmortizacion, "field 'textViewMetodoAmortizacion'", TextView.class);
        fragment.textViewValorAmortizacion = Utils.findRequiredViewAsType(view, R.id.textViewValorAmortizacion, "field 'textViewValorAmortizacion'", TextView.class);
        fragment.textViewFechaFinAmortizacion = Utils.findRequiredViewAsType(view, R.id.textViewFechaFinAmortizacion, "field 'textViewFechaFinAmortizacion'", TextView.class);
        fragment.recyclerViewAmortizacion = Utils.findRequiredViewAsType(view, R.id.recyclerViewAmortizacion, "field 'recyclerViewAmortizacion'", RecyclerView.class);

        fragment.textViewCuotaTeoricaTotal = Utils.findRequiredViewAsType(view, R.id.textViewCuotaTeoricaTotal, "field 'textViewCuotaTeoricaTotal'", TextView.class);
        fragment.textViewCantidadAmortizarTotal = Utils.findRequiredViewAsType(view, R.id.textViewCantidadAmortizarTotal, "field 'textViewCantidadAmortizarTotal'", TextView.class);

        // The container and reason text are looked up together. Like every other lookup here, both
        // are required to be present in the layout.
        fragment.linearLayoutBaja = Utils.findRequiredViewAsType(view, R.id.linearLayoutBaja, "field 'linearLayoutBaja'", LinearLayout.class);
        fragment.textViewMotivoBaja = Utils.findRequiredViewAsType(view, R.id.textViewMotivoBaja, "field 'textViewMotivoBaja'", TextView.class);

        fragment.textViewTitleSerieFacturaTransmision = Utils.findRequiredViewAsType(view, R.id.textViewTitleSerieFacturaTransmision, "field 'textViewTitleSerieFacturaTransmision'", TextView.class);
        fragment.textViewSerieFacturaTransmision = Utils.findRequiredViewAsType(view, R.id.textViewSerieFacturaTransmision, "field 'textViewSerieFacturaTransmision'", TextView.class);
        fragment.textViewTitleNumeroFacturaTransmision = Utils.findRequiredViewAsType(view, R.id.textViewTitleNumeroFacturaTransmision, "field 'textViewTitleNumeroFacturaTransmision'", TextView.class);
        fragment.textViewNumeroFacturaTransmision = Utils.findRequiredViewAsType(view, R.id.textViewNumeroFacturaTransmision, "field 'textViewNumeroFacturaTransmision'", TextView.class);

        fragment.speedDialOverlayLayout = Utils.findRequiredViewAsType(view, R.id.overlay, "field 'speedDialOverlayLayout'", SpeedDialOverlayLayout.class);
        fragment.speedDialView = Utils.findRequiredViewAsType(view, R.id.speed_dial_view, "field 'speedDialView'", SpeedDialView.class);

        fragment.invoiceLinesRecyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerview_invoice_lines, "field 'invoiceLinesRecyclerView'", RecyclerView.class);

        // The ll_total_re container is stored as recargoEquivalenciaLinearLayout, so its ID and
        // field names do not match. Its value view total_re is the next lookup.
        fragment.recargoEquivalenciaLinearLayout = Utils.findRequiredViewAsType(view, R.id.ll_total_re, "field 'recargoEquivalenciaLinearLayout'", LinearLayout.class);
        fragment.total_re = Utils.findRequiredViewAsType(view, R.id.total_re, "field 'total_re'", TextView.class);

        fragment.aeatCertifiedView = Utils.findRequiredViewAsType(view, R.id.aeat_certified_view, "field 'aeatCertifiedView'", CardView.class);
        fragment.aeatBadgeImage = Utils.findRequiredViewAsType(view, R.id.aeat_badge, "field 'aeatBadgeImage'", ImageView.class);
        fragment.aeatProgressBar = Utils.findRequiredViewAsType(view, R.id.aeat_progress_bar, "field 'aeatProgressBar'", ProgressBar.class);

        // A NestedScrollView, unlike the plain ScrollView the expense binding stores under
        // R.id.scrollView. Scrolling code for this fragment works against the NestedScrollView
        // type.
        fragment.nestedScrollView = Utils.findRequiredViewAsType(view, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);

        fragment.cardViewFicherosAdjuntos = Utils.findRequiredViewAsType(view, R.id.cardViewFicherosAdjuntos, "field 'cardViewFicherosAdjuntos'", CardView.class);
        fragment.ficherosAdjuntosProgressBar = Utils.findRequiredViewAsType(view, R.id.ficherosAdjuntosProgressBar, "field 'ficherosAdjuntosProgressBar'", ProgressBar.class);

        // Here the value is looked up before its title. Each lookup is independent of the others,
        // so this order has no effect.
        fragment.textViewDUAH7 = Utils.findRequiredViewAsType(view, R.id.textViewDUAH7, "field 'textViewDUAH7'", TextView.class);
        fragment.textViewTitleDuaH7 = Utils.findRequiredViewAsType(view, R.id.textViewTitleDuaH7, "field 'textViewTitleDuaH7'", TextView.class);

        // The menu view goes straight into aeatMenuView, and the view parameter keeps the root. No
        // type check is made because only setOnClickListener, which any View has, is called on it.
        aeatMenuView = Utils.findRequiredView(view, R.id.menu_documents_aeat, "method 'OpenAeatCardSubmenu'");
        // DebouncingOnClickListener ignores clicks until a re-enable posted to the main thread
        // runs, so a double tap opens the submenu once. doClick uses the captured final parameter
        // fragment, not the field. The listener therefore keeps the fragment reachable until
        // unbind() removes it.
        aeatMenuView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.OpenAeatCardSubmenu(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Copies the field before it is cleared. At this point, testing target is the same as
        // testing the field.
        ContabilidadViewFacturaFragment target = fragment;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Reset before the listener is removed, so any later unbind() call throws at the check
        // above.
        fragment = null;

        // Removing the listener drops the menu view's reference to the captured fragment. Only the
        // listener and this binding's two references are released. The view fields the constructor
        // set on the fragment keep their values after this returns.
        aeatMenuView.setOnClickListener(null);
        aeatMenuView = null;
    }
}
