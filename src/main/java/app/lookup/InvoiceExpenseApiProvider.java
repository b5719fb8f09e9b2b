/*
 * Lazily builds one InvoiceExpenseApi proxy from the retry Retrofit service and returns that
 * cached proxy on this and every later call.
 */
package app.lookup;

import app.api.InvoiceExpenseApi;

public class InvoiceExpenseApiProvider {

        private static InvoiceExpenseApi instance;

        private static InvoiceExpenseApi create() {
            return RestServices.getRetryService().create(InvoiceExpenseApi.class);
        }

        public static InvoiceExpenseApi getInstance() {
            if (instance == null) {
                instance = create();
            }
            return instance;
        }
}
