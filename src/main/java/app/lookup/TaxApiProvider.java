/*
 * Returns the TaxApi proxy, making it from the retry Retrofit service only on the first call while
 * the static field is empty.
 */
package app.lookup;

import app.api.TaxApi;

public class TaxApiProvider {

        private static TaxApi instance;

        private static TaxApi create() {
            return RestServices.getRetryService().create(TaxApi.class);
        }

        public static TaxApi getInstance() {
            if (instance == null) {
                instance = create();
            }
            return instance;
        }
}
