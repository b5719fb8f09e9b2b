/*
 * Supplies one MailTemplateApi proxy, created from the retry Retrofit service at first request and
 * reused on every call after.
 */
package app.lookup;

import app.api.MailTemplateApi;

public class MailTemplateApiProvider {

        private static MailTemplateApi instance;

        private static MailTemplateApi create() {
            return RestServices.getRetryService().create(MailTemplateApi.class);
        }

        public static MailTemplateApi getInstance() {
            if (instance == null) {
                instance = create();
            }
            return instance;
        }
}
