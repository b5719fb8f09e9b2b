/*
 * Wraps the invoice-payment and payment-method endpoints, each call enqueuing an asynchronous
 * request whose result reaches an ApiCallbacks.Callback through BaseResponseCallback. The two
 * invoice-payment calls first turn the invoice type into a URL path segment with typeToPath. On
 * success they ignore the server's payment response and chain into InvoiceApi.fetchDetail, so the
 * caller receives the reloaded invoice. Payment methods are fetched in pages of 50 and accumulated
 * in the list held by the application instance, which serves as the shared cache between
 * successive page requests.
 */
package app.api2;

import android.content.Context;

import com.jalnonix.core.JalnonixApplication;
import com.jalnonix.core.api.models.ApiError;
import com.jalnonix.core.api.models.invoices.Invoice;
import com.jalnonix.core.api.models.payment.Payment;
import com.jalnonix.core.api.models.payment.PaymentMethod;
import com.jalnonix.core.api.models.payment.PaymentMethodType;
import com.jalnonix.core.api.models.payment.PaymentRequest;
import com.jalnonix.core.api.models.payment.PaymentResponse;
import com.telnenix.jalnonix.alpha.R;

import app.api.PaymentApi;
import app.lookup.PaymentApiProvider;
import net.ixleza.BaseResponseCallback;

import java.util.List;

public class PaymentService extends ApiCallbacks{
    /**
     * Sends a delete-payment request for p's id on this invoice, under the path segment from
     * typeToPath. On success the Long response is ignored and the invoice is reloaded through
     * InvoiceApi.fetchDetail, which receives c directly. Failures are reported only when c is
     * non-null.
     */
    public static void markInvoicePaid(String paycoId, final Invoice invoice, Payment p, final Callback<Invoice> c){
        final PaymentApi paymentApi = PaymentApiProvider.getInstance();
        String type = typeToPath(invoice.getType());
        long invoiceId = invoice.getId();
        long paymentId = p.getId();
        // A null path means the invoice type is none of Issued, Received or Amortized, so no
        // request is made and a local failure is reported instead.
        if(type != null){
            paymentApi.deletePayment(paycoId, type, invoiceId, paymentId).enqueue(new BaseResponseCallback<>(new Callback<Long>() {
                @Override
                public void onSuccess(Long response) {
                    InvoiceApi.fetchDetail(invoice, c);
                }

                @Override
                public void onFailure(Throwable error, ApiError apiError) {
                    if(c != null){
                        c.onFailure(error, apiError);
                    }
                }
            }));
        }
        else{
            if(c != null){
                // The localized message replaces the hardcoded English text only when the
                // application instance exists. apiError is null because no server response exists.
                Context context = JalnonixApplication.getInstance();
                String msg = "The invoice must be Issued or Received";
                if(context != null){
                    msg = context.getApplicationContext().getString(R.string.error_invoice_must_be_received_issued);
                }
                c.onFailure(new RuntimeException(msg),null);
            }
        }
    }

