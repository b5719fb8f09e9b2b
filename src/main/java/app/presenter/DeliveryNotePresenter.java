/*
 * Supplies delivery notes to the shared FilterPresenter list flow through DeliveryNoteService. It
 * calls the filtered listing with an ExpenseActionListener model when a filter holds any
 * criterion, and the listing by period otherwise. matchesFilter decides whether a model counts as
 * a filter, and the load methods send their results to the inherited resultCallback.
 */
package app.presenter;

import android.text.TextUtils;

import com.jalnonix.core.api.models.deliverynote.DeliveryNote;

import java.util.List;

import app.api2.ApiCallbacks.Callback;
import app.api2.DeliveryNoteService;

import models.ExpenseActionListener;

public class DeliveryNotePresenter extends FilterPresenter<DeliveryNote> {

    /**
     * The query text is never passed on: a search just fetches the first page, offset 0 and limit
     * 50, under the current filter state.
     */
    @Override
    protected void requestSearch(String query, Callback<List<DeliveryNote>> callback) {
        requestPage(0, 50, callback);
    }

    @Override
    protected void requestPage(long offset, long limit, Callback<List<DeliveryNote>> callback) {
        if (isFilterApplied()) {
            DeliveryNoteService.listDeliveryNotesFiltered(offset, limit, (ExpenseActionListener) getFilterModel(), callback);
        } else {
            DeliveryNoteService.listDeliveryNotesByPeriod(offset, limit, callback);
        }
    }

    @Override
    public boolean matchesFilter(Object filter) {
        if (!(filter instanceof ExpenseActionListener)) return false;
        ExpenseActionListener model = (ExpenseActionListener) filter;
        return !TextUtils.isEmpty(model.getNumber()) || !TextUtils.isEmpty(model.getClientName())
                || !TextUtils.isEmpty(model.getClientNif()) || !TextUtils.isEmpty(model.getConcept())
                || model.getMinTotal() != null || model.getMaxTotal() != null
                || model.getDateFrom() != null || model.getDateTo() != null
                || !TextUtils.isEmpty(model.getNotes())
                || model.getMinBase() != null || model.getMaxBase() != null
                || !TextUtils.isEmpty(model.getReference()) || model.getStatus() != null
                || model.getClientId() != null || model.getCategoryId() != null || model.getInvoiced() != null;
    }

    @Override
    public void loadFiltered(long offset, long limit, Object filter) {
        DeliveryNoteService.listDeliveryNotesFiltered(offset, limit, (ExpenseActionListener) filter, resultCallback);
    }

    @Override
    public void loadUnfiltered(long offset, long limit) {
        DeliveryNoteService.listDeliveryNotesByPeriod(offset, limit, resultCallback);
    }
}
