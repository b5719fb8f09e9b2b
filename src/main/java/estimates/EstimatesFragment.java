/*
 * Fills the hooks of the generic right-filter list for estimates: the adapter, the title, the
 * empty-state texts, a shared EstimateListController, and an estimate-kind filter panel that
 * reports back to this fragment. Of the five FilterListener callbacks, only onFilterDetail acts,
 * handing the DetailFilter to the controller. Each resume shows the new-estimate hint at most once
 * and asks the presenter to query again with an empty search. While the service loads a selected
 * estimate, a progress dialog is shown; it is dismissed on both success and failure, before the
 * viewer opens or an alert appears.
 */
package estimates;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.jalnonix.core.adapters.BaseListAdapter;
import com.jalnonix.core.adapters.EstimatesAdapter;
import com.jalnonix.core.api.models.ApiError;
import com.jalnonix.core.api.models.estimate.Estimate;
import com.jalnonix.core.ui.activities.CreateEditEstimateActivity;
import com.jalnonix.core.ui.activities.ViewEstimateActivity;
import com.jalnonix.core.ui.fragments.BaseRightFilterListFragment;
import com.jalnonix.core.ui.fragments.RightFilterInvoiceEstimatesDeliveryNotesListFragment;
import com.telnenix.jalnonix.alpha.R;

import app.api2.ApiCallbacks;
import app.api2.EstimateService;
import app.presenter.EstimateListController;
import app.presenter.ListPresenter;
import app.support.HintPreferences;
import app.ui.HintDialogs;
import base.BaseFragment;
import listeners.FilterListener;
import model.StockFilter;
import models.DetailFilter;
import models.ExpenseActionListener;
import models.FilterExpenseModel;
import models.FilterInvoiceModel;
import models.InvoiceKind;

/**
 * Estimate list of the period, with the right-side filter panel. A tap opens the estimate, fetched
 * again by id; the button creates a new one.
 */
public class EstimatesFragment extends BaseRightFilterListFragment<Estimate> implements FilterListener {

    /**
     * False keeps the plain floating button; isFabVisible then shows it, and setFabVisible can
     * hide it later.
     */
    @Override
    protected boolean isExtendedFabEnabled() {
        return false;
    }

    @Override
    protected boolean isFabVisible() {
        return true;
    }

    /**
     * An empty query means no text search, the same value that onResume passes to the presenter.
     */
    @Override
    protected String getSearchQuery() {
        return "";
    }

    /**
     * Passing this makes the panel call back into the FilterListener methods below, and
     * InvoiceKind.Estimate selects the estimate variant, so its DetailFilter reaches
     * onFilterDetail.
     */
    @Override
    public BaseFragment createFilterFragment() {
        return RightFilterInvoiceEstimatesDeliveryNotesListFragment.newInstance(this, InvoiceKind.Estimate);
    }

    @Override
    public FilterListener createFilterData() {
        return this;
    }

    @Override
    public String getFilterFragmentTag() {
        return "TAG_RIGHT_FILTER_ESTIMATE";
    }

    @Override
    protected EstimateListController getFilterPresenter() {
        // Created lazily and kept in presenter, so createPresenter and getFilterPresenter share
        // one instance.
        if (presenter == null) {
            presenter = new EstimateListController();
        }
        return (EstimateListController) presenter;
    }

    @Override
    protected ListPresenter createPresenter() {
        return getFilterPresenter();
    }

    @Override
    protected BaseListAdapter<Estimate, ?> createAdapter() {
        return new EstimatesAdapter(getResources());
    }

    @Override
    protected int getTitleResId() {
        return R.string.Presupuestos_title;
    }

    @Override
    protected int getEmptyImageResId() {
        return R.drawable.ic_empty;
    }

    @Override
    protected int getEmptyTextResId() {
        return R.string.Presupuestos_no_items;
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentActivity activity = getActivity();
        // The hint shows only until the preference records it once.
        if (activity != null && !HintPreferences.hasNewEstimateBeenShown(activity)) {
            HintDialogs.showHint(activity, floatingActionButton, R.string.Hint_Sabias_que_title, R.string.Hint_Estimates_create);
            HintPreferences.markNewEstimateBeenShown(activity);
        }
        // Runs on every resume, with no search text, so the list is queried again after returning
        // from the create or view screen.
        presenter.onQueryChanged("");
    }

    @Override
    public void onFabClicked() {
        // The base class handles the tap first; only then does the create screen start.
        super.onFabClicked();
        startActivity(CreateEditEstimateActivity.createNewIntent(getContext(), true));
    }

    @Override
    public void onItemSelected(Estimate item) {
        super.onItemSelected(item);
        // Shown before the asynchronous fetch; both callbacks dismiss it before doing anything
        // else.
        showProgressDialog();
        // The list row may lack the lines, so the estimate is fetched by id before it is shown.
        EstimateService.getEstimate(item.getId(), new ApiCallbacks.Callback<Estimate>() {
            @Override
            public void onSuccess(Estimate estimate) {
                dismissProgressDialog();
                Intent intent = ViewEstimateActivity.createIntent(getContext(), estimate);
                // The intent carries the freshly fetched estimate, not the list row item.
                startActivity(intent);
            }

            @Override
            public void onFailure(Throwable t, ApiError apiError) {
                dismissProgressDialog();
                // The server's error text is preferred; when apiError is null, the throwable's own
                // message is shown, and that message may be null.
                String message = apiError != null ? apiError.getErrorMessage() : t.getMessage();
                showAlert(getString(R.string.Atencion), message);
            }
        });
    }

    @Override
    public void setFabVisible(boolean visible) {
        if (visible) {
            floatingActionButton.show();
        } else {
            floatingActionButton.hide();
        }
    }

    @Override
    public void onFilterDetail(DetailFilter filter) {
        // Filters applied before the presenter exists are dropped.
        if (presenter != null) {
            getFilterPresenter().applyFilter(filter);
        }
    }

    /**
     * Required by FilterListener; estimates are filtered through onFilterDetail only.
     */
    @Override
    public void onFilterApplied(FilterExpenseModel filter) {
    }

    @Override
    public void onFilterChanged(FilterInvoiceModel filter) {
    }

    @Override
    public void onFilterExpense(ExpenseActionListener filter) {
    }

    @Override
    public void onFilterApplied(StockFilter filter) {
    }
}
