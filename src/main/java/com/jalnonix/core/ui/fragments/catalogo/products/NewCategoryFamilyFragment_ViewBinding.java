/*
 * Assigns the category list view to the fragment and wires the cancel and select buttons to the
 * fragment's methods. The button views are kept so that unbind can detach their listeners. unbind
 * also clears the field and then refuses a second call. Each lookup throws if its id is missing,
 * using the description string in the message.
 */
package com.jalnonix.core.ui.fragments.catalogo.products;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.telnenix.jalnonix.alpha.R;

public class NewCategoryFamilyFragment_ViewBinding implements Unbinder {
    private NewCategoryFamilyFragment target;

    private View buttonCancelar;
    private View buttonSeleccionar;

    public NewCategoryFamilyFragment_ViewBinding(final NewCategoryFamilyFragment target, View source) {
        this.target = target;

        View view;
        target.recyclerViewCategories = Utils.findRequiredViewAsType(source, R.id.recyclerViewCategories, "field 'recyclerViewCategories'", RecyclerView.class);

        view = Utils.findRequiredView(source, R.id.buttonCancelar, "method 'onClickCancelarButton'");
        buttonCancelar = view;
        // DebouncingOnClickListener drops clicks that come in quick succession, so a fast double
        // tap calls the method once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCancelarButton();
            }
        });
        view = Utils.findRequiredView(source, R.id.buttonSeleccionar, "method 'onSeleccionarButton'");
        buttonSeleccionar = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSeleccionarButton();
            }
        });
    }

    @Override
    public void unbind() {
        NewCategoryFamilyFragment target = this.target;
        // target is cleared next, so a second unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerViewCategories = null;

        // The anonymous listeners capture the fragment, so they are removed to stop the buttons
        // from keeping it reachable.
        buttonCancelar.setOnClickListener(null);
        buttonCancelar = null;
        buttonSeleccionar.setOnClickListener(null);
        buttonSeleccionar = null;
    }
}
