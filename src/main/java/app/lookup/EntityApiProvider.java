/*
 * Returns a shared EntityApi: getInstance creates it from the retry service when the field is null
 * and reuses it afterwards.
 */
package app.lookup;

import app.api.EntityApi;

public class EntityApiProvider {

        private static EntityApi instance;

        private static EntityApi create() {
            return RestServices.getRetryService().create(EntityApi.class);
        }

        public static EntityApi getInstance() {
            if (instance == null) {
                instance = create();
            }
            return instance;
        }
}
