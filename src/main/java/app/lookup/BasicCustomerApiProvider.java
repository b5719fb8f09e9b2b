/*
 * Caches a CustomerApi proxy built on the plain Retrofit service, whose client lacks
 * AuthInterceptor, unlike the one CustomerApiProvider returns.
 */
package app.lookup;

import app.api.CustomerApi;

public class BasicCustomerApiProvider {

        private static CustomerApi instance;

        private static CustomerApi create() {
            return RestServices.getService().create(CustomerApi.class);
        }

        public static CustomerApi getInstance() {
            if (instance == null) {
                instance = create();
            }
            return instance;
        }
}
