/*
 * Holds one UnitTypeApi made by the retry service; the first getInstance call creates it and later
 * calls return the stored object.
 */
package app.lookup;

import app.api.UnitTypeApi;

public class UnitTypeApiHolder {

        private static UnitTypeApi instance;

        private static UnitTypeApi create() {
            return RestServices.getRetryService().create(UnitTypeApi.class);
        }

        public static UnitTypeApi getInstance() {
            if (instance == null) {
                instance = create();
            }
            return instance;
        }
}
