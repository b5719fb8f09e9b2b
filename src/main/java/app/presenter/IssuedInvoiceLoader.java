/*
 * Pages issued invoices for a ListPresenter, passing the filter string from the constructor or
 * setPeriod to InvoiceApi.listIssued.
 */
package app.presenter;

import com.jalnonix.core.api.models.invoices.Invoice;

import java.util.List;

import app.api2.ApiCallbacks;
import app.api2.InvoiceApi;

public class IssuedInvoiceLoader extends ListPresenter<Invoice> {
    private String filter;
    private Invoice.TYPES type;

    public IssuedInvoiceLoader(Invoice.TYPES type, String filter) {
        this.type = type;
        this.filter = filter;
    }

    @Override
    protected void requestSearch(String query, ApiCallbacks.Callback<List<Invoice>> callback) {

    }

    public void setPeriod(String filter) {
        this.filter = filter;
    }

    @Override
    protected void requestPage(long offset, long limit, ApiCallbacks.Callback<List<Invoice>> callback) {

        // Only the Issued type sends a request; for any other type no call is made and the
        // callback is not invoked.
        if (type == Invoice.TYPES.Issued) {
            InvoiceApi.listIssued(filter, offset, limit, callback);
        }
    }
}
