/*
 * Holds a single ClientApi proxy, made from the retry Retrofit service the first time getInstance
 * finds the field null.
 */
package app.lookup;

import app.api.ClientApi;

public class ClientApiProvider {

        private static ClientApi instance;

        private static ClientApi create() {
            return RestServices.getRetryService().create(ClientApi.class);
        }

        public static ClientApi getInstance() {
            if (instance == null) {
                instance = create();
            }
            return instance;
        }
}
