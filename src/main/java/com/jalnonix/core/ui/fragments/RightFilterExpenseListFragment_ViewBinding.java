/*
 * Binds the views of an expense-list filter panel to a RightFilterExpenseListFragment through
 * ButterKnife. The constructor fills the fragment's input-layout and spinner fields from the given
 * root and attaches debounced click listeners to the apply, clear and date controls, keeping its
 * own reference to each clicked view. unbind nulls the fragment's fields and then detaches those
 * listeners, and may be called only once after construction.
 */
package com.jalnonix.core.ui.fragments;

import android.view.View;
import android.widget.Spinner;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputLayout;
import com.telnenix.jalnonix.alpha.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Holds the fragment until unbind; a null target marks this binding as already released.
 */
public final class RightFilterExpenseListFragment_ViewBinding implements Unbinder {
    private RightFilterExpenseListFragment target;

    /**
     * These views get listeners but no fragment fields, so these references are the only way
     * unbind can reach them to remove the listeners.
     */
    private View viewAplicar;
    private View viewBorrar;
    private View viewFechaDesde;
    private View viewFechaDesdeImage;
    private View viewFechaHasta;
    private View viewFechaHastaImage;

    /**
     * All lookups are required, so a layout that lacks any of these ids throws
     * IllegalStateException with the quoted description during construction.
     */
    public RightFilterExpenseListFragment_ViewBinding(final RightFilterExpenseListFragment target, View source) {
        this.target = target;

        View view;
        // Typed lookups cast as they bind; a view of another class under one of these ids fails
        // here instead of causing a ClassCastException later in the fragment.
        target.textInputLayoutNumero = Utils.findRequiredViewAsType(source, R.id.textInputLayoutNumero, "field 'textInputLayoutNumero'", TextInputLayout.class);
        target.textInputLayoutProvider = Utils.findRequiredViewAsType(source, R.id.textInputLayoutProvider, "field 'textInputLayoutProvider'", TextInputLayout.class);
        target.textInputLayoutNif = Utils.findRequiredViewAsType(source, R.id.textInputLayoutNif, "field 'textInputLayoutNif'", TextInputLayout.class);
        target.textInputLayoutConcepto = Utils.findRequiredViewAsType(source, R.id.textInputLayoutConcepto, "field 'textInputLayoutConcepto'", TextInputLayout.class);
        target.textInputLayoutImportFrom = Utils.findRequiredViewAsType(source, R.id.textInputLayoutImportFrom, "field 'textInputLayoutImportFrom'", TextInputLayout.class);
        target.textInputLayoutImportTo = Utils.findRequiredViewAsType(source, R.id.textInputLayoutImportTo, "field 'textInputLayoutImportTo'", TextInputLayout.class);
        target.textInputLayoutFechaDesde = Utils.findRequiredViewAsType(source, R.id.textInputLayoutFechaDesde, "field 'textInputLayoutFechaDesde'", TextInputLayout.class);
        target.textInputLayoutFechaHasta = Utils.findRequiredViewAsType(source, R.id.textInputLayoutFechaHasta, "field 'textInputLayoutFechaHasta'", TextInputLayout.class);
        target.spinnerExpenseType = Utils.findRequiredViewAsType(source, R.id.spinnerExpenseType, "field 'spinnerExpenseType'", Spinner.class);
        target.spinnerTags = Utils.findRequiredViewAsType(source, R.id.spinnerTags, "field 'spinnerTags'", Spinner.class);
        // The apply and clear buttons call handlers that take no argument, so the fragment is not
        // told which view was clicked.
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
        // The from-date edit text and the image beside it are wired to two separate handlers, so
        // tapping either control reaches the fragment through its own method; the to-date pair
        // below works the same way.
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
        RightFilterExpenseListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set by the constructor is nulled here, so the fragment keeps no view from a
        // layout that has been torn down.
        target.textInputLayoutNumero = null;
        target.textInputLayoutProvider = null;
        target.textInputLayoutNif = null;
        target.textInputLayoutConcepto = null;
        target.textInputLayoutImportFrom = null;
        target.textInputLayoutImportTo = null;
        target.textInputLayoutFechaDesde = null;
        target.textInputLayoutFechaHasta = null;
        target.spinnerExpenseType = null;
        target.spinnerTags = null;

        // Removing the listeners drops the views' references to the anonymous classes that capture
        // the fragment.
        viewAplicar.setOnClickListener(null);
        viewAplicar = null;
        viewBorrar.setOnClickListener(null);
        viewBorrar = null;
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
