package com.jalnonix.core.invoiceedit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.robolectric.Robolectric;

import localserver.LocalServer;
import localserver.Store;

/** Helpers of the line, footer and rule tests of the invoice editor. */
public abstract class LinesTestBase extends InvoiceEditTestBase {

    /** A product stored on the server, without stock control. */
    protected static ObjectNode product(String name, String code, double price, double vat) {
        long id = server.store().nextId();
        ObjectNode p = LocalServer.JSON.createObjectNode().put("id", id).put("companyId", Store.DEMO_COMPANY_ID)
                .put("name", name).put("internalCode", code).put("price", price).put("vat", vat).put("re", 0.0)
                .put("discountPercentage", 0.0).put("active", true).put("isStockControlEnabled", false)
                .put("allowProductSellWhenNoStock", false).put("currentStock", 0.0);
        server.store().coll(Store.DEMO_COMPANY_ID, "products").put(id, p);
        return p;
    }

    /** Starts the activity that from started for a result, as the system does; returns it with its intent. */
    protected static <T extends Activity> T startedBy(Activity from, Class<T> type, Intent[] intent) {
        waitFor(() -> shadowOf(from).peekNextStartedActivityForResult() != null);
        intent[0] = shadowOf(from).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(type, intent[0]).setup().get();
    }
}
