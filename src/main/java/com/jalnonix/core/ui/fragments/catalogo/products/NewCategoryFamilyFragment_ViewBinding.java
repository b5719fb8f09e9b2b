package com.jalnonix.core.ui.fragments.catalogo.products;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import binding.DebouncingClickListener;
import binding.ViewFinder;

import butterknife.Unbinder;

import com.telnenix.jalnonix.alpha.R;

/**
 * Binds the category list and the cancel and select buttons. All three are required in the layout.
 */
public class NewCategoryFamilyFragment_ViewBinding implements Unbinder {
    private NewCategoryFamilyFragment target;

    private View buttonCancelar;
    private View buttonSeleccionar;

    public NewCategoryFamilyFragment_ViewBinding(final NewCategoryFamilyFragment target, View source) {
        this.target = target;

        View view;
        target.recyclerViewCategories = ViewFinder.findRequiredViewAsType(source, R.id.recyclerViewCategories, "field 'recyclerViewCategories'", RecyclerView.class);

        view = ViewFinder.findRequiredView(source, R.id.buttonCancelar, "method 'onClickCancelarButton'");
        buttonCancelar = view;
        // Cancel clicks are passed to onClickCancelarButton, the same path the back press uses.
        view.setOnClickListener(new DebouncingClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCancelarButton();
            }
        });
        view = ViewFinder.findRequiredView(source, R.id.buttonSeleccionar, "method 'onSeleccionarButton'");
        buttonSeleccionar = view;
        // Select clicks are passed to onSeleccionarButton, which asks the presenter to save the
        // chosen category.
        view.setOnClickListener(new DebouncingClickListener() {
            @Override
            public void doClick(View v) {
                target.onSeleccionarButton();
            }
        });
    }
}
