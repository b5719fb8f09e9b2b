package app.lookup;

import app.api.AuthApi;

public class LazyHolderM {

        private static AuthApi instance;

        /**
         * Uses the plain service, whose client has no AuthInterceptor: these calls run before there is a session.
         */
        private static AuthApi create() {
            return RestServices.getService().create(AuthApi.class);
        }

        public static AuthApi getInstance() {
            if (instance == null) {
                instance = create();
            }
            return instance;
        }
}
