/*
 * Drives the invoice editor end to end against the local server. Each test seeds entities or
 * company settings in the store, then opens the editor for a kind of invoice: 0 for issued and 1
 * for received in these tests. It fills the invoice through the UI and checks the stored JSON that
 * save returns. The expected totals add 21% to the line base.
 */
package com.jalnonix.core.invoiceedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jalnonix.core.ui.fragments.contabilidad.ContabilidadViewFacturaFragment;
import com.jalnonix.core.ui.fragments.contabilidad.EditInvoiceFragment;
import com.telnenix.jalnonix.alpha.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import localserver.Store;

public class CreateInvoiceTest extends InvoiceEditTestBase {

    @Test
    public void createIssuedInvoice() {
        entity("Customer", "Cliente Uno", "B11111111");
        EditInvoiceFragment editor = openEditor(0);
        pickEntity(editor);
        addLine(editor, "Consultoría", "100", "2");
        // Two units at 100 give a base of 200 plus 42 of tax, hence €242.00 shown before saving.
        assertTrue(texts(editor.getView()).contains("€242.00"));

        ObjectNode inv = save(editor);
        // An issued invoice takes its number from the series, so the first of the year is
        // F<year>-0001, and the customer is stored as the target.
        assertEquals("F" + YEAR + "-0001", inv.get("number").asText());
        assertEquals("Cliente Uno", inv.get("target").get("organization").asText());
        assertEquals(242.0, inv.get("totalAmount").asDouble(), 0.001);
        assertEquals("Consultoría", inv.get("lines").get(0).get("concept").asText());
        waitFor(() -> content() instanceof ContabilidadViewFacturaFragment);
        assertTrue(texts(content().getView()).contains("F" + YEAR + "-0001"));
    }

    @Test
    public void createReceivedInvoice() {
        entity("Provider", "Proveedor Uno", "B22222222");
        EditInvoiceFragment editor = openEditor(1);
        pickEntity(editor);
        ((EditText) editor.getView().findViewById(R.id.et_invoice_number)).setText("P-77");
        addLine(editor, "Material", "50", "1");
        ObjectNode inv = save(editor);
        assertEquals("Received", inv.get("type").asText());
        assertEquals("P-77", inv.get("number").asText());
        assertEquals("Proveedor Uno", inv.get("issuer").get("organization").asText());
        // One unit at 50 plus 21% gives 60.50, and the provider is stored as issuer rather than
        // target.
        assertEquals(60.5, inv.get("totalAmount").asDouble(), 0.001);
    }

    /**
     * Adds an 18% retention in the Antiguo category to the demo company before the editor loads,
     * so the picker must group it under the old-values heading while showing no Ceuta and Melilla
     * heading.
     */
    @Test
    public void retentionPickerListsOldTypesWithoutAnEmptyCeutaSection() {
        ((ArrayNode) server.store().companies.get(Store.DEMO_COMPANY_ID).at("/extraInformation/retentionTypes")).addObject()
                .put("id", 24).put("name", "IRPF antiguo").put("percent", 18).put("order", 4).put("isDefault", false)
                .put("retentionCategory", "Antiguo");
        EditInvoiceFragment editor = openEditor(0);
        waitForLoaded();
        tap(editor.getView().findViewById(R.id.et_retencion));
        // A dialog without a list view, such as a loading one, does not satisfy the wait, so only
        // the picker's list is read.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && ((AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null);
        ListView rows = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        List<String> shown = new ArrayList<>();
        // Each adapter row is built with getView and no recycled view, so its texts can be read
        // without laying the list out.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) shown.addAll(texts(rows.getAdapter().getView(i, null, rows)));

        assertFalse(shown.toString(), shown.contains(editor.getString(R.string.Valores_CeutaYMelilla)));
        assertTrue(shown.toString(), shown.contains(editor.getString(R.string.Valores_antiguos)));
        assertTrue(shown.toString(), shown.contains("18% - IRPF antiguo"));
    }
}
