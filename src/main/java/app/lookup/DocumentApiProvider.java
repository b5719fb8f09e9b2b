/*
 * Provides one DocumentApi proxy, built from the retry Retrofit service on the first getInstance
 * call and stored for reuse.
 */
package app.lookup;

import app.api.DocumentApi;

public class DocumentApiProvider {

        private static DocumentApi instance;

        private static DocumentApi create() {
            return RestServices.getRetryService().create(DocumentApi.class);
        }

        public static DocumentApi getInstance() {
            if (instance == null) {
                instance = create();
            }
            return instance;
        }
}
