/*
 * Gives callers one shared ChatApi: getInstance builds it from the retry service while the field
 * is null, then returns it unchanged.
 */
package app.lookup;

import app.api.ChatApi;

public class ChatApiProvider {

        private static ChatApi instance;

        private static ChatApi create() {
            return RestServices.getRetryService().create(ChatApi.class);
        }

        public static ChatApi getInstance() {
            if (instance == null) {
                instance = create();
            }
            return instance;
        }
}
