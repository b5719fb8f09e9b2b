/*
 * Shared helpers for the invoice tests: createInvoice and call put data on the local server over
 * HTTP, and the rest walk MainActivity's UI. The usual path is signInAndOpen, which waits for the
 * sliding menu, clicks the invoicing entry and returns a pager page through page; openDetail,
 * shown, speedDial and clickPositive then act on the screens it opens. Helpers that return a
 * fragment wait until it has a view.
 */
package com.jalnonix.core.invoices;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jalnonix.core.AppTest;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import androidx.appcompat.app.AlertDialog;

import org.robolectric.shadows.ShadowDialog;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.jalnonix.core.ui.activities.MainActivity;
import com.jalnonix.core.ui.fragments.contabilidad.ContabilidadViewFacturaFragment;
import com.jalnonix.core.ui.fragments.contabilidad.InvoiceListFragment;
import com.jalnonix.core.ui.fragments.contabilidad.InvoicingFragment;
import com.leinardi.android.speeddial.FabWithLabelView;
import com.leinardi.android.speeddial.SpeedDialView;
import com.telnenix.jalnonix.alpha.R;

import pagers.InvoicePagerAdapter;
import app.support.QuarterUtils;
import localserver.LocalServer;
import localserver.Store;

/** Invoices made on the server through its own routes, as another device of the user would. */
public abstract class InvoicesTestBase extends AppTest {

    /**
     * Read once when the class loads; it forms the invoices route, so created invoices belong to
     * the current quarter.
     */
    protected static final String PERIOD = QuarterUtils.getCurrentQuarterLabel();

    /** POSTs an issued/received/amortized invoice of the current quarter, one line of base x 21% VAT. */
    protected static JsonNode createInvoice(String kind, String entityName, String nif, double base) {
        ObjectNode body = LocalServer.JSON.createObjectNode();
        // Issued invoices name the customer as targetEntity; the other kinds name the issuer as
        // issuerEntity and get their own number, e.g. "P-Proveedor Uno".
        body.putObject(kind.equals("issued") ? "targetEntity" : "issuerEntity").put("organization", entityName).put("nif", nif);
        if (!kind.equals("issued")) body.put("number", "P-" + entityName);
        body.putArray("lines").addObject().put("concept", "Servicio").put("quantity", 1).put("unitAmount", base).put("vatPercentage", 21);
        // Only the answer's data member is returned, so callers read id from it.
        return call("POST", "accounting/" + PERIOD + "/invoices/" + kind, body).get("data");
    }

    /** Drawer "Facturación" → the issued tab lists the period's invoices. */
    protected static InvoiceListFragment openList(MainActivity main, int tab) {
        Fragment menu = main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_SLIDING_MENU");
        menu.getView().findViewById(R.id.facturacion).performClick();
        // page selects whichever tab is given, so any of the three tabs can be opened here.
        return page(main, tab);
    }

    /** The list page of the invoicing screen shown in the main activity. */
    protected static InvoiceListFragment page(MainActivity main, int tab) {
        // The invoicing fragment and its view must exist before the pager inside it can be
        // reached.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_ACCOUNTING") != null
                && main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_ACCOUNTING").getView() != null);
        InvoicingFragment invoicing = (InvoicingFragment) main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_ACCOUNTING");
        ViewPager pager = invoicing.getView().findViewById(R.id.viewpager);
        pager.setCurrentItem(tab);
        final InvoiceListFragment[] list = new InvoiceListFragment[1];
        // The page is looked up again on each poll, since it may not exist right after
        // setCurrentItem.
        waitFor(() -> (list[0] = (InvoiceListFragment) ((InvoicePagerAdapter) pager.getAdapter()).getPageFragment(pager, tab)) != null
                && list[0].getView() != null);
        return list[0];
    }

    /** Signs in and opens the list of the tab (0 issued, 1 received, 2 investment goods). */
    protected static InvoiceListFragment signInAndOpen(MainActivity main, int tab) {
        // It waits only for the sliding menu fragment and signs nobody in itself.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_SLIDING_MENU") != null);
        return openList(main, tab);
    }

    /** The fragment of the type once it is shown and resumed. */
    protected static <F extends Fragment> F shown(MainActivity main, Class<F> type) {
        final Fragment[] found = new Fragment[1];
        waitFor(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                // If several fragments match, the last in the manager's list is returned, since
                // the loop keeps overwriting found[0].
                if (type.isInstance(f) && f.getView() != null && f.isResumed()) found[0] = f;
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    /** Taps the first row of the list and returns the detail view it opens. */
    protected static ContabilidadViewFacturaFragment openDetail(MainActivity main, InvoiceListFragment list) {
        waitFor(() -> list.recyclerView.getChildCount() > 0);
        // Always taps child 0, the first laid-out row.
        list.recyclerView.getChildAt(0).performClick();
        final ContabilidadViewFacturaFragment[] detail = new ContabilidadViewFacturaFragment[1];
        waitFor(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                // Unlike shown, this needs only a view, not a resumed fragment.
                if (f instanceof ContabilidadViewFacturaFragment && f.getView() != null) detail[0] = (ContabilidadViewFacturaFragment) f;
            }
            return detail[0] != null;
        });
        return detail[0];
    }

    /** Taps the speed-dial action of the screen. */
    protected static void speedDial(View root, int actionId) {
        SpeedDialView dial = find(root, SpeedDialView.class);
        // The dial is opened first; only FabWithLabelView children carry action items.
        dial.open();
        for (int i = 0; i < dial.getChildCount(); i++) {
            if (dial.getChildAt(i) instanceof FabWithLabelView
                    && ((FabWithLabelView) dial.getChildAt(i)).getSpeedDialActionItem().getId() == actionId) {
                ((FabWithLabelView) dial.getChildAt(i)).getFab().performClick();
                return;
            }
        }
        throw new AssertionError("no speed-dial action " + actionId);
    }

    /**
     * Depth-first search from root, itself included, returning the first view of the type, or null
     * if there is none.
     */
    protected static <V extends View> V find(View root, Class<V> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V v = find(((ViewGroup) root).getChildAt(i), type);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Waits for the app's confirmation dialog and accepts it. */
    protected static void clickPositive() {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    protected static JsonNode call(String method, String path, JsonNode body) {
        try {
            // Each call opens a new session for the demo user and company and sends its access
            // token as a bearer header.
            Store.Session s = server.store().openSession(Store.DEMO_USER_ID, Store.DEMO_COMPANY_ID);
            HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
            c.setRequestMethod(method);
            c.setRequestProperty("Authorization", "Bearer " + s.accessToken);
            // With a null body no Content-Type is set and no output stream is opened.
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            // Codes of 400 and up are read from the error stream, so a failing route still returns
            // its JSON body instead of getInputStream throwing.
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                return LocalServer.JSON.readTree(in);
            }
        } catch (IOException e) {
            // Any I/O failure fails the test as an AssertionError.
            throw new AssertionError(e);
        }
    }
}
