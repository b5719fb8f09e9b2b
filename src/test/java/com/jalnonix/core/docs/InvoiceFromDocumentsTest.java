/*
 * Turns an estimate into an invoice, or two delivery notes chosen in the list's multiple-selection
 * mode, and saves it. The tests then check the stored invoice's lines, totals and links, and that
 * the source documents became Facturado. A Before hook resets ButterKnife's static click flag and
 * BaseFragment.loading, both of which live across tests. saveInvoice waits for the form to be
 * ready before tapping save. The last test seeds one note with a retention and one with no
 * retention or customer, and expects the retention warning.
 */
package com.jalnonix.core.docs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jalnonix.core.ui.activities.EditInvoiceActivity;
import com.jalnonix.core.ui.activities.MainActivity;
import com.jalnonix.core.ui.activities.ViewEstimateActivity;
import com.telnenix.jalnonix.alpha.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

import java.util.List;

/** Invoices made from an estimate or from delivery notes, saved and linked back. */
public class InvoiceFromDocumentsTest extends DocsTest {

    /** ButterKnife re-enables taps from a posted task; one left by the previous test never runs. */
    @org.junit.Before
    public void enableTaps() throws ReflectiveOperationException {
        // The flag is static and private, so reflection sets it back to true. Clearing loading as
        // well keeps an earlier test's state from blocking the first tap or the loading wait in
        // saveInvoice.
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        com.jalnonix.core.ui.fragments.BaseFragment.loading = false;
    }

    /** A document as the server stores it: issued by the company itself. */
    private static ObjectNode issued(ObjectNode doc) {
        // The issuer is the demo company itself, under the id COMPANY.
        doc.putObject("issuer").put("id", COMPANY).put("organization", "Demo Consulting SL").put("nif", "B12345678");
        return doc;
    }

    /** Signs in, selects the two listed delivery notes and taps invoice them; returns the main screen. */
    private MainActivity invoiceBothDeliveryNotes() {
        MainActivity main = signIn();
        Fragment list = open(main, R.id.albaranes, "FRAGMENT_DELIVERY_NOTES");
        RecyclerView rows = rows(list, 2);
        // The menu item puts the list into multiple selection, so the two taps that follow select
        // both rows, and the extended button then invoices the selection.
        list.onOptionsItemSelected(new RoboMenuItem(R.id.multiple_selection_action));
        click(rows.getChildAt(0));
        click(rows.getChildAt(1));
        click(list.getView().findViewById(R.id.extended_fab));
        return main;
    }

    private static ObjectNode saveInvoice(EditInvoiceActivity invoice) {
        // The form is ready once the series' next number has come.
        waitFor(() -> ((android.widget.EditText) invoice.findViewById(R.id.et_invoice_number)).getText().length() > 0);
        // The test also waits until the shared loading flag is off before tapping save.
        waitFor(() -> !com.jalnonix.core.ui.fragments.BaseFragment.loading);
        click(invoice.findViewById(R.id.btn_save));
        // It waits first for the store to hold an invoice, then for the editor to finish. The
        // invoice taken is the first one stored.
        waitFor(() -> !server.store().all(COMPANY, "invoices").isEmpty());
        waitFor(invoice::isFinishing);
        return server.store().all(COMPANY, "invoices").get(0);
    }

    @Test
    public void invoiceAnEstimate() {
        ObjectNode estimate = issued(doc("estimates", "P2026-0001", customer("Acme SL"), "Aceptado", 100));
        MainActivity main = signIn();
        ViewEstimateActivity view = openRow(main, open(main, R.id.presupuestos, "FRAGMENT_ESTIMATES"), 1, 0, ViewEstimateActivity.class);
        action(view, R.id.estimate_to_invoice_button);
        EditInvoiceActivity invoice = Robolectric.buildActivity(EditInvoiceActivity.class, waitForStart(view)).setup().get();
        waitFor(() -> texts(invoice.getWindow().getDecorView()).contains("Servicio P2026-0001"));

        ObjectNode inv = saveInvoice(invoice);
        assertEquals("Acme SL", inv.get("target").get("organization").asText());
        assertEquals("Servicio P2026-0001", inv.get("lines").get(0).get("concept").asText());
        // The invoice links back to the estimate through relatedEstimatesId, and the estimate is
        // marked Facturado.
        assertEquals(estimate.get("id").asLong(), inv.get("relatedEstimatesId").asLong());
        assertEquals("Facturado", estimate.get("status").asText());
        // The editor's result intent carries the saved invoice, with the same number the store
        // holds.
        assertEquals(inv.get("number").asText(), EditInvoiceActivity.getInvoiceFromIntent(
                org.robolectric.Shadows.shadowOf(invoice).getResultIntent()).getNumber());
    }

    @Test
    public void invoiceDeliveryNotes() {
        ObjectNode acme = customer("Acme SL");
        ObjectNode first = issued(doc("deliveryNotes", "A2026-0001", acme, "Creado", 100));
        ObjectNode second = issued(doc("deliveryNotes", "A2026-0002", acme, "Creado", 50));
        MainActivity main = invoiceBothDeliveryNotes();
        Intent toInvoice = waitForStart(main);
        EditInvoiceActivity invoice = Robolectric.buildActivity(EditInvoiceActivity.class, toInvoice).setup().get();
        waitFor(() -> texts(invoice.getWindow().getDecorView()).containsAll(List.of("Servicio A2026-0001", "Servicio A2026-0002")));

        ObjectNode inv = saveInvoice(invoice);
        assertEquals(2, inv.get("lines").size());
        // The notes' taxable amounts of 100 and 50 add up to the 150 checked here, and both note
        // ids are linked.
        assertEquals(150, inv.get("totalTaxableAmount").asDouble(), 0.001);
        assertEquals(2, inv.get("relatedDeliveryNotesId").size());
        assertEquals("Facturado", first.get("status").asText());
        assertEquals("Facturado", second.get("status").asText());
    }

    @Test
    public void invoiceDeliveryNotesWithoutRetentionOrCustomer() {
        ObjectNode acme = customer("Acme SL");
        // The first note has a retention of 15. The second has no retentionPercentage, no target
        // and an empty entityString.
        issued(doc("deliveryNotes", "A" + YEAR + "-0001", acme, "Creado", 100)).put("retentionPercentage", 15);
        ObjectNode bare = issued(doc("deliveryNotes", "A" + YEAR + "-0002", acme, "Creado", 50));
        bare.remove("retentionPercentage");
        bare.remove("target");
        bare.put("entityString", "");
        MainActivity main = invoiceBothDeliveryNotes();
        EditInvoiceActivity invoice = Robolectric.buildActivity(EditInvoiceActivity.class, waitForStart(main)).setup().get();

        waitFor(() -> texts(invoice.getWindow().getDecorView()).containsAll(List.of("Servicio A" + YEAR + "-0001", "Servicio A" + YEAR + "-0002")));
        waitForCalls();
        String warning = invoice.getString(R.string.La_retencion_de_los_albaranes);
        // Every shown dialog that is still showing is searched for the retention warning, not only
        // the latest one.
        assertTrue(org.robolectric.shadows.ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> d.isShowing() && texts(d.getWindow().getDecorView()).contains(warning)));
    }
}
