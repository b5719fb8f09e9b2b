/*
 * Lazily builds one BankApi proxy through RestServices.getRetryService and returns the cached
 * proxy on every later call.
 */
package app.lookup;

import app.api.BankApi;

public class BankApiProvider {

    private static BankApi instance;

    private static BankApi create() {
        return RestServices.getRetryService().create(BankApi.class);
    }

    public static BankApi getInstance() {
        if (instance == null) {
            instance = create();
        }
        return instance;
    }
}
