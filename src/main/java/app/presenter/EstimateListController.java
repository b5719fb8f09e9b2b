/*
 * Lists estimates for a date range through EstimateService. It uses the filtered request when a
 * DetailFilter is applied and the by-period request otherwise. matchesFilter tells the base
 * presenter whether a model sets any criterion. loadFiltered and loadUnfiltered deliver results to
 * the inherited resultCallback, while requestPage delivers to the callback it is given.
 */
package app.presenter;

import android.text.TextUtils;

import com.jalnonix.core.api.models.estimate.Estimate;

import java.util.List;

import app.api2.ApiCallbacks;
import app.api2.EstimateService;
import models.DetailFilter;

/**
 *
 * Controller listing estimates views with pagination
 *
 */
public class EstimateListController extends FilterPresenter<Estimate> {

    @Override
    protected void requestSearch(String text,
                                 final ApiCallbacks.Callback<List<Estimate>> callback) {
        final int maxResultsPerPage = 50;
        requestPage(0, maxResultsPerPage, callback);
    }

    @Override
    public boolean matchesFilter(Object model) {
        if (model instanceof DetailFilter) {
            DetailFilter filter = (DetailFilter) model;
            // True as soon as one criterion is set. Text fields count only when non-empty and the
            // others count when non-null, so an empty date text from getDateText still counts as
            // set. Anything that is not a DetailFilter, null included, gives false.
            return !TextUtils.isEmpty(filter.getNumber())
                    || !TextUtils.isEmpty(filter.getNif())
                    || !TextUtils.isEmpty(filter.getSupplierName())
                    || !TextUtils.isEmpty(filter.getToDateText())
                    || filter.getAmountFrom() != null
                    || filter.getAmountTo() != null
                    //TAX BASE
                    || filter.getTaxBase() != null
                    //TAX AMMOUNT
                    || filter.getTaxAmount() != null
                    //TAGS
                    || !TextUtils.isEmpty(filter.getExpenseTag())
                    //GROSS AMOUNT
                    || filter.getGrossAmount() != null
                    //NET AMOUNT
                    || filter.getNetAmount() != null
                    //DESCRIPTION
                    || !TextUtils.isEmpty(filter.getDescription())
                    //TOTAL
                    || filter.getTotal() != null
                    //DUE DATE
                    || filter.getExpiryDate() != null
                    //DATE
                    || filter.getDateText() != null
                    //STATUS
                    || filter.getStatusIndex() != null;
        }

        return false;
    }

    @Override
    public void loadFiltered(long startDate, long endDate, Object model) {
        // The model is cast without a check, so callers must pass a DetailFilter.
        EstimateService.listEstimatesFiltered(startDate, endDate,
                (DetailFilter) model, resultCallback);
    }

    @Override
    public void loadUnfiltered(long startDate, long endDate) {
        EstimateService.listEstimatesByPeriod(startDate, endDate, resultCallback);
    }

    @Override
    protected void requestPage(long startDate, long endDate,
                               ApiCallbacks.Callback<List<Estimate>> callback) {
        // Reads the current filter from the base presenter rather than taking it as an argument,
        // so each page request follows whatever filter is applied at that moment.
        if (isFilterApplied()) {
            DetailFilter filter = (DetailFilter) getFilterModel();
            EstimateService.listEstimatesFiltered(startDate, endDate, filter, callback);
        } else {
            EstimateService.listEstimatesByPeriod(startDate, endDate, callback);
        }
    }
}
