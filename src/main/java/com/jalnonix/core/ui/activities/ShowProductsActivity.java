/*
 * Product list screen built on SelectProductActivity that browses instead of picking. Tapping a
 * product opens its detail screen, the floating button opens the detail screen with no product,
 * and the presenter's query is re-sent on every resume so the list is queried again after
 * returning from detail.
 */
package com.jalnonix.core.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import app.presenter.ListPresenter;
import app.presenter.ProductListPresenter2;

import com.jalnonix.core.api.models.product.Product;
import com.telnenix.jalnonix.alpha.R;

public class ShowProductsActivity extends SelectProductActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // floatingActionButton comes from the superclass, so it is null-checked before being made
        // visible.
        if(floatingActionButton != null) {
            floatingActionButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected ListPresenter<Product> createPresenter() {
        return new ProductListPresenter2<>();
    }

    /**
     * Overrides the selection hook to open the product's detail screen instead of returning it to
     * a caller.
     */
    @Override
    protected void returnSelectedProduct(Product product) {
        Intent intent = DetailProductActivity.newIntentWithProduct(this,product);
        startActivity(intent);
    }

    @OnClick(R.id.floatingButton)
    void onClickFloatingButton() {
        Intent intent = DetailProductActivity.newIntent(this);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        // Runs on each return to the screen, including after a detail screen closes.
        super.onResume();
        presenter.onQueryChanged("");
    }
}
