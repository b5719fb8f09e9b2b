/*
 * Wraps the estimate API: status updates, creation from an existing estimate, editing, listing by
 * period or by filter, next-number lookup, mail sending and a per-estimate count. Each call is
 * enqueued through BaseResponseCallback with the caller's callback. Create and edit first convert
 * the estimate into EstimateForCreate or EstimateForEdit. Status changes are wrapped in
 * EstimateStatusClass.
 */
package app.api2;

import android.text.TextUtils;

import app.lookup.EstimateApiProvider;
import com.jalnonix.core.api.models.configuration.Serie;
import com.jalnonix.core.api.models.estimate.Estimate;
import com.jalnonix.core.api.models.estimate.EstimateForCreate;
import com.jalnonix.core.api.models.estimate.EstimateForEdit;
import com.jalnonix.core.api.models.estimate.EstimateStatusClass;
import com.jalnonix.core.api.models.invoices.SendDocumentByMail;
import models.DetailFilter;
import net.ixleza.BaseResponseCallback;

import java.util.List;

public class EstimateService {
    public static void updateStatus(Estimate estimate, Estimate.EstimateStatus newStatus, ApiCallbacks.Callback<Estimate> callback) {
        EstimateApiProvider.getInstance().updateStatus(estimate.getId(), new EstimateStatusClass(newStatus)).enqueue(new BaseResponseCallback<>(callback));
    }

    /**
     * Converts the estimate with EstimateForCreate.fromEstimate and posts the result as a new
     * estimate; createFromEstimate forwards here unchanged.
     */
    public static void createFromNote(Estimate estimate, ApiCallbacks.Callback<Estimate> callback) {
        EstimateForCreate request = EstimateForCreate.fromEstimate(estimate);
        EstimateApiProvider.getInstance().createEstimate(request).enqueue(new BaseResponseCallback<>(callback));
    }

    public static void createFromEstimate(Estimate estimate, ApiCallbacks.Callback<Estimate> callback) {
        createFromNote(estimate, callback);
    }

    /**
     * Deletes the estimate; the callback receives its id.
     */
    public static void deleteEstimate(Estimate estimate, ApiCallbacks.Callback<Long> callback) {
        getEstimateCount(estimate, callback);
    }

    /**
     * Sends only the estimate's id and reports a Long to the callback.
     */
    public static void getEstimateCount(Estimate estimate, ApiCallbacks.Callback<Long> callback) {
        EstimateApiProvider.getInstance().getEstimateCount(estimate.getId()).enqueue(new BaseResponseCallback<>(callback));
    }

    public static void listEstimatesByPeriod(long from, long to, ApiCallbacks.Callback<List<Estimate>> callback) {
        EstimateApiProvider.getInstance().listEstimatesByPeriod(from, to).enqueue(new BaseResponseCallback<>(callback));
    }


    /**
     * Text criteria (search, code, email, phone, document, reference, customer and note) are sent
     * as null when null or empty. Status, dates, sort and paging go through untouched. All
     * nineteen arguments are positional, so their order must match the provider method exactly,
     * and a swap between String values would still compile.
     */
    public static void listEstimatesFiltered(long from, long to, DetailFilter filter, ApiCallbacks.Callback<List<Estimate>> callback) {
        String query = TextUtils.isEmpty(filter.getSearch()) ? null : filter.getSearch();
        String status = filter.getStatus();

        String code = TextUtils.isEmpty(filter.getCode()) ? null : filter.getCode();
        String email = TextUtils.isEmpty(filter.getEmail()) ? null : filter.getEmail();
        String phone = TextUtils.isEmpty(filter.getPhone()) ? null : filter.getPhone();
        // The filter's document value travels under the name gtin.
        String gtin = TextUtils.isEmpty(filter.getDocument()) ? null : filter.getDocument();
        String reference = TextUtils.isEmpty(filter.getReference()) ? null : filter.getReference();
        String customer = TextUtils.isEmpty(filter.getCustomer()) ? null : filter.getCustomer();
        Long start = filter.getStartDate();
        Long end = filter.getEndDate();
        String sort = filter.getSortField();
        String order = filter.getSortOrder();
        String notes = TextUtils.isEmpty(filter.getNote()) ? null : filter.getNote();
        String page = filter.getPage();
        String pageSize = filter.getPageSize();
        String limit = filter.getLimit();
        String offset = filter.getOffset();

        EstimateApiProvider.getInstance()
                .listEstimatesFiltered(from, to, query, status, code, email, phone, gtin, reference, customer, start, end, sort, order, notes, page, pageSize, limit, offset)
                .enqueue(new BaseResponseCallback<>(callback));
    }

    public static void getEstimate(long id, ApiCallbacks.Callback<Estimate> callback) {
        EstimateApiProvider.getInstance().getEstimate(id).enqueue(new BaseResponseCallback<>(callback));
    }

    /**
     * A null series sends a null id instead of throwing.
     */
    public static void getNextNumber(Serie serie, ApiCallbacks.Callback<String> callback) {
        EstimateApiProvider.getInstance().getNextNumber(serie == null ? null : serie.getId()).enqueue(new BaseResponseCallback<>(callback));
    }

    public static void sendByMail(long id, SendDocumentByMail document, ApiCallbacks.Callback<Boolean> callback) {
        EstimateApiProvider.getInstance().sendByMail(id, document).enqueue(new BaseResponseCallback<>(callback));
    }

    /**
     * Sends the id separately from the EstimateForEdit body.
     */
    public static void updateEstimate(Estimate estimate, ApiCallbacks.Callback<Estimate> callback) {
        EstimateApiProvider.getInstance().updateEstimate(estimate.getId(), EstimateForEdit.fromEstimate(estimate)).enqueue(new BaseResponseCallback<>(callback));
    }
}
