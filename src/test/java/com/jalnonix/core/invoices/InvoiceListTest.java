/*
 * Drives the invoice list and its detail screen against the local server: listing the period's
 * issued invoices, leaving a detail while the store is held, and deleting an invoice from the
 * detail's toolbar. Each test makes its invoices through the server's routes before the UI opens
 * tab 0.
 */
package com.jalnonix.core.invoices;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalnonix.core.ui.activities.MainActivity;
import com.jalnonix.core.ui.fragments.contabilidad.InvoiceListFragment;
import com.telnenix.jalnonix.alpha.R;

import org.junit.Test;

import localserver.LocalServer;
import localserver.Store;
import com.jalnonix.core.ui.fragments.contabilidad.ContabilidadViewFacturaFragment;

public class InvoiceListTest extends InvoicesTestBase {

    @Test
    public void browseIssuedInvoicesOfThePeriod() {
        createInvoice("issued", "Acme SL", "B11111111", 100);
        createInvoice("issued", "Beta SA", "A22222222", 50);
        MainActivity main = signIn();
        InvoiceListFragment list = signInAndOpen(main, 0);
        waitFor(() -> texts(list.getView()).toString().contains("Acme SL"));
        assertTrue(texts(list.getView()).toString().contains("Beta SA"));
    }

    @Test
    public void leavingAnInvoiceBeforeItsFilesComeKeepsTheAppRunning() {
        long id = createInvoice("issued", "Acme SL", "B11111111", 100).get("id").asLong();
        long file = server.store().nextId();
        // A file record in the company's files collection, pointing at the invoice through
        // dependencyType and dependencyId.
        server.store().coll(Store.DEMO_COMPANY_ID, "files").put(file, LocalServer.JSON.createObjectNode().put("id", file)
                .put("type", "File").put("displayFullFilename", "firmada.pdf").put("date", Store.now())
                .put("dependencyType", "Invoice").put("dependencyId", id));
        MainActivity main = signIn();
        InvoiceListFragment list = signInAndOpen(main, 0);
        // A slow server: the invoice's files have not come when the user goes back.
        synchronized (server.store()) {
            openDetail(main, list);
            main.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Once the lock is released, the late calls finish after the detail is gone; the list page
        // must still be the resumed one.
        waitForCalls();
        assertTrue(page(main, 0).isResumed());
    }

    @Test
    public void viewAnInvoiceAndDeleteIt() {
        long id = createInvoice("issued", "Acme SL", "B11111111", 100).get("id").asLong();
        MainActivity main = signIn();
        InvoiceListFragment list = signInAndOpen(main, 0);
        ContabilidadViewFacturaFragment detail = openDetail(main, list);
        // €121.00 is the 100 base plus 21% VAT that createInvoice puts on its single line.
        waitFor(() -> texts(detail.getView()).toString().contains("€121.00"));
        main.getToolbar().getMenu().performIdentifierAction(R.id.delete_action, 0);
        clickPositive();
        // Deletion is checked twice: the record leaves the store, then the list page comes back
        // resumed without the row.
        waitFor(() -> server.store().find(Store.DEMO_COMPANY_ID, "invoices", id) == null);
        waitFor(() -> page(main, 0).isResumed() && !texts(page(main, 0).getView()).toString().contains("Acme SL"));
    }
}
