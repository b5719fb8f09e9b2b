/*
 * Retrofit requests for the numbering formats, as Serie lists, of estimates, delivery notes and
 * invoices; none takes arguments, and they differ only in the last path segment.
 */
package app.api;

import com.jalnonix.core.api.models.BaseResponse;
import com.jalnonix.core.api.models.configuration.Serie;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface NumberingFormatApi {

    @GET("configuration/numberingFormats/estimates")
    Call<BaseResponse<List<Serie>>> listEstimateNumberingFormats();

    @GET("configuration/numberingFormats/deliveryNotes")
    Call<BaseResponse<List<Serie>>> listDeliveryNoteNumberingFormats();

    @GET("configuration/numberingFormats/invoices")
    Call<BaseResponse<List<Serie>>> listInvoiceNumberingFormats();
}
