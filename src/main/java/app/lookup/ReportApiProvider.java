/*
 * Creates one ReportApi proxy from the retry Retrofit service when first needed and returns that
 * same proxy for every later request.
 */
package app.lookup;

import app.api.ReportApi;

public class ReportApiProvider {

        private static ReportApi instance;

        private static ReportApi create() {
            return RestServices.getRetryService().create(ReportApi.class);
        }

        public static ReportApi getInstance() {
            if (instance == null) {
                instance = create();
            }
            return instance;
        }

}
