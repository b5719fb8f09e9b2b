/*
 * Caches a VersionApi proxy built on the plain Retrofit service, so its requests go through the
 * client without AuthInterceptor.
 */
package app.lookup;

import app.api.VersionApi;

public class VersionApiProvider {

        private static VersionApi instance;

        private static VersionApi create() {
            return RestServices.getService().create(VersionApi.class);
        }

        public static VersionApi getInstance() {
            if (instance == null) {
                instance = create();
            }
            return instance;
        }
}
