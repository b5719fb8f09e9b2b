/*
 * Binds the views of the filter panel used for invoice, estimate and delivery-note lists to a
 * RightFilterInvoiceEstimatesDeliveryNotesListFragment through ButterKnife. The constructor fills
 * the fragment's fields for text inputs, spinners, titles, containers and dividers from the given
 * root, then attaches debounced click listeners to the apply and clear buttons, the series and
 * tax-type fields and the two date pickers. It keeps its own reference to each view given a
 * listener, because those views have no fragment field of their own. unbind releases the
 * fragment's fields and then those listeners, and may run only once after construction.
 */
package com.jalnonix.core.ui.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputLayout;
import com.telnenix.jalnonix.alpha.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Holds the fragment until unbind; a null target is how a repeated unbind is detected.
 */
public final class RightFilterInvoiceEstimatesDeliveryNotesListFragment_ViewBinding implements Unbinder {
    private RightFilterInvoiceEstimatesDeliveryNotesListFragment target;

    /**
     * References to the eight views that receive listeners; none of them is assigned to a fragment
     * field, so unbind depends on these to detach the listeners.
     */
    private View viewAplicar;
    private View viewBorrar;
    private View viewSerie;
    private View viewPorcentajeTipo;
    private View viewFechaDesde;
    private View viewFechaDesdeImage;
    private View viewFechaHasta;
    private View viewFechaHastaImage;

