/*
 * Provides the ProductApi proxy, created from the retry Retrofit service on the first getInstance
 * call and cached in a static field.
 */
package app.lookup;

import app.api.ProductApi;

public class ProductApiProvider {

        private static ProductApi instance;

        private static ProductApi create() {
            return RestServices.getRetryService().create(ProductApi.class);
        }

        public static ProductApi getInstance() {
            if (instance == null) {
                instance = create();
            }
            return instance;
        }
}
