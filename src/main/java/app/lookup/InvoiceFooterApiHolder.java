/*
 * Holds a single InvoiceFooterApi made from the retry service; getInstance builds it while the
 * field is null and then keeps returning that instance.
 */
package app.lookup;

import app.api.InvoiceFooterApi;

public class InvoiceFooterApiHolder {

        private static InvoiceFooterApi instance;

        private static InvoiceFooterApi create() {
            return RestServices.getRetryService().create(InvoiceFooterApi.class);
        }

        public static InvoiceFooterApi getInstance() {
            if (instance == null) {
                instance = create();
            }
            return instance;
        }
}
