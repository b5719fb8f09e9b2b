/*
 * Supplies one shared TreasuryAccountApi: getInstance builds it from the retry service on the
 * first call, when the field is null, then returns that instance.
 */
package app.lookup;

import app.api.TreasuryAccountApi;

public class TreasuryAccountApiHolder {

        private static TreasuryAccountApi instance;

        private static TreasuryAccountApi create() {
            return RestServices.getRetryService().create(TreasuryAccountApi.class);
        }

        public static TreasuryAccountApi getInstance() {
            if (instance == null) {
                instance = create();
            }
            return instance;
        }
}
