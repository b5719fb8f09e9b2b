/*
 * Creates the AccountApi proxy from the shared retry Retrofit service on the first getInstance
 * call and hands back that same proxy afterward.
 */
package app.lookup;

import app.api.AccountApi;

public class AccountApiProvider {

        private static AccountApi instance;

        private static AccountApi create() {
            return RestServices.getRetryService().create(AccountApi.class);
        }

        public static AccountApi getInstance() {
            if (instance == null) {
                instance = create();
            }
            return instance;
        }
}
