package com.jalnonix.core.ui.fragments.catalogo.products;

import com.jalnonix.core.adapters.BaseListAdapter;
import com.jalnonix.core.adapters.ProductAdapter;
import com.jalnonix.core.api.models.product.Product;
import com.jalnonix.core.ui.fragments.BaseListFragment;
import com.telnenix.jalnonix.alpha.R;

import app.presenter.ListPresenter;
import app.presenter.ProductListPresenter2;

/**
 * Products tab of the catalogue: every product, searchable and paged. Tapping a product opens its
 * detail; the FAB creates a new one.
 */
public class ProductListFragment extends BaseListFragment<Product> {

    public static ProductListFragment newInstance() {
        return new ProductListFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Products created or edited in the detail screen show up when the tab comes back.
        presenter.onQueryChanged(getSearchQuery());
    }

    @Override
    public void onItemSelected(Product item) {
        showFragment(DetailProductFragment.newInstanceForProduct(item));
    }

    @Override
    public void onFabClicked() {
        showFragment(DetailProductFragment.newInstance());
    }

    @Override
    protected int getTitleResId() {
        // The catalogue sets the title of both tabs.
        return 0;
    }

    @Override
    protected int getEmptyTextResId() {
        return R.string.no_se_han_encontrado_productos;
    }

    @Override
    protected int getEmptyImageResId() {
        return R.drawable.ic_no_products;
    }

    @Override
    protected boolean isFabVisible() {
        return true;
    }

    @Override
    protected boolean isExtendedFabEnabled() {
        return false;
    }

    @Override
    protected String getSearchQuery() {
        return presenter != null && presenter.getQuery() != null ? presenter.getQuery() : "";
    }

    @Override
    protected ListPresenter<Product> createPresenter() {
        return new ProductListPresenter2<>();
    }

    @Override
    protected BaseListAdapter<Product, ?> createAdapter() {
        return new ProductAdapter(true);
    }
}
