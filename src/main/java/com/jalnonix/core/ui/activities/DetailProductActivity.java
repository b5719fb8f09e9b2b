/*
 * Hosts a DetailProductFragment under a toolbar with an up arrow, optionally for one product
 * passed in the starting intent. onCreate binds the views, restores the product and then puts the
 * fragment in place. onSaveInstanceState writes the product back under the same key, so a
 * recreated activity finds it where the intent had it.
 */
package com.jalnonix.core.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalnonix.core.api.models.product.Product;
import com.jalnonix.core.ui.fragments.catalogo.products.DetailProductFragment;
import com.telnenix.jalnonix.alpha.R;

public class DetailProductActivity extends CoreBaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * One key serves both the intent extra and the saved-state entry, so restoreProduct reads
     * either bundle the same way.
     */
    private static final String EXTRA_PRODUCT = "EXTRA_PRODUCT";

    private Product product;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_product);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Must come before showProductFragment, which picks the fragment variant from the product
        // field.
        restoreProduct(savedInstanceState);
        showProductFragment();
    }

    /**
     * Without the extra, product stays null, and the fragment is built with newInstance instead of
     * newInstanceForProduct.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, DetailProductActivity.class);
    }

    public static Intent newIntentWithProduct(Context context, Product product) {
        Intent i = new Intent(context, DetailProductActivity.class);
        i.putExtra(EXTRA_PRODUCT, product);
        return i;
    }

    private void restoreProduct(Bundle savedInstanceState) {
        Bundle savedArguments = null;
        // The first launch reads the intent; after recreation only the saved state is read. If
        // that saved state lacks the key, product stays null even when the intent carried one.
        if (savedInstanceState == null) {
            savedArguments = getIntent().getExtras();
        } else {
            savedArguments = savedInstanceState;
        }
        if (savedArguments == null) {
            return;
        }
        if (savedArguments.containsKey(EXTRA_PRODUCT)) {
            product = (Product) savedArguments.getSerializable(EXTRA_PRODUCT);
        }
    }

    private void showProductFragment() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm != null) {
            DetailProductFragment detailProductFragment;
            if (product != null) {
                detailProductFragment = DetailProductFragment.newInstanceForProduct(product);
            } else {
                detailProductFragment = DetailProductFragment.newInstance();
            }
            // replace runs on every onCreate, including recreation, and swaps out whatever
            // fragment is in the container under the same tag.
            fm.beginTransaction().replace(R.id.fragmentDetailProduct, detailProductFragment, "FRAGMENT_TAG_DETAIL_PRODUCTS").commit();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (product != null) {
            outState.putSerializable(EXTRA_PRODUCT, product);
        }
    }

    @Override
    public void onBackPressed() {
        // Each press pops one fragment back-stack entry; only when the stack is empty does the
        // default behaviour run and finish the activity.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            return;
        }
        super.onBackPressed();
    }
}
