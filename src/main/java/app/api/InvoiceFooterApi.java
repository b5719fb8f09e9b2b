/*
 * Retrofit service that saves a footer text and lists the saved ones, both on one configuration
 * path.
 */
package app.api;

import com.jalnonix.core.api.models.BaseResponse;
import com.jalnonix.core.api.models.invoices.footer.InvoiceFooter;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Texts that can be put at the foot of documents.
 */
public interface InvoiceFooterApi {

    /**
     * Sends the footer as the POST body, and the saved InvoiceFooter comes back.
     */
    @POST("configuration/invoiceFooters")
    Call<BaseResponse<InvoiceFooter>> save(@Body InvoiceFooter footer);

    @GET("configuration/invoiceFooters")
    Call<BaseResponse<List<InvoiceFooter>>> list();
}
