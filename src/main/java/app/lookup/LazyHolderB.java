package app.lookup;

import app.api.AuthApi;

public class LazyHolderB {

        private static AuthApi instance;

        /**
         * Built from the retry service, so calls that need the signed-in user carry its token.
         */
        private static AuthApi create() {
            return RestServices.getRetryService().create(AuthApi.class);
        }

        public static AuthApi getInstance() {
            if (instance == null) {
                instance = create();
            }
            return instance;
        }
}
