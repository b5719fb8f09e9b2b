package com.jalnonix.core.ui.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputLayout;
import com.telnenix.jalnonix.alpha.R;

import y0.b_2;
import y0.c_2;

/**
 * Binds the filter fields and handlers of RightFilterInvoiceEstimatesDeliveryNotesListFragment to
 * views under source, and unbind reverses it. Only views that carry a listener are kept in fields
 * here.
 */
public final class RightFilterInvoiceEstimatesDeliveryNotesListFragment_ViewBinding implements Unbinder {
    /**
     * This is non-null between the constructor and unbind. A null value is what makes a repeated
     * unbind throw.
     */
    private RightFilterInvoiceEstimatesDeliveryNotesListFragment target;

    /**
     * These are the eight views holding a click listener. Each listener captures target, so unbind
     * has to detach all of them.
     */
    private View viewAplicar;
    private View viewBorrar;
    private View viewSerie;
    private View viewPorcentajeTipo;
    private View viewFechaDesde;
    private View viewFechaDesdeImage;
    private View viewFechaHasta;
    private View viewFechaHastaImage;

    public RightFilterInvoiceEstimatesDeliveryNotesListFragment_ViewBinding(final RightFilterInvoiceEstimatesDeliveryNotesListFragment target, View source) {
        this.target = target;

        View view;
        // The dividers are bound as plain View with no class argument. The other fields are cast
        // to TextInputLayout, LinearLayout, TextView or Spinner, and none of them gets a listener.
        target.textInputLayoutNumero = c_2.d(source, R.id.textInputLayoutNumero, "field 'textInputLayoutNumero'", TextInputLayout.class);
        target.textInputLayoutSerie = c_2.d(source, R.id.textInputLayoutSerie, "field 'textInputLayoutSerie'", TextInputLayout.class);
        target.dividerSerie = c_2.c(source, R.id.dividerSerie, "field 'dividerSerie'");
        target.linearLayoutSerie = c_2.d(source, R.id.linearLayoutSerie, "field 'linearLayoutSerie'", LinearLayout.class);
        target.textInputLayoutCustomer = c_2.d(source, R.id.textInputLayoutCustomer, "field 'textInputLayoutCustomer'", TextInputLayout.class);
        target.textInputLayoutNif = c_2.d(source, R.id.textInputLayoutNif, "field 'textInputLayoutNif'", TextInputLayout.class);
        target.spinnerStatus = c_2.d(source, R.id.spinnerStatus, "field 'spinnerStatus'", Spinner.class);
        target.textViewTitleFecha = c_2.d(source, R.id.textViewTitleFecha, "field 'textViewTitleFecha'", TextView.class);
        target.linearLayoutFecha = c_2.d(source, R.id.linearLayoutFecha, "field 'linearLayoutFecha'", LinearLayout.class);
        target.dividerFecha = c_2.c(source, R.id.dividerFecha, "field 'dividerFecha'");
        target.textInputLayoutFechaDesde = c_2.d(source, R.id.textInputLayoutFechaDesde, "field 'textInputLayoutFechaDesde'", TextInputLayout.class);
        target.textInputLayoutFechaHasta = c_2.d(source, R.id.textInputLayoutFechaHasta, "field 'textInputLayoutFechaHasta'", TextInputLayout.class);
        target.textViewVencimientoTitle = c_2.d(source, R.id.textViewVencimientoTitle, "field 'textViewVencimientoTitle'", TextView.class);
        target.spinnerExpirationDate = c_2.d(source, R.id.spinnerExpirationDate, "field 'spinnerExpirationDate'", Spinner.class);
        target.dividerVencimiento = c_2.c(source, R.id.dividerVencimiento, "field 'dividerVencimiento'");
        target.spinnerIncomeType = c_2.d(source, R.id.spinnerIncomeType, "field 'spinnerIncomeType'", Spinner.class);
        target.textViewTipoIngreso = c_2.d(source, R.id.textViewTipoIngreso, "field 'textViewTipoIngreso'", TextView.class);
        target.dividerTipoIngreso = c_2.c(source, R.id.dividerTipoIngreso, "field 'dividerTipoIngreso'");
        target.textInputLayoutNotes = c_2.d(source, R.id.textInputLayoutNotes, "field 'textInputLayoutNotes'", TextInputLayout.class);
        target.textInputLayoutBaseFrom = c_2.d(source, R.id.textInputLayoutBaseFrom, "field 'textInputLayoutBaseFrom'", TextInputLayout.class);
        target.textInputLayoutBaseTo = c_2.d(source, R.id.textInputLayoutBaseTo, "field 'textInputLayoutBaseTo'", TextInputLayout.class);
        target.textInputLayoutTotalFrom = c_2.d(source, R.id.textInputLayoutTotalFrom, "field 'textInputLayoutTotalFrom'", TextInputLayout.class);
        target.textInputLayoutTotalTo = c_2.d(source, R.id.textInputLayoutTotalTo, "field 'textInputLayoutTotalTo'", TextInputLayout.class);
        target.spinnerImpuesto = c_2.d(source, R.id.spinnerImpuesto, "field 'spinnerImpuesto'", Spinner.class);
        target.linearLayoutTax = c_2.d(source, R.id.linearLayoutTax, "field 'linearLayoutTax'", LinearLayout.class);
        target.textInputLayoutPorcentajeTipo = c_2.d(source, R.id.textInputLayoutPorcentajeTipo, "field 'textInputLayoutPorcentajeTipo'", TextInputLayout.class);
        target.textInputLayoutTotalVATFrom = c_2.d(source, R.id.textInputLayoutTotalVATFrom, "field 'textInputLayoutTotalVATFrom'", TextInputLayout.class);
        target.textInputLayoutTotalVATTo = c_2.d(source, R.id.textInputLayoutTotalVATTo, "field 'textInputLayoutTotalVATTo'", TextInputLayout.class);
        target.spinnerTags = c_2.d(source, R.id.spinnerTags, "field 'spinnerTags'", Spinner.class);
        // Apply and delete each call a handler with no argument. Reading the filter values is left
        // to the fragment's own fields.
        view = c_2.c(source, R.id.buttonAplicar, "method 'onClickAplicarFiltros'");
        viewAplicar = view;
        view.setOnClickListener(new b_2() {
            @Override
            public void b(View v) {
                target.onClickAplicarFiltros();
            }
        });
        view = c_2.c(source, R.id.buttonBorrar, "method 'onClickDeleteFiltros'");
        viewBorrar = view;
        view.setOnClickListener(new b_2() {
            @Override
            public void b(View v) {
                target.onClickDeleteFiltros();
            }
        });
        // The serie text field gets a click handler, while textInputLayoutSerie above is bound as
        // a field only.
        view = c_2.c(source, R.id.editTextSerie, "method 'onClickSerie'");
        viewSerie = view;
        view.setOnClickListener(new b_2() {
            @Override
            public void b(View v) {
                target.onClickSerie();
            }
        });
        // editTextPorcentajeTipo calls onClickContengaTipo. The view id and the handler name
        // differ, and the description string names the handler.
        view = c_2.c(source, R.id.editTextPorcentajeTipo, "method 'onClickContengaTipo'");
        viewPorcentajeTipo = view;
        view.setOnClickListener(new b_2() {
            @Override
            public void b(View v) {
                target.onClickContengaTipo();
            }
        });
        // Each date has two click targets, the text field and its image, and each target calls its
        // own handler.
        view = c_2.c(source, R.id.editTextFechaDesde, "method 'onClickFechaDesde'");
        viewFechaDesde = view;
        view.setOnClickListener(new b_2() {
            @Override
            public void b(View v) {
                target.onClickFechaDesde();
            }
        });
        view = c_2.c(source, R.id.imageViewFechaDesde, "method 'onClickFechaDesdeImageView'");
        viewFechaDesdeImage = view;
        view.setOnClickListener(new b_2() {
            @Override
            public void b(View v) {
                target.onClickFechaDesdeImageView();
            }
        });
        view = c_2.c(source, R.id.editTextFechaHasta, "method 'onClickFechaHasta'");
        viewFechaHasta = view;
        view.setOnClickListener(new b_2() {
            @Override
            public void b(View v) {
                target.onClickFechaHasta();
            }
        });
        view = c_2.c(source, R.id.imageViewFechaHasta, "method 'onClickFechaHastaImageView'");
        viewFechaHastaImage = view;
        view.setOnClickListener(new b_2() {
            @Override
            public void b(View v) {
                target.onClickFechaHastaImageView();
            }
        });
    }

    @Override
    public void unbind() {
        // The local copy keeps the fragment reachable while its fields are cleared. this.target is
        // nulled first, so a second call throws.
        RightFilterInvoiceEstimatesDeliveryNotesListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field assigned in the constructor is set back to null, including the dividers
        // bound as plain View.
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

        // The constructor set a listener on each stored view, so none of them is null. Removing
        // the listeners drops the views' references to the captured fragment.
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
