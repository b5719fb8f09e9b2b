/*
 * Hands out one UserApi created from the retry service; getInstance builds it on first use and
 * returns the same object thereafter.
 */
package app.lookup;

import app.api.UserApi;

public class LazyHolderA0 {

        private static UserApi instance;

        private static UserApi create() {
            return RestServices.getRetryService().create(UserApi.class);
        }

        public static UserApi getInstance() {
            if (instance == null) {
                instance = create();
            }
            return instance;
        }
}
