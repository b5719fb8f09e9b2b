/*
 * Caches the EmployeeApi proxy that RestServices.getRetryService creates the first time
 * getInstance runs, returning it on each call.
 */
package app.lookup;

import app.api.EmployeeApi;

public class EmployeeApiProvider {

        private static EmployeeApi instance;

        private static EmployeeApi create() {
            return RestServices.getRetryService().create(EmployeeApi.class);
        }

        public static EmployeeApi getInstance() {
            if (instance == null) {
                instance = create();
            }
            return instance;
        }
}
