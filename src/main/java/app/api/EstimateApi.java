/*
 * Retrofit service for estimates, built like the delivery-note service: it creates, reads, edits,
 * changes the status of, deletes, e-mails and lists them, and fetches the next number. Creating
 * and editing use EstimateForCreate and EstimateForEdit bodies, and most calls answer an Estimate
 * inside BaseResponse.
 */
package app.api;

import com.jalnonix.core.api.models.BaseResponse;
import com.jalnonix.core.api.models.estimate.Estimate;
import com.jalnonix.core.api.models.estimate.EstimateForCreate;
import com.jalnonix.core.api.models.estimate.EstimateForEdit;
import com.jalnonix.core.api.models.estimate.EstimateStatusClass;
import com.jalnonix.core.api.models.invoices.SendDocumentByMail;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Estimates under "accounting/estimates". Lists are paged with startIndex and numRows.
 */
public interface EstimateApi {

    /**
     * Sends an EstimateStatusClass body on its own and answers the resulting Estimate.
     */
    @PUT("accounting/estimates/{id}/status")
    Call<BaseResponse<Estimate>> updateStatus(@Path("id") long id, @Body EstimateStatusClass status);

    /**
     * Answers an Estimate, the same type that getEstimate returns.
     */
    @POST("accounting/estimates")
    Call<BaseResponse<Estimate>> createEstimate(@Body EstimateForCreate request);

    /**
     * Deletes the estimate and answers its id.
     */
    @DELETE("accounting/estimates/{id}")
    Call<BaseResponse<Long>> getEstimateCount(@Path("id") long id);

    /**
     * Only startIndex and numRows go into the query. With startIndex 0 and numRows 25, the first
     * page of 25 rows is requested.
     */
    @GET("accounting/estimates")
    Call<BaseResponse<List<Estimate>>> listEstimatesByPeriod(
            @Query("startIndex") long startIndex,
            @Query("numRows") long numRows
    );

    /**
     * Null filters are left out of the query. fromDate and toDate are times in milliseconds.
     */
    @GET("accounting/estimates")
    Call<BaseResponse<List<Estimate>>> listEstimatesFiltered(
            @Query("startIndex") long startIndex,
            @Query("numRows") long numRows,
            @Query("query") String query,
            @Query("status") String status,
            @Query("code") String code,
            @Query("email") String email,
            @Query("phone") String phone,
            @Query("gtin") String gtin,
            @Query("reference") String reference,
            @Query("customer") String customer,
            @Query("fromDate") Long fromDate,
            @Query("toDate") Long toDate,
            @Query("sort") String sort,
            @Query("order") String order,
            @Query("notes") String notes,
            @Query("page") String page,
            @Query("pageSize") String pageSize,
            @Query("limit") String limit,
            @Query("offset") String offset
    );

    /**
     * The id fills the {id} segment that the update, status, send and delete calls also use.
     */
    @GET("accounting/estimates/{id}")
    Call<BaseResponse<Estimate>> getEstimate(@Path("id") long id);

    /**
     * The number the next estimate of the numbering format will get.
     */
    @GET("accounting/estimates/nextNumber")
    Call<BaseResponse<String>> getNextNumber(@Query("numberingFormatId") Long numberingFormatId);

    /**
     * Answers a Boolean rather than the estimate. The mail details travel in the
     * SendDocumentByMail body.
     */
    @POST("accounting/estimates/{id}/send")
    Call<BaseResponse<Boolean>> sendByMail(@Path("id") long id, @Body SendDocumentByMail request);

    /**
     * A PUT with an EstimateForEdit body on the same path that getEstimate reads; the edited
     * Estimate comes back.
     */
    @PUT("accounting/estimates/{id}")
    Call<BaseResponse<Estimate>> updateEstimate(@Path("id") long id, @Body EstimateForEdit request);
}
