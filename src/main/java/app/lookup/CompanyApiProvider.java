/*
 * Keeps a single CompanyApi made by the retry service; the first getInstance call creates it and
 * every later call reuses that object.
 */
package app.lookup;

import app.api.CompanyApi;

public class CompanyApiProvider {

        private static CompanyApi instance;

        private static CompanyApi create() {
            return RestServices.getRetryService().create(CompanyApi.class);
        }

        public static CompanyApi getInstance() {
            if (instance == null) {
                instance = create();
            }
            return instance;
        }
}
