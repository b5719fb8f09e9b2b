/*
 * Returns a cached NumberingFormatApi proxy; getInstance calls create, which asks the retry
 * Retrofit service for the proxy, only when the field is null.
 */
package app.lookup;

import app.api.NumberingFormatApi;

public class NumberingFormatApiProvider {

        private static NumberingFormatApi instance;

        public static NumberingFormatApi getInstance() {
            if (instance == null) {
                instance = create();
            }
            return instance;
        }

        private static NumberingFormatApi create() {
            return RestServices.getRetryService().create(NumberingFormatApi.class);
        }
}
