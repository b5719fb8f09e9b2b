/*
 * Keeps one EstimateApi built by the retry service; getInstance fills the static field on first
 * use and returns that same object afterwards.
 */
package app.lookup;

import app.api.EstimateApi;

public class EstimateApiProvider {

        private static EstimateApi instance;

        private static EstimateApi create() {
            return RestServices.getRetryService().create(EstimateApi.class);
        }

        public static EstimateApi getInstance() {
            if (instance == null) {
                instance = create();
            }
            return instance;
        }
}
