/*
 * Lists stock operations with a right-side filter panel, a floating button for new stock
 * regularizations and a product detail screen on click. A StockOperationPresenter drives the list:
 * createPresenter obtains it through getFilterPresenter, and the adapter receives it. Filters
 * picked in RightFilterStockFragment come back to onFilterApplied and go to that presenter. The
 * fragment is its own FilterListener, so the invoice, expense and detail filter callbacks are kept
 * as empty methods.
 */
package ui.stock;

import android.view.View;
import android.widget.Toast;

import com.jalnonix.core.api.models.product.Product;
import com.jalnonix.core.api.models.product.StockOperation;
import com.jalnonix.core.ui.fragments.BaseRightFilterListFragment;
import com.jalnonix.core.ui.fragments.RightFilterStockFragment;
import com.jalnonix.core.ui.fragments.catalogo.products.DetailProductFragment;
import com.jalnonix.core.ui.fragments.catalogo.regularizacion.NewRegularizacionStockFragment;
import com.jalnonix.core.ui.fragments.catalogo.regularizacion.adapter.RegularizacionStockAdapter;
import com.jalnonix.core.adapters.BaseListAdapter;
import com.telnenix.jalnonix.alpha.R;

import app.ui.contract.StockListView;
import app.presenter.ListPresenter;
import app.presenter.StockOperationPresenter;

import listeners.FilterListener;
import model.StockFilter;

import models.DetailFilter;
import models.ExpenseActionListener;
import models.FilterExpenseModel;
import models.FilterInvoiceModel;

import base.BaseFragment;

public class StockListFragment extends BaseRightFilterListFragment<StockOperation> implements StockListView, FilterListener  {


    public static StockListFragment newInstance() {
        return new StockListFragment();
    }

    @Override
    protected int getTitleResId() {
        return R.string.menu_catalogo;
    }

    @Override
    protected BaseListAdapter<StockOperation, ?> createAdapter() {
        // The cast relies on presenter holding the StockOperationPresenter made by
        // createPresenter. Any other presenter type makes it throw ClassCastException.
        return new RegularizacionStockAdapter((StockOperationPresenter) presenter, getContext());
    }

    @Override
    protected int getEmptyImageResId() {
        return R.drawable.ic_stock_empty;
    }

    @Override
    protected int getEmptyTextResId() {
        return R.string.No_elements;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_swipetorefresh_recyclerview_fab_right_filter;
    }

    @Override
    protected boolean isExtendedFabEnabled() {
        return false;
    }

    @Override
    protected boolean isFabVisible() {
        return true;
    }

    @Override
    protected ListPresenter createPresenter() {
        return getFilterPresenter();
    }

    @Override
    protected String getSearchQuery() {
        return "";
    }

    @Override
    protected void onRecyclerScrolled(View rv, int dx, int dy, int scrollX, int scrollY) {
        // Hides the button while dy is above scrollY and shows it otherwise. For example, dy 12
        // with scrollY 0 hides it, and dy 0 with scrollY 0 shows it again. The isShown check skips
        // hide calls once the button is already hidden.
        if (dy > scrollY && floatingActionButton.isShown())
            floatingActionButton.hide();
        else if (dy <= scrollY) floatingActionButton.show();
    }

    @Override
    public FilterListener createFilterData() {
        return this;
    }

    @Override
    public BaseFragment createFilterFragment() {
        // Passing this makes the panel report its choices back through
        // onFilterApplied(StockFilter).
        return RightFilterStockFragment.newInstance(this);
    }

    @Override
    @Deprecated
    public void onFilterExpense(ExpenseActionListener action) { }

    @Override
    @Deprecated
    public void onFilterDetail(DetailFilter detailFilter) {}

    @Override
    @Deprecated
    public void onFilterChanged(FilterInvoiceModel filter) {}

    @Override
    @Deprecated
    public void onFilterApplied(FilterExpenseModel filter) {}


    @Override
    public void onProductClicked(Product product){
        showFragment(DetailProductFragment.newInstanceForProduct(product));
    }

    @Override
    public void onFabClicked(){
        showFragment(NewRegularizacionStockFragment.newInstance());
    }

    @Override
    public String getFilterFragmentTag() {
        return "FRAGMENT_TAG_RIGHT_FILTER_STOCK";
    }

    @Override
    public void onFilterApplied(StockFilter filter) {
        // Without a presenter the filter is dropped, since getFilterPresenter would otherwise
        // build a fresh presenter that is not kept.
        if (presenter != null)
            getFilterPresenter().applyFilter(filter);
    }

    @Override
    protected StockOperationPresenter getFilterPresenter() {
        // A null presenter yields a new instance that is not stored here, so each such call
        // returns a separate object.
        return presenter == null ? new StockOperationPresenter() : (StockOperationPresenter) presenter;

    }

    @Override
    public void showMessage(Integer messageRes) {
        Toast.makeText(getContext(), messageRes, Toast.LENGTH_SHORT).show();
    }

    public void reloadList() {
        // The shown rows are dropped, then the search runs again with an empty query.
        clear();
        // The null check skips the search before a presenter exists, leaving the list empty.
        if (presenter != null) {
            presenter.search("");
        }
    }

}
