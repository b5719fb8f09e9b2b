/*
 * Holds a single StockOperationApi proxy, built from RestServices.getRetryService on first access
 * and returned unchanged on every subsequent getInstance call.
 */
package app.lookup;

import app.api.StockOperationApi;

public class StockOperationApiProvider {

        private static StockOperationApi instance;

        private static StockOperationApi create() {
            return RestServices.getRetryService().create(StockOperationApi.class);
        }

        public static StockOperationApi getInstance() {
            if (instance == null) {
                instance = create();
            }
            return instance;
        }
}
