/*
 * Keeps a single JournalApi proxy, built from the retry Retrofit service when getInstance first
 * finds none stored.
 */
package app.lookup;

import app.api.JournalApi;

public class JournalApiProvider {

        private static JournalApi instance;

        private static JournalApi create() {
            return RestServices.getRetryService().create(JournalApi.class);
        }

        public static JournalApi getInstance() {
            if (instance == null) {
                instance = create();
            }
            return instance;
        }
}
