/*
 * Creates the ItemApi proxy through RestServices.getRetryService on first use and returns the
 * stored proxy after that.
 */
package app.lookup;

import app.api.ItemApi;

public class ItemApiProvider {

    private static ItemApi instance;

    private static ItemApi create() {
        return RestServices.getRetryService().create(ItemApi.class);
    }

    public static ItemApi getInstance() {
        if (instance == null) {
            instance = create();
        }
        return instance;
    }
}
