/*
 * Shows a filterable list of expenses for one period inside a parent fragment, using the base
 * right-filter list fragment for loading and display. The period goes from newInstance or
 * setPeriod into an ExpenseListController as its search text, and getFilterPresenter applies it
 * again each time the controller is fetched. A receiver registered in onCreate marks the list as
 * updated, and the next showItems call made while the fragment is visible scrolls to the top once.
 * A parent fragment that implements ExpenseFragmentListener receives item taps and show or hide
 * requests for the right filter panel. Filter results come back through
 * onFilterApplied(FilterExpenseModel).
 */
package com.jalnonix.core.ui.fragments.contabilidad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import com.jalnonix.core.adapters.BaseListAdapter;
import com.jalnonix.core.adapters.ExpensesAdapter;
import com.jalnonix.core.api.models.expense.Expense;
import com.jalnonix.core.ui.fragments.BaseRightFilterListFragment;
import com.jalnonix.core.ui.fragments.RightFilterExpenseListFragment;
import com.telnenix.jalnonix.alpha.R;

import java.util.List;

import models.DetailFilter;
import models.ExpenseActionListener;
import models.FilterExpenseModel;
import models.FilterInvoiceModel;

import app.presenter.ExpenseListController;
import app.presenter.ListPresenter;

import listeners.FilterListener;
import model.StockFilter;
import base.BaseFragment;

public class ExpenseListFragment extends BaseRightFilterListFragment<Expense> implements FilterListener {

    /**
     * Period used as the controller's search text, saved and restored under "param:period" across
     * recreation.
     */
    private String period;

    /**
     * Set by updateReceiver and cleared by showItems after it scrolls; it stays true until
     * showItems runs while the fragment is visible.
     */
    private boolean expenseUpdated;

    /**
     * Only raises the flag and does not reload anything itself, so the scroll waits for the
     * presenter's next showItems call.
     */
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            expenseUpdated = true;
        }
    };

    //region Methods
    //region System Methods
    public static ExpenseListFragment newInstance(String period) {
        // The period is set on the field only, not in fragment arguments; onSaveInstanceState
        // keeps it across recreation.
        ExpenseListFragment newInstance = new ExpenseListFragment();
        newInstance.period = period;

        return newInstance;
    }

    /**
     * Expects presenter to exist already, since it is cast and used directly; the new period is
     * pushed to the controller and the list reloads through an empty query.
     */
    public void setPeriod(String _period) {
        this.period = _period;

        ((ExpenseListController) presenter).setSearchText(period);

        presenter.onQueryChanged("");
    }

    @Override
    protected int getTitleResId() {
        return 0;
    }

    @Override
    protected String getSearchQuery() {
        return "";
    }

    @Override
    protected boolean isFabVisible() {
        return false;
    }

    @Override
    protected boolean isExtendedFabEnabled() {
        return false;
    }

    /**
     * Returns this fragment, so callbacks from the filter panel land in this class's
     * FilterListener methods.
     */
    @Override
    public FilterListener createFilterData() {
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Restored before super.onCreate runs, so anything super.onCreate reads from period sees the restored
        // value.
        if (savedInstanceState != null && savedInstanceState.containsKey("param:period")) {
            period = savedInstanceState.getString("param:period");
        }

        // Must stay paired with the unregister in onDestroy. Unregistering a receiver that was never
        // registered throws.
        getContext().registerReceiver(updateReceiver, new IntentFilter("INTENT_UPDATE_TOP_LIST"));

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (updateReceiver != null) {
            getContext().unregisterReceiver(updateReceiver);
        }
    }

    @Override
    public BaseFragment createFilterFragment() {
        // Passes this fragment as the listener, so the panel reports chosen filters back through
        // onFilterApplied.
        return RightFilterExpenseListFragment.newInstance(this);
    }

    @Override
    public String getFilterFragmentTag() {
        return "TAG_RIGHT_FILTER_EXPENSE";
    }

    /**
     * Used to show or hide the parent's right filter panel; does nothing when the parent fragment
     * does not implement ExpenseFragmentListener.
     */
    @Override
    public void setFabVisible(boolean visible) {
        Fragment parent = getParentFragment();
        if (parent != null && parent instanceof ExpenseFragmentListener) {
            ExpenseFragmentListener listener = (ExpenseFragmentListener) parent;
            if (visible) {
                listener.showRightFilter();
            } else {
                listener.hideRightFilter();
            }
        }
    }

    @Override
    public void showItems(final List<Expense> data) {
        super.showItems(data);

        // Scroll back to the top once after an update broadcast
        if (this.expenseUpdated && this.isVisible()) {
            this.expenseUpdated = false;
            if (recyclerView != null) {
                this.recyclerView.smoothScrollToPosition(0);
            }
        }
    }

    /**
     * Ignored; expense filters arrive through the FilterExpenseModel overload.
     */
    @Deprecated
    @Override
    public void onFilterApplied(StockFilter filter) { }

    //endregion

    //region Messages
    public interface ExpenseFragmentListener {
        /**
         * Receives the tapped expense and the view to animate from, which may be null.
         */
        void showExpenseDetail(Expense expense, View pAnimatableView);

        void showRightFilter();

        void hideRightFilter();
    }
    //endregion

    @Override
    protected @DrawableRes
    int getEmptyImageResId() {
        return R.drawable.ic_no_expenses;
    }

    @Override
    protected @StringRes int getEmptyTextResId() {
        return R.string.no_se_han_encontrado_gastos;
    }

    /**
     * Creates the controller on the first call and reapplies the current period on every call, so
     * each caller, including createPresenter and onFilterApplied, works with the latest period.
     */
    @Override
    protected ExpenseListController getFilterPresenter() {
        if (presenter == null) {
            presenter = new ExpenseListController();
        }
        ((ExpenseListController) presenter).setSearchText(period);
        return (ExpenseListController) presenter;
    }

    @Override
    protected BaseListAdapter<Expense, ?> createAdapter() {
        return new ExpensesAdapter(getResources());
    }

    /**
     * Delegates to getFilterPresenter, so the base class and the filter callbacks share one
     * controller instance.
     */
    @Override
    protected ListPresenter createPresenter() {
        return getFilterPresenter();
    }

    /**
     * Hides the panel when isChecked() is true and shows it otherwise; the work is done in
     * setFabVisible.
     */
    public void toggleRightFilter() {
        if (isChecked()) {
            this.setFabVisible(false);
        } else {
            this.setFabVisible(true);
        }
    }

    @Override
    public void onItemSelected(Expense item) {
        super.onItemSelected(item);

        Fragment parent = getParentFragment();
        if (parent instanceof ExpenseFragmentListener) {
            ExpenseFragmentListener listener = (ExpenseFragmentListener) parent;
            // Passes the view held by viewRef, or null when viewRef is unset, so the parent can
            // animate from it.
            listener.showExpenseDetail(item, this.viewRef != null ? (View) this.viewRef.get() : null);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Read back under the same key in onCreate.
        outState.putString("param:period", period);
    }

    @Deprecated
    @Override
    public void onFilterExpense(ExpenseActionListener callback) { }

    @Deprecated
    @Override
    public void onFilterDetail(DetailFilter callback) { }

    @Deprecated
    @Override
    public void onFilterChanged(FilterInvoiceModel callback) { }

    @Override
    public void onFilterApplied(FilterExpenseModel filter) {
        // Filters are dropped while no presenter exists; otherwise getFilterPresenter reapplies
        // the period before the filter is applied.
        if (this.presenter != null) {
            getFilterPresenter().applyFilter(filter);
        }
    }
    //endregion
}
