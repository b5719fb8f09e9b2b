/*
 * Lazily obtains a PaymentApi proxy from RestServices.getRetryService and hands out the same
 * stored proxy on later calls.
 */
package app.lookup;

import app.api.PaymentApi;

public class PaymentApiProvider {

    private static PaymentApi instance;

    private static PaymentApi create() {
        return RestServices.getRetryService().create(PaymentApi.class);
    }

    public static PaymentApi getInstance() {
        if (instance == null) {
            instance = create();
        }
        return instance;
    }
}
