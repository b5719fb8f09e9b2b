/*
 * Fetches numbering-series lists from the numbering-format API. Each method enqueues one request
 * and forwards the list unchanged to the callback.
 */
package app.api2;

import com.jalnonix.core.api.models.configuration.Serie;

import app.lookup.NumberingFormatApiProvider;
import net.ixleza.BaseResponseCallback;

import java.util.List;

public class SeriesService extends ApiCallbacks {
    /**
     * Issued series are read from the delivery-note numbering formats endpoint.
     */
    public static void fetchIssuedSeries(Callback<List<Serie>> callback) {
        NumberingFormatApiProvider.getInstance().listDeliveryNoteNumberingFormats().enqueue(new BaseResponseCallback<>(callback));
    }

    /**
     * Received series are read from the estimate numbering formats endpoint.
     */
    public static void fetchReceivedSeries(Callback<List<Serie>> callback) {
        NumberingFormatApiProvider.getInstance().listEstimateNumberingFormats().enqueue(new BaseResponseCallback<>(callback));
    }

    public static void fetchSeries(Callback<List<Serie>> callback) {
        NumberingFormatApiProvider.getInstance().listInvoiceNumberingFormats().enqueue(new BaseResponseCallback<>(callback));
    }

    /**
     * Uses the same invoice numbering formats endpoint as fetchSeries, so both calls return the
     * same list.
     */
    public static void fetchAmortizedSeries(Callback<List<Serie>> callback) {
        NumberingFormatApiProvider.getInstance().listInvoiceNumberingFormats().enqueue(new BaseResponseCallback<>(callback));
    }
}