    /**
     * Every lookup is required: if the layout lacks any of these ids, construction throws
     * IllegalStateException naming the field or method in the quoted text, so all filter sections
     * must be present in any layout used with this fragment.
     */
    public RightFilterInvoiceEstimatesDeliveryNotesListFragment_ViewBinding(final RightFilterInvoiceEstimatesDeliveryNotesListFragment target, View source) {
        this.target = target;

        View view;
        // The typed lookups cast as they bind, so each id must refer to a view of the class given
        // here, for example TextInputLayout for the text filters and Spinner for the status,
        // expiration, income-type, tax and tag filters.
        target.textInputLayoutNumero = Utils.findRequiredViewAsType(source, R.id.textInputLayoutNumero, "field 'textInputLayoutNumero'", TextInputLayout.class);
        target.textInputLayoutSerie = Utils.findRequiredViewAsType(source, R.id.textInputLayoutSerie, "field 'textInputLayoutSerie'", TextInputLayout.class);
        // The dividers are bound as plain View, so their class in the layout is not checked.
        target.dividerSerie = Utils.findRequiredView(source, R.id.dividerSerie, "field 'dividerSerie'");
        // The series section is bound as separate fields for its input layout, divider and
        // container, so the fragment can reach each part directly; the fecha, vencimiento and tipo
        // ingreso sections below are bound the same way through their own title, container or
        // divider fields.
        target.linearLayoutSerie = Utils.findRequiredViewAsType(source, R.id.linearLayoutSerie, "field 'linearLayoutSerie'", LinearLayout.class);
        target.textInputLayoutCustomer = Utils.findRequiredViewAsType(source, R.id.textInputLayoutCustomer, "field 'textInputLayoutCustomer'", TextInputLayout.class);
        target.textInputLayoutNif = Utils.findRequiredViewAsType(source, R.id.textInputLayoutNif, "field 'textInputLayoutNif'", TextInputLayout.class);
        target.spinnerStatus = Utils.findRequiredViewAsType(source, R.id.spinnerStatus, "field 'spinnerStatus'", Spinner.class);
        target.textViewTitleFecha = Utils.findRequiredViewAsType(source, R.id.textViewTitleFecha, "field 'textViewTitleFecha'", TextView.class);
        target.linearLayoutFecha = Utils.findRequiredViewAsType(source, R.id.linearLayoutFecha, "field 'linearLayoutFecha'", LinearLayout.class);
        target.dividerFecha = Utils.findRequiredView(source, R.id.dividerFecha, "field 'dividerFecha'");
        target.textInputLayoutFechaDesde = Utils.findRequiredViewAsType(source, R.id.textInputLayoutFechaDesde, "field 'textInputLayoutFechaDesde'", TextInputLayout.class);
        target.textInputLayoutFechaHasta = Utils.findRequiredViewAsType(source, R.id.textInputLayoutFechaHasta, "field 'textInputLayoutFechaHasta'", TextInputLayout.class);
        target.textViewVencimientoTitle = Utils.findRequiredViewAsType(source, R.id.textViewVencimientoTitle, "field 'textViewVencimientoTitle'", TextView.class);
        target.spinnerExpirationDate = Utils.findRequiredViewAsType(source, R.id.spinnerExpirationDate, "field 'spinnerExpirationDate'", Spinner.class);
        target.dividerVencimiento = Utils.findRequiredView(source, R.id.dividerVencimiento, "field 'dividerVencimiento'");
        target.spinnerIncomeType = Utils.findRequiredViewAsType(source, R.id.spinnerIncomeType, "field 'spinnerIncomeType'", Spinner.class);
        target.textViewTipoIngreso = Utils.findRequiredViewAsType(source, R.id.textViewTipoIngreso, "field 'textViewTipoIngreso'", TextView.class);
        target.dividerTipoIngreso = Utils.findRequiredView(source, R.id.dividerTipoIngreso, "field 'dividerTipoIngreso'");
        target.textInputLayoutNotes = Utils.findRequiredViewAsType(source, R.id.textInputLayoutNotes, "field 'textInputLayoutNotes'", TextInputLayout.class);
        target.textInputLayoutBaseFrom = Utils.findRequiredViewAsType(source, R.id.textInputLayoutBaseFrom, "field 'textInputLayoutBaseFrom'", TextInputLayout.class);
        target.textInputLayoutBaseTo = Utils.findRequiredViewAsType(source, R.id.textInputLayoutBaseTo, "field 'textInputLayoutBaseTo'", TextInputLayout.class);
        target.textInputLayoutTotalFrom = Utils.findRequiredViewAsType(source, R.id.textInputLayoutTotalFrom, "field 'textInputLayoutTotalFrom'", TextInputLayout.class);
        target.textInputLayoutTotalTo = Utils.findRequiredViewAsType(source, R.id.textInputLayoutTotalTo, "field 'textInputLayoutTotalTo'", TextInputLayout.class);
        target.spinnerImpuesto = Utils.findRequiredViewAsType(source, R.id.spinnerImpuesto, "field 'spinnerImpuesto'", Spinner.class);
        target.linearLayoutTax = Utils.findRequiredViewAsType(source, R.id.linearLayoutTax, "field 'linearLayoutTax'", LinearLayout.class);
        // The tax-type input layout is bound as a field here, while the edit text inside it is
        // looked up separately below only to receive a click listener.
        target.textInputLayoutPorcentajeTipo = Utils.findRequiredViewAsType(source, R.id.textInputLayoutPorcentajeTipo, "field 'textInputLayoutPorcentajeTipo'", TextInputLayout.class);
        target.textInputLayoutTotalVATFrom = Utils.findRequiredViewAsType(source, R.id.textInputLayoutTotalVATFrom, "field 'textInputLayoutTotalVATFrom'", TextInputLayout.class);
        target.textInputLayoutTotalVATTo = Utils.findRequiredViewAsType(source, R.id.textInputLayoutTotalVATTo, "field 'textInputLayoutTotalVATTo'", TextInputLayout.class);
        target.spinnerTags = Utils.findRequiredViewAsType(source, R.id.spinnerTags, "field 'spinnerTags'", Spinner.class);
        // The apply and clear buttons call handlers with no argument, so the fragment is not told
        // which view was clicked.
        view = Utils.findRequiredView(source, R.id.buttonAplicar, "method 'onClickAplicarFiltros'");
        viewAplicar = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickAplicarFiltros();
            }
        });
        view = Utils.findRequiredView(source, R.id.buttonBorrar, "method 'onClickDeleteFiltros'");
        viewBorrar = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickDeleteFiltros();
            }
        });
        // A click on the series edit text goes to onClickSerie; that edit text has no fragment
        // field of its own, so the fragment has to reach it through textInputLayoutSerie.
        view = Utils.findRequiredView(source, R.id.editTextSerie, "method 'onClickSerie'");
        viewSerie = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSerie();
            }
        });
        // The tax-type edit text is bound to onClickContengaTipo, whose name differs from the
        // view's id, so a search for the id alone will not lead to this handler.
        view = Utils.findRequiredView(source, R.id.editTextPorcentajeTipo, "method 'onClickContengaTipo'");
        viewPorcentajeTipo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickContengaTipo();
            }
        });
        // The from-date edit text and its image each call their own handler, and the to-date pair
        // below works the same way, so the fragment gets four separate date entry points.
        view = Utils.findRequiredView(source, R.id.editTextFechaDesde, "method 'onClickFechaDesde'");
        viewFechaDesde = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickFechaDesde();
            }
        });
        view = Utils.findRequiredView(source, R.id.imageViewFechaDesde, "method 'onClickFechaDesdeImageView'");
        viewFechaDesdeImage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickFechaDesdeImageView();
            }
        });
        view = Utils.findRequiredView(source, R.id.editTextFechaHasta, "method 'onClickFechaHasta'");
        viewFechaHasta = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickFechaHasta();
            }
        });
        view = Utils.findRequiredView(source, R.id.imageViewFechaHasta, "method 'onClickFechaHastaImageView'");
        viewFechaHastaImage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickFechaHastaImageView();
            }
        });
    }

    @Override
    public void unbind() {
        RightFilterInvoiceEstimatesDeliveryNotesListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the other steps, so that if any later step throws, a retry still reports
        // the bindings as cleared.
        this.target = null;

        // Every field the constructor assigned is nulled here; a field added to the constructor
        // has to be added to this list as well, or the fragment will keep that view after its
        // layout is gone.
        target.textInputLayoutNumero = null;
        target.textInputLayoutSerie = null;
        target.dividerSerie = null;
        target.linearLayoutSerie = null;
        target.textInputLayoutCustomer = null;
        target.textInputLayoutNif = null;
        target.spinnerStatus = null;
        target.textViewTitleFecha = null;
        target.linearLayoutFecha = null;
        target.dividerFecha = null;
        target.textInputLayoutFechaDesde = null;
        target.textInputLayoutFechaHasta = null;
        target.textViewVencimientoTitle = null;
        target.spinnerExpirationDate = null;
        target.dividerVencimiento = null;
        target.spinnerIncomeType = null;
        target.textViewTipoIngreso = null;
        target.dividerTipoIngreso = null;
        target.textInputLayoutNotes = null;
        target.textInputLayoutBaseFrom = null;
        target.textInputLayoutBaseTo = null;
        target.textInputLayoutTotalFrom = null;
        target.textInputLayoutTotalTo = null;
        target.spinnerImpuesto = null;
        target.linearLayoutTax = null;
        target.textInputLayoutPorcentajeTipo = null;
        target.textInputLayoutTotalVATFrom = null;
        target.textInputLayoutTotalVATTo = null;
        target.spinnerTags = null;

        // The listeners capture the fragment, so detaching them from the views breaks the link
        // from the old view tree back to the fragment; each reference is then dropped from this
        // binding.
        viewAplicar.setOnClickListener(null);
        viewAplicar = null;
        viewBorrar.setOnClickListener(null);
        viewBorrar = null;
        viewSerie.setOnClickListener(null);
        viewSerie = null;
        viewPorcentajeTipo.setOnClickListener(null);
        viewPorcentajeTipo = null;
        viewFechaDesde.setOnClickListener(null);
        viewFechaDesde = null;
        viewFechaDesdeImage.setOnClickListener(null);
        viewFechaDesdeImage = null;
        viewFechaHasta.setOnClickListener(null);
        viewFechaHasta = null;
        viewFechaHastaImage.setOnClickListener(null);
        viewFechaHastaImage = null;
    }
}
