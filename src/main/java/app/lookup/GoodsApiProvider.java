/*
 * Returns a shared GoodsApi proxy, creating it from the retry Retrofit service only while the
 * static field is still null.
 */
package app.lookup;

import app.api.GoodsApi;

public class GoodsApiProvider {

        private static GoodsApi instance;

        private static GoodsApi create() {
            return RestServices.getRetryService().create(GoodsApi.class);
        }

        public static GoodsApi getInstance() {
            if (instance == null) {
                instance = create();
            }
            return instance;
        }
}
