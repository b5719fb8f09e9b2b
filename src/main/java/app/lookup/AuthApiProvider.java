package app.lookup;

import app.api.AuthApi;

public class AuthApiProvider {

        private static AuthApi instance;

        /**
         * Built from the retry service; the company change sends the stored refresh token.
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
