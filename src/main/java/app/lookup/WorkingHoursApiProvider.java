/*
 * Keeps a single WorkingHoursApi from the retry service; getInstance builds it on its first call
 * and hands back that same object afterwards.
 */
package app.lookup;

import app.api.WorkingHoursApi;

public class WorkingHoursApiProvider {

        private static WorkingHoursApi instance;

        private static WorkingHoursApi create() {
            return RestServices.getRetryService().create(WorkingHoursApi.class);
        }

        public static WorkingHoursApi getInstance() {
            if (instance == null) {
                instance = create();
            }
            return instance;
        }
}
