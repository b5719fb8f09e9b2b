/*
 * Checks the editor against a duplicate received-invoice number. A provider and a received invoice
 * numbered P-1 are seeded in the store, and then a second invoice with that number is entered on
 * the received page of the editor. Saving first shows a question dialog while the store still
 * holds one invoice; the positive button then stores the duplicate.
 */
package com.jalnonix.core.invoiceedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jalnonix.core.ui.fragments.contabilidad.EditInvoiceFragment;
import com.telnenix.jalnonix.alpha.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import localserver.LocalServer;
import localserver.Store;

/** What the editor refuses before a save, and the server's duplicate-number answer. */
public class InvoiceRulesTest extends InvoiceEditTestBase {

    @Test
    public void duplicateReceivedNumberIsAskedAndSavedAnyway() {
        // The old invoice is put straight into the store with a deep copy of the provider as
        // issuer, so the entity and the invoice are separate nodes.
        ObjectNode provider = entity("Provider", "Proveedor Uno", "B22222222");
        ObjectNode old = LocalServer.JSON.createObjectNode().put("id", server.store().nextId()).put("type", "Received")
                .put("number", "P-1").put("period", "2026-1T").put("date", "2026-01-10T00:00:00");
        old.set("issuer", provider.deepCopy());
        server.store().coll(Store.DEMO_COMPANY_ID, "invoices").put(old.get("id").asLong(), old);

        EditInvoiceFragment editor = openEditor(1);
        pickEntity(editor);
        ((EditText) editor.getView().findViewById(R.id.et_invoice_number)).setText("P-1");
        addLine(editor, "Material", "50", "1");
        tap(editor.getView().findViewById(R.id.btn_save));
        // Waits for a dialog whose texts include the accept label and that has more than two
        // texts, so a dialog with fewer texts does not count as the question.
        waitFor(() -> dialogTexts().contains(editor.getString(R.string.Aceptar)) && dialogTexts().size() > 2);
        // While the question is open, nothing has been saved yet.
        assertEquals(1, invoices().size());

        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> invoices().size() == 2);
        // The new invoice is the second in the store and keeps the repeated number.
        assertEquals("P-1", invoices().get(1).get("number").asText());
    }
}
