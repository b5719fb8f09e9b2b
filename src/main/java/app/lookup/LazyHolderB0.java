/*
 * Keeps a single VirtualDiskApi from the retry service; getInstance creates it only while the
 * static field is null and afterwards returns that one object.
 */
package app.lookup;

import app.api.VirtualDiskApi;

public class LazyHolderB0 {

        private static VirtualDiskApi instance;

        private static VirtualDiskApi create() {
            return RestServices.getRetryService().create(VirtualDiskApi.class);
        }

        public static VirtualDiskApi getInstance() {
            if (instance == null) {
                instance = create();
            }
            return instance;
        }
}
