/*
 * Builds the OcrApi proxy on the retry Retrofit service the first time it is requested and returns
 * that one proxy thereafter.
 */
package app.lookup;

import app.api.OcrApi;

public class OcrApiProvider {

        private static OcrApi instance;

        private static OcrApi create() {
            return RestServices.getRetryService().create(OcrApi.class);
        }

        public static OcrApi getInstance() {
            if (instance == null) {
                instance = create();
            }
            return instance;
        }
}
