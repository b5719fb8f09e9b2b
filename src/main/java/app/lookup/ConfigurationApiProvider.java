/*
 * Supplies one ConfigurationApi built from the retry service; getInstance creates it only while
 * the static field is still null, then reuses it.
 */
package app.lookup;

import app.api.ConfigurationApi;

public class ConfigurationApiProvider {

        private static ConfigurationApi instance;

        private static ConfigurationApi create() {
            return RestServices.getRetryService().create(ConfigurationApi.class);
        }

        public static ConfigurationApi getInstance() {
            if (instance == null) {
                instance = create();
            }
            return instance;
        }
}
