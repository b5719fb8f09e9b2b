/*
 * Builds the CountryApi proxy from RestServices.getRetryService when first asked and reuses that
 * proxy for all later getInstance calls.
 */
package app.lookup;

import app.api.CountryApi;

public class CountryApiProvider {

        private static CountryApi instance;

        private static CountryApi create() {
            return RestServices.getRetryService().create(CountryApi.class);
        }

        public static CountryApi getInstance() {
            if (instance == null) {
                instance = create();
            }
            return instance;
        }
}
