/*
 * Lazily creates a CustomerApi proxy on the retry Retrofit service, so its requests pass through
 * AuthInterceptor, and caches it statically.
 */
package app.lookup;

import app.api.CustomerApi;

public class CustomerApiProvider {

        private static CustomerApi instance;

        private static CustomerApi create() {
            return RestServices.getRetryService().create(CustomerApi.class);
        }

        public static CustomerApi getInstance() {
            if (instance == null) {
                instance = create();
            }
            return instance;
        }
}
