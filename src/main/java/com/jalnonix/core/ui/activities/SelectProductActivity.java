/*
 * Product catalogue picker, built on BaseSelectItemActivity, that returns the chosen Product to
 * the caller as a serializable result extra. Two flags, whether stock options are shown and
 * whether acquisition cost is used, come from the launch intent or the saved state and are passed
 * to ProductAdapter. With stock options on, choosing a product may show a warning toast before it
 * is returned.
 */
package com.jalnonix.core.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jalnonix.core.adapters.BaseListAdapter;
import com.jalnonix.core.adapters.ProductAdapter;
import com.jalnonix.core.api.models.product.Product;
import com.telnenix.jalnonix.alpha.R;

import app.presenter.ListPresenter;
import app.presenter.ProductListPresenter;

public class SelectProductActivity extends BaseSelectItemActivity<Product> {

    /**
     * Stays false when the bundle lacks its key, because onCreate overwrites it only when the key
     * is present.
     */
    private Boolean showStockOptions = false;
    private boolean useAcquisitionCost;

    @Override
    public void setSearchText(String query) {
        if (searchView != null) {
            searchView.setQuery(query, false);
            searchView.setIconified(false);
        }
    }

    public static Intent buildIntent(Context context, Boolean showStockOptions, boolean useAcquisitionCost) {
        Intent newIntent = new Intent(context, SelectProductActivity.class);
        newIntent.putExtra("param:show_stock_options", showStockOptions);
        newIntent.putExtra("param:use_acquisition_cost", useAcquisitionCost);

        return newIntent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The flags are read before super.onCreate, so createAdapter sees them if the base class
        // builds the adapter during that call.
        final Bundle arguments = savedInstanceState == null ? getIntent().getExtras() : savedInstanceState;
        if (arguments.containsKey("param:show_stock_options")) {
            showStockOptions = arguments.getBoolean("param:show_stock_options", false);
        }
        if (arguments.containsKey("param:use_acquisition_cost")) {
            useAcquisitionCost = arguments.getBoolean("param:use_acquisition_cost", false);
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("param:show_stock_options", showStockOptions);
        outState.putBoolean("param:use_acquisition_cost", useAcquisitionCost);
    }

    protected void returnSelectedProduct(Product product) {
        Intent intent = new Intent();

        Bundle bundle = new Bundle();
        // Callers read the chosen product from the 'extra_selected_item' key.
        bundle.putSerializable("extra_selected_item", product);
        intent.putExtras(bundle);

        setResult(RESULT_OK, intent);

        finishWithResult();
    }

    @Override
    public void onItemSelected(Product product) {

        //Cuando elegimos un producto, comprobamos que esté Habilitado
        if (showStockOptions && !product.isSelectable()) {
            showToastRes(R.string.Catalogo_producto_blocked_no_stock_solo_abono);
        }
        if (showStockOptions && product.getCurrentStock() <= 0 && Boolean.TRUE.equals(product.getAllowProductSellWhenNoStock())) {
            //mostrar toast informativo
            showToastRes(R.string.Catalogo_producto_no_stock_warning);
        }
        // The product is returned in every case, and the toasts are only informative. For example,
        // with stock options on, a current stock of 0 and the sell-without-stock flag TRUE, the
        // warning shows and the product is still returned. A null flag counts as false through
        // Boolean.TRUE.equals.
        returnSelectedProduct(product);

    }

    @Override
    protected int getTitleRes() {
        return R.string.Catalogo_de_productos;
    }

    @Override
    protected int getNoEntityTextRes() {
        // 0 names no resource; this screen has no no-entity option, since hasNoEntity returns
        // false.
        return 0;
    }

    @Override
    protected BaseListAdapter<Product, ?> createAdapter() {
        return new ProductAdapter(showStockOptions, useAcquisitionCost);
    }

    @Override
    protected ListPresenter<Product> createPresenter() {
        return new ProductListPresenter();
    }

    @Override
    protected int getNoItemsTextRes() {
        return R.string.no_se_han_encontrado_productos;
    }

    @Override
    protected int getNoItemsImageRes() {
        return R.drawable.ic_no_products;
    }

    @Override
    protected boolean hasNoEntity() {
        return false;
    }

    @Override
    protected int getMenuRes() {
        return R.menu.search;
    }
}