    /**
     * Maps the three supported invoice types to lower-case URL segments. Any other type, including
     * null, yields null, which both callers treat as unsupported.
     */
    private static String typeToPath(Invoice.TYPES type){
        if(type == Invoice.TYPES.Issued){
            return "issued";
        }
        else if(type == Invoice.TYPES.Received){
            return "received";
        }
        else if(type == Invoice.TYPES.Amortized){
            return "amortized";
        }
        else{
            return null;
        }
    }
    /**
     * Hands the list of method types straight to c, with no caching.
     */
    public static void fetchPaymentMethodTypes(Callback<List<PaymentMethodType>>c){
        PaymentApiProvider.getInstance().listPaymentMethodTypes().enqueue(new BaseResponseCallback<List<PaymentMethodType>>(c));
    }
    public static void fetchPaymentMethods(Callback<List<PaymentMethod>>c){
        fetchPaymentMethodsPage(c,true);
    }
    /**
     * Fetches one page of payment methods. On the first iteration the request arguments are 0 and
     * 50. On later iterations they are the cached list's size and size + 50; for example, with 50
     * methods already cached the next request is (50, 100).
     */
    private static void fetchPaymentMethodsPage(final Callback<List<PaymentMethod>>c,final boolean firstIteration){
        List<PaymentMethod> paymentMethods = JalnonixApplication.getInstance().getPaymentMethods();
        // paymentMethodsAux also acts as the first-page flag: null means replace the cache,
        // non-null means append to the list read before the request.
        final List<PaymentMethod> paymentMethodsAux = firstIteration ? null : paymentMethods;
        PaymentApi api = PaymentApiProvider.getInstance();
        api.listPaymentMethods(paymentMethodsAux == null ? 0 : paymentMethodsAux.size(), paymentMethodsAux == null ? 50 : paymentMethodsAux.size() + 50).enqueue(new BaseResponseCallback<List<PaymentMethod>>(new Callback<List<PaymentMethod>>() {
            @Override
            public void onSuccess(List<PaymentMethod> pagePaymentMethods) {
                // A first page that is null or empty leaves whatever list the application already
                // held, and that list is what c finally receives.
                if(paymentMethodsAux == null){
                    if(pagePaymentMethods != null && pagePaymentMethods.size() > 0){
                        JalnonixApplication.getInstance().setPaymentMethods(pagePaymentMethods);
                    }
                }else{
                    if (pagePaymentMethods != null && pagePaymentMethods.size() > 0) {
                        // Appends in place to the list read from the application before the
                        // request, then stores that same list back.
                        paymentMethodsAux.addAll(pagePaymentMethods);
                        JalnonixApplication.getInstance().setPaymentMethods(paymentMethodsAux);
                    }
                }
                // A full page of 50 means more payment methods may follow
                if (pagePaymentMethods != null && pagePaymentMethods.size() == 50) {
                    fetchPaymentMethodsPage(c, false);
                    return;
                }
                // Paging ends when a page returns fewer than 50 items or null. c then receives the
                // whole accumulated list from the application, not only the last page.
                c.onSuccess(JalnonixApplication.getInstance().getPaymentMethods());
            }
            @Override
            public void onFailure(Throwable error, ApiError apiError) {
                c.onFailure(error, apiError);
            }
        }));

    }
    /**
     * Posts a PaymentRequest built from p's payment-method id, amount and date against the
     * invoice. On success it reloads the invoice through InvoiceApi.fetchDetail, so callback gets
     * the invoice rather than the PaymentResponse.
     */
    public static void createInvoicePayment(String paycoId, final Invoice invoice, Payment p, final Callback<Invoice> callback){
        final PaymentApi paymentApi = PaymentApiProvider.getInstance();
        String invoiceType = typeToPath(invoice.getType());
        if (invoiceType != null){
            String date = p.getDate();
            double amount = p.getAmount();
            // The id sent is the payment method's id, not the payment's own id.
            // p.getPaymentMethod() must be non-null here, because this line runs before any
            // request is made.
            long paymentId = p.getPaymentMethod().getId();
            paymentApi.createPayment(paycoId, invoiceType, invoice.getId(), new PaymentRequest(paymentId,amount,date)).enqueue(new BaseResponseCallback<>(new Callback<PaymentResponse>() {
                @Override
                public void onSuccess(PaymentResponse response) {
                    InvoiceApi.fetchDetail(invoice, callback);
                }

                @Override
                public void onFailure(Throwable error, ApiError apiError) {
                    if (callback != null) {
                        callback.onFailure(error, apiError);
                    }
                }
            }));
        }
        else{
            if(callback != null){
                Context context = JalnonixApplication.getInstance();
                String msg = "The invoice must be Issued or Received";
                if(context != null){
                    msg = context.getApplicationContext().getString(R.string.error_invoice_must_be_received_issued);
                }
                callback.onFailure(new RuntimeException(msg),null);
            }
        }

    }
    /**
     * Posts the new method without touching the paged payment-method list kept by the application.
     */
    public static void createPaymentMethod(PaymentMethod paymentMethod, Callback<PaymentMethod>c){
        PaymentApiProvider.getInstance().createPaymentMethod(paymentMethod).enqueue(new BaseResponseCallback<>(c));
    }
}
