/*
 * Holds one DeliveryNoteApi from the retry service, created lazily by getInstance on its first
 * call and handed back on each call after that.
 */
package app.lookup;

import app.api.DeliveryNoteApi;

public class DeliveryNoteApiProvider {

        private static DeliveryNoteApi instance;

        private static DeliveryNoteApi create() {
            return RestServices.getRetryService().create(DeliveryNoteApi.class);
        }

        public static DeliveryNoteApi getInstance() {
            if (instance == null) {
                instance = create();
            }
            return instance;
        }
}
