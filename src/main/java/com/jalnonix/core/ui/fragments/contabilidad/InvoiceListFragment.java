/*
 * Shows one of three invoice lists (issued, received or amortized), chosen by a mode number that
 * the factory methods set, backed by an InvoiceListPresenter. onCreate restores mode and period,
 * passes both to the presenter, then registers a broadcast receiver, and onResume requeries each
 * time it runs. A broadcast carrying this fragment's mode sets a flag, and the next showItems call
 * made while the fragment is visible then scrolls to the top once. The mode also selects the
 * invoice kind given to the filter panel and that panel's tag, and filter results come back
 * through onFilterChanged. A parent fragment implementing InvoiceFragmentListener handles item
 * taps and the right filter panel.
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
import com.jalnonix.core.adapters.InvoiceAdapter;
import com.jalnonix.core.api.models.invoices.Invoice;
import com.jalnonix.core.ui.fragments.BaseRightFilterListFragment;
import com.jalnonix.core.ui.fragments.RightFilterInvoiceEstimatesDeliveryNotesListFragment;
import com.telnenix.jalnonix.alpha.R;

import java.util.List;

import models.DetailFilter;
import models.ExpenseActionListener;
import models.FilterExpenseModel;
import models.FilterInvoiceModel;
import models.InvoiceKind;

import app.presenter.InvoiceListPresenter;
import app.presenter.ListPresenter;

import listeners.FilterListener;
import model.StockFilter;
import base.BaseFragment;

public class InvoiceListFragment extends BaseRightFilterListFragment<Invoice> implements FilterListener {

    //region Atributos
    private final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The flag is set only by a broadcast for this invoice type. A broadcast for another invoice
            // type leaves a pending update set.
            if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey("INTENT_UPDATE_TYPE_INVOICE")) {
                int tipoFactura = intent.getExtras().getInt("INTENT_UPDATE_TYPE_INVOICE");
                // The broadcast's int extra is compared with issuedReceivedMode, so senders must
                // use the same 1/2/3 numbering; for example a broadcast carrying 2 marks only a
                // received-invoices list.
                if (tipoFactura == issuedReceivedMode) {
                    invoiceUpdated = true;
                }
            }
        }
    };
    /**
     * Passed to the presenter as its filter in onCreate and setPeriod, and saved under
     * "extra:period".
     */
    private String period;
    // 1 = issued, 2 = received, 3 = amortized
    private int issuedReceivedMode;
    private boolean filterOpen = false;
    /**
     * Set by updateReceiver only for a matching mode and cleared in showItems once the list
     * scrolls.
     */
    private boolean invoiceUpdated;
    //endregion

    //region Métodos
    private InvoiceKind getInvoiceKind() {
        if (issuedReceivedMode == 1)
            return InvoiceKind.Issued;
        if (issuedReceivedMode == 2)
            return InvoiceKind.Received;
        if (issuedReceivedMode == 3)
            return InvoiceKind.Amortized;
        return null;
    }

    /**
     * Same mapping as getInvoiceKind but onto Invoice.TYPES, used to build the filter panel tag.
     */
    private Invoice.TYPES getInvoiceType() {
        if (issuedReceivedMode == 1) {
            return Invoice.TYPES.Issued;
        }
        if (issuedReceivedMode == 2) {
            return Invoice.TYPES.Received;
        }
        if (issuedReceivedMode == 3) {
            return Invoice.TYPES.Amortized;
        }
        return null;
    }

    /**
     * Mode and period are set on fields only; onSaveInstanceState keeps them across recreation.
     */
    public static InvoiceListFragment newAmortizedInstance(String period) {
        InvoiceListFragment newInstance = new InvoiceListFragment();
        newInstance.issuedReceivedMode = 3;
        newInstance.period = period;

        return newInstance;
    }

    public static InvoiceListFragment newIssuedInstance(String period) {
        InvoiceListFragment newInstance = new InvoiceListFragment();
        newInstance.issuedReceivedMode = 1;
        newInstance.period = period;

        return newInstance;
    }

    public static InvoiceListFragment newReceivedInstance(String period) {
        InvoiceListFragment newInstance = new InvoiceListFragment();
        newInstance.issuedReceivedMode = 2;
        newInstance.period = period;

        return newInstance;
    }

    /**
     * Expects presenter to exist already; it updates the presenter's filter to the new period and
     * reloads with an empty query.
     */
    public void setPeriod(String _period) {
        this.period = _period;

        ((InvoiceListPresenter) presenter).setFilter(period);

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

    @Override
    protected int getLayoutResId() {
        return R.layout.view_swipetorefresh_recyclerview_fab_right_filter;
    }

    @Override
    public FilterListener createFilterData() {
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restored after super.onCreate and then pushed to the presenter. A bundle without the key
            // gives mode 0, which maps to no invoice kind or type.
            issuedReceivedMode = savedInstanceState.getInt("extra:issued_received_mode");
            period = savedInstanceState.getString("extra:period");
        }

        ((InvoiceListPresenter) presenter).setMode(issuedReceivedMode);
        ((InvoiceListPresenter) presenter).setFilter(period);

        // Must stay paired with the unregister in onDestroy. Unregistering a receiver that was never
        // registered throws.
        getContext().registerReceiver(updateReceiver, new IntentFilter("INTENT_UPDATE_TOP_LIST"));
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
        // Passes this fragment as the listener along with the mode's invoice kind, which is null
        // when the mode is not 1, 2 or 3.
        return RightFilterInvoiceEstimatesDeliveryNotesListFragment.newInstance(this, getInvoiceKind());
    }

    @Override
    public String getFilterFragmentTag() {
        // The tag includes the type name so each mode gets its own panel tag; for example mode 2
        // gives "TAG_RIGHT_FILTER_INVOICE - Received", and an unknown mode gives an empty tag.
        Invoice.TYPES tipo = getInvoiceType();
        if (tipo == null) {
            return "";
        }

        return "TAG_RIGHT_FILTER_INVOICE - " + tipo.name();
    }

    /**
     * Shows or hides the parent's right filter panel; does nothing when the parent fragment does
     * not implement InvoiceFragmentListener.
     */
    @Override
    public void setFabVisible(boolean visible) {
        Fragment parent = getParentFragment();
        if (parent instanceof InvoiceFragmentListener) {
            InvoiceFragmentListener listener = (InvoiceFragmentListener) parent;
            if (visible) {
                listener.showRightFilter();
            } else {
                listener.hideRightFilter();
            }
        }
    }

    @Override
    public void showItems(List<Invoice> data) {
        super.showItems(data);

        // Scroll back to the top once after an update broadcast for this invoice type
        if (this.invoiceUpdated && this.isVisible()) {
            this.invoiceUpdated = false;
            if (recyclerView != null) {
                this.recyclerView.smoothScrollToPosition(0);
            }
        }
    }

    /**
     * Ignored; invoice filters arrive through onFilterChanged.
     */
    @Deprecated
    @Override
    public void onFilterApplied(StockFilter filter) { }

    //endregion

    //region Interfaces
    public interface InvoiceFragmentListener {

        /**
         * Receives the tapped invoice and the view to animate from, which may be null.
         */
        void showInvoiceDetail(Invoice invoice, View pAnimatableView);

        void showRightFilter();

        void hideRightFilter();

    }
    //endregion

    @Override
    protected @StringRes
    int getEmptyTextResId() {
        return R.string.no_se_han_encontrado_facturas;
    }

    @Override
    protected @DrawableRes
    int getEmptyImageResId() {
        return R.drawable.ic_no_invoices;
    }

    /**
     * Creates the presenter on the first call; unlike the expense list, the period is not applied
     * here but in onCreate and setPeriod.
     */
    @Override
    protected InvoiceListPresenter getFilterPresenter() {
        if (presenter == null) {
            presenter = new InvoiceListPresenter();
        }
        return (InvoiceListPresenter) presenter;
    }

    @Override
    protected BaseListAdapter<Invoice, ?> createAdapter() {
        return new InvoiceAdapter(getResources());
    }

    /**
     * Delegates to getFilterPresenter, so the base class and onFilterChanged share one presenter
     * instance.
     */
    @Override
    protected ListPresenter createPresenter() {
        return getFilterPresenter();
    }

    @Override
    public void onPause() {
        super.onPause();
        filterOpen = false;
    }

    /**
     * Hides the panel when isChecked() is true and shows it otherwise, then sets filterOpen.
     */
    public void toggleRightFilter() {
        if (isChecked()) {
            this.setFabVisible(false);
        } else {
            this.setFabVisible(true);
        }
        filterOpen = true;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Requeries with an empty query every time onResume runs, so the list reloads even when nothing
        // was broadcast.
        presenter.onQueryChanged("");
    }

    @Override
    public void onItemSelected(Invoice item) {
        super.onItemSelected(item);

        Fragment parent = getParentFragment();
        if (parent instanceof InvoiceFragmentListener) {
            InvoiceFragmentListener listener = (InvoiceFragmentListener) parent;
            // Passes the view held by viewRef, or null when viewRef is unset, so the parent can
            // animate from it.
            listener.showInvoiceDetail(item, this.viewRef != null ? (View) this.viewRef.get() : null);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The factory methods set mode and period only on fields, so they are saved here for onCreate to
        // restore.
        outState.putInt("extra:issued_received_mode", issuedReceivedMode);
        outState.putString("extra:period", period);
    }

    /**
     * Ignored; this list takes FilterInvoiceModel filters through onFilterChanged.
     */
    @Deprecated
    @Override
    public void onFilterApplied(FilterExpenseModel filter) { }

    @Override
    public void onFilterChanged(FilterInvoiceModel filter) {
        // Filters are dropped while no presenter exists; otherwise they are forwarded to the
        // presenter's applyFilter.
        if (this.presenter != null) {
            getFilterPresenter().applyFilter(filter);
        }
    }

    @Deprecated
    @Override
    public void onFilterExpense(ExpenseActionListener callback) { }

    @Deprecated
    @Override
    public void onFilterDetail(DetailFilter callback) { }

}
