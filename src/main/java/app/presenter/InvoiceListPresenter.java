/*
 * Pages issued, received or amortized invoices from InvoiceApi, with an optional
 * FilterInvoiceModel on top of the filter string. mode, set through setMode, picks the endpoint,
 * and filter goes as the first argument of every call. requestPage answers through the callback it
 * is given, while loadUnfiltered and loadFiltered feed onPageReceived and onLoadError or the
 * shared resultCallback. Until setMode is called mode is 0, which matches no branch, so nothing is
 * requested.
 */
package app.presenter;

import android.text.TextUtils;

import com.jalnonix.core.api.models.ApiError;
import com.jalnonix.core.api.models.invoices.Invoice;

import java.util.List;

import app.api2.ApiCallbacks;
import app.api2.InvoiceApi;
import models.FilterInvoiceModel;

public class InvoiceListPresenter extends FilterPresenter<Invoice> {
    // 1: issued, 2: received, 3: amortized
    private int mode;
    /**
     * Passed unchanged to every InvoiceApi list call; null until setFilter is called.
     */
    private String filter;
    private String bundleFilterKey = "KEY_BUNDLE_MODEL_FILTER";

    /**
     * Unfiltered fetches hand results to onPageReceived and send failures to onLoadError.
     * The filtered variants pass the shared resultCallback instead.
     */
    private void fetchMode3Page(long offset, long limit) {
        InvoiceApi.listAmortized(filter, offset, limit, new ApiCallbacks.Callback<List<Invoice>>() {
            @Override
            public void onFailure(Throwable throwable, ApiError error) {
                onLoadError(throwable, error);
            }

            @Override
            public void onSuccess(List<Invoice> result) {
                onPageReceived(result);
            }
        });
    }

    private void fetchMode3FilteredPage(long offset,
                                        long limit,
                                        FilterInvoiceModel filterModel) {
        InvoiceApi.listAmortizedFiltered(filter, offset, limit, filterModel, this.resultCallback);
    }

    private void fetchMode1Page(long offset, long limit) {
        InvoiceApi.listIssued(filter, offset, limit, new ApiCallbacks.Callback<List<Invoice>>() {
            @Override
            public void onFailure(Throwable throwable, ApiError error) {
                onLoadError(throwable, error);
            }

            @Override
            public void onSuccess(List<Invoice> result) {
                onPageReceived(result);
            }
        });
    }

    private void fetchMode1FilteredPage(long offset,
                                        long limit,
                                        FilterInvoiceModel filterModel) {
        InvoiceApi.listIssuedFiltered(filter, offset, limit, filterModel, this.resultCallback);
    }

    private void fetchMode2Page(long offset, long limit) {
        InvoiceApi.listReceived(filter, offset, limit, new ApiCallbacks.Callback<List<Invoice>>() {
            @Override
            public void onFailure(Throwable throwable, ApiError error) {
                onLoadError(throwable, error);
            }

            @Override
            public void onSuccess(List<Invoice> result) {
                onPageReceived(result);
            }
        });
    }

    private void fetchMode2FilteredPage(long offset,
                                        long limit,
                                        FilterInvoiceModel filterModel) {
        InvoiceApi.listReceivedFiltered(filter, offset, limit, filterModel, this.resultCallback);
    }

    @Override
    protected void requestSearch(String query, ApiCallbacks.Callback<List<Invoice>> callback) {

    }

    @Override
    public boolean matchesFilter(Object filterModel) {
        boolean filtered = false;
        if (filterModel instanceof FilterInvoiceModel) {
            FilterInvoiceModel model = (FilterInvoiceModel) filterModel;
            filtered = !TextUtils.isEmpty(model.getNumber()) ||
                       !TextUtils.isEmpty(model.getNif()) ||
                       !TextUtils.isEmpty(model.getSupplierName()) ||
                       model.getExpiryStatus() != null ||
                       !TextUtils.isEmpty(model.getToDateText()) ||
                       model.getAmountFrom() != null ||
                       model.getAmountTo() != null ||
                       model.getTaxBase() != null ||
                       model.getTaxAmount() != null ||
                       !TextUtils.isEmpty(model.getExpenseTag()) ||
                       model.getGrossAmount() != null ||
                       model.getNetAmount() != null ||
                       !TextUtils.isEmpty(model.getDescription()) ||
                       model.getTotal() != null ||
                       model.getExpiryDate() != null ||
                       model.getDateText() != null ||
                       model.getExpenseType() != null ||
                       model.getStatusIndex() != null;
        }
        return filtered;
    }

    @Override
    public void loadFiltered(long offset, long limit, Object filter) {
        if (filter instanceof FilterInvoiceModel) {
            FilterInvoiceModel filterModel = (FilterInvoiceModel) filter;
            resetPaging();
            if (mode == 1) {
                fetchMode1FilteredPage(offset, limit, filterModel);
            } else if (mode == 2) {
                fetchMode2FilteredPage(offset, limit, filterModel);
            } else if (mode == 3) {
                fetchMode3FilteredPage(offset, limit, filterModel);
            }
        }
    }

    @Override
    public void loadUnfiltered(long offset, long limit) {
        // A mode outside 1 to 3 requests nothing here.
        if (mode == 1) {
            fetchMode1Page(offset, limit);
        } else if (mode == 2) {
            fetchMode2Page(offset, limit);
        } else if (mode == 3) {
            fetchMode3Page(offset, limit);
        }
    }

    /**
     * Only 1, 2 and 3 are accepted. Any other value throws IllegalArgumentException and leaves the
     * current mode unchanged.
     */
    public void setMode(int mode) {
        if (mode == 1 || mode == 2 ||
            mode == 3) {
            this.mode = mode;
        } else {
            throw new IllegalArgumentException("issuedReceivedMode must be MODE_ISSUED or " +
                                               "MODE_RECEIVED. Received " + mode);
        }
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    @Override
    protected void requestPage(long offset, long limit, ApiCallbacks.Callback<List<Invoice>> callback) {
        if (isFilterApplied()) {
            if (this.mode == 1) {
                InvoiceApi.listIssuedFiltered(this.filter, offset, limit,
                                              (FilterInvoiceModel) getFilterModel(), callback);
            } else if (this.mode == 2) {
                InvoiceApi.listReceivedFiltered(this.filter, offset, limit,
                                                (FilterInvoiceModel) getFilterModel(), callback);
            } else if (this.mode == 3) {
                InvoiceApi.listAmortizedFiltered(this.filter, offset, limit,
                                                 (FilterInvoiceModel) getFilterModel(), callback);
            }
        } else {
            if (this.mode == 1) {
                InvoiceApi.listIssued(this.filter, offset, limit, callback);
            } else if (this.mode == 2) {
                InvoiceApi.listReceived(this.filter, offset, limit, callback);
            } else if (this.mode == 3) {
                InvoiceApi.listAmortized(this.filter, offset, limit, callback);
            }
        }
    }
}
