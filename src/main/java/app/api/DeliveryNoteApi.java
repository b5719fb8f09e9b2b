/*
 * Retrofit service for delivery notes: it creates, reads, updates, changes the status of, deletes,
 * e-mails and lists them, and fetches the next number. Creating and editing use separate request
 * types (DeliveryNoteForCreate and DeliveryNoteForEdit), while reads and writes answer a
 * DeliveryNote inside the BaseResponse envelope. Paths with {id} take the note's id as a primitive
 * long.
 */
package app.api;

import com.jalnonix.core.api.models.BaseResponse;
import com.jalnonix.core.api.models.deliverynote.DeliveryNote;
import com.jalnonix.core.api.models.deliverynote.DeliveryNoteForCreate;
import com.jalnonix.core.api.models.deliverynote.DeliveryNoteForEdit;
import com.jalnonix.core.api.models.deliverynote.DeliveryNoteStatusClass;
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
 * Delivery notes under "accounting/deliveryNotes". Lists are paged with startIndex and numRows.
 */
public interface DeliveryNoteApi {

    /**
     * Sends only a DeliveryNoteStatusClass body rather than the whole note, and answers the
     * DeliveryNote.
     */
    @PUT("accounting/deliveryNotes/{id}/status")
    Call<BaseResponse<DeliveryNote>> updateStatus(@Path("id") long id, @Body DeliveryNoteStatusClass status);

    @POST("accounting/deliveryNotes")
    Call<BaseResponse<DeliveryNote>> createDeliveryNote(@Body DeliveryNoteForCreate request);

    /**
     * Deletes the delivery note and answers its id.
     */
    @DELETE("accounting/deliveryNotes/{id}")
    Call<BaseResponse<Long>> deleteDeliveryNote(@Path("id") long id);

    /**
     * Only the paging pair goes into the query. For example, startIndex 20 with numRows 10 asks
     * for ten rows after the first twenty.
     */
    @GET("accounting/deliveryNotes")
    Call<BaseResponse<List<DeliveryNote>>> listDeliveryNotesByPeriod(
            @Query("startIndex") long startIndex,
            @Query("numRows") long numRows
    );

    /**
     * Null filters are left out of the query. fromDate and toDate are times in milliseconds.
     */
    @GET("accounting/deliveryNotes")
    Call<BaseResponse<List<DeliveryNote>>> listDeliveryNotesFiltered(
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
     * Uses the same {id} path as the update and delete calls; only the HTTP method differs.
     */
    @GET("accounting/deliveryNotes/{id}")
    Call<BaseResponse<DeliveryNote>> getDeliveryNote(@Path("id") long id);

    /**
     * The number the next delivery note of the numbering format will get.
     */
    @GET("accounting/deliveryNotes/nextNumber")
    Call<BaseResponse<String>> getNextNumber(@Query("numberingFormatId") Long numberingFormatId);

    /**
     * Answers only a Boolean, not the note. The SendDocumentByMail body carries the mail to send.
     */
    @POST("accounting/deliveryNotes/{id}/send")
    Call<BaseResponse<Boolean>> sendByMail(@Path("id") long id, @Body SendDocumentByMail request);

    /**
     * A PUT on the note's own path with a DeliveryNoteForEdit body, not the DeliveryNoteForCreate
     * type used by createDeliveryNote.
     */
    @PUT("accounting/deliveryNotes/{id}")
    Call<BaseResponse<DeliveryNote>> updateDeliveryNote(@Path("id") long id, @Body DeliveryNoteForEdit request);
}
