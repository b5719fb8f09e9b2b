/*
 * Retrofit requests for payments recorded against an invoice and for configured payment methods.
 * Creating and deleting a payment are keyed by period, an invoice kind string and an invoice id,
 * and the kind fills the same kind of segment that deleteInvoice uses. Payment methods live under
 * configuration, and their listing is paged.
 */
package app.api;

import com.jalnonix.core.api.models.BaseResponse;
import com.jalnonix.core.api.models.payment.PaymentMethod;
import com.jalnonix.core.api.models.payment.PaymentMethodType;
import com.jalnonix.core.api.models.payment.PaymentRequest;
import com.jalnonix.core.api.models.payment.PaymentResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface PaymentApi {

    /**
     * payment_id sits below the invoice in the path, so deletion needs the invoice kind and id as
     * well as the payment id. The response carries a Long.
     */
    @DELETE("accounting/{period}/invoices/{type}/{invoice_id}/payments/{payment_id}")
    Call<BaseResponse<Long>> deletePayment(
            @Path("period") String period,
            @Path("type") String type,
            @Path("invoice_id") long invoiceId,
            @Path("payment_id") long paymentId
    );

    @POST("accounting/{period}/invoices/{type}/{invoice_id}/payments")
    Call<BaseResponse<PaymentResponse>> createPayment(
            @Path("period") String period,
            @Path("type") String type,
            @Path("invoice_id") long invoiceId,
            @Body PaymentRequest payment
    );

    @POST("configuration/paymentMethods")
    Call<BaseResponse<PaymentMethod>> createPaymentMethod(
            @Body PaymentMethod paymentMethod
    );

    @GET("configuration/paymentMethods")
    Call<BaseResponse<List<PaymentMethod>>> listPaymentMethods(
            @Query("startIndex") long startIndex,
            @Query("numRows") long numRows
    );

    @GET("configuration/paymentMethods/types")
    Call<BaseResponse<List<PaymentMethodType>>> listPaymentMethodTypes();
}
