/*
 * Hosts the new stock regularization fragment in the product-detail layout, with an up arrow in
 * the toolbar. onCreate binds the toolbar and reads an optional Product from saved state or intent
 * extras. It then shows a fragment pre-filled with that product, or an empty one when there is
 * none. The back button pops the fragments' back stack before it finishes the activity.
 */
package com.jalnonix.core.ui.activities;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalnonix.core.api.models.product.Product;
import com.jalnonix.core.ui.fragments.catalogo.regularizacion.NewRegularizacionStockFragment;
import com.telnenix.jalnonix.alpha.R;

public class NewRegularizacionStockActivity extends CoreBaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    private Product product;

    private void readProductFromExtras(Bundle savedInstanceState) {
        // Saved state, when it holds EXTRA_PRODUCT, is used instead of the intent extras. product stays null when
        // neither bundle holds EXTRA_PRODUCT.
        Bundle bundle = savedInstanceState != null && savedInstanceState.containsKey("EXTRA_PRODUCT")
                ? savedInstanceState
                : getIntent().getExtras();
        if (bundle == null)
            return;
        if (bundle.containsKey("EXTRA_PRODUCT")) {
            product = (Product) bundle.getSerializable("EXTRA_PRODUCT");
        }
    }

    private void showRegularizationFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Builds the fragment from the product read earlier, so readProductFromExtras must run
        // first.
        if (fragmentManager == null) {
            return;
        }
        NewRegularizacionStockFragment fragment = product != null
                ? NewRegularizacionStockFragment.newInstanceWithProduct(product, null)
                : NewRegularizacionStockFragment.newInstance();
        // The transaction replaces without adding to the back stack, so back from this first
        // fragment finishes the activity, and a recreation swaps in a new instance.
        fragmentManager.beginTransaction()
                .replace(R.id.fragmentDetailProduct, fragment)
                .commit();
    }

    @Override
    public void onBackPressed() {
        // Pops screens that fragments pushed on top of the first one before the activity is
        // finished.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_product);
        ButterKnife.bind(this);
        // The toolbar is bound before it becomes the action bar, which makes getSupportActionBar
        // non-null on the next line.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        readProductFromExtras(savedInstanceState);
        showRegularizationFragment();
    }
}
