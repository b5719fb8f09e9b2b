/*
 * Returns one ContactApi proxy, created on first request from the retry Retrofit service and kept
 * in a static field thereafter.
 */
package app.lookup;

import app.api.ContactApi;

public class ContactApiProvider {

        private static ContactApi instance;

        private static ContactApi create() {
            return RestServices.getRetryService().create(ContactApi.class);
        }

        public static ContactApi getInstance() {
            if (instance == null) {
                instance = create();
            }
            return instance;
        }
}
