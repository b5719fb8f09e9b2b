/*
 * Saves and lists invoice footers through InvoiceFooterApiHolder, passing each result to the
 * caller's callback through a BaseResponseCallback.
 */
package app.api2;

import app.lookup.InvoiceFooterApiHolder;
import com.jalnonix.core.api.models.invoices.footer.InvoiceFooter;
import net.ixleza.BaseResponseCallback;

import java.util.List;

/**
 * Footers de factura.
 */
public class InvoiceFooterApi extends BaseApi {

    /**
     * Sends the footer as the request body; the saved footer comes back through the callback.
     */
    public static void saveFooter(InvoiceFooter requestModel, ApiCallbacks.Callback<InvoiceFooter> callback) {
        InvoiceFooterApiHolder.getInstance().save(requestModel).enqueue(new BaseResponseCallback<>(callback));
    }

    /**
     * Lists the footers with no arguments.
     */
    public static void listFooters(ApiCallbacks.Callback<List<InvoiceFooter>> callback) {
        InvoiceFooterApiHolder.getInstance().list().enqueue(new BaseResponseCallback<>(callback));
    }
}
