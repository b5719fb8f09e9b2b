package com.jalnonix.core.invoiceedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jalnonix.core.ui.fragments.contabilidad.ContabilidadViewFacturaFragment;
import com.jalnonix.core.ui.fragments.contabilidad.EditInvoiceFragment;
import com.telnenix.jalnonix.alpha.R;

import org.junit.Test;

/** Edit, copy and rectify an invoice from its detail view. */
public class EditInvoiceTest extends InvoiceEditTestBase {

    @Test
    public void editInvoice() {
        ObjectNode inv = createIssued("Cliente Uno", "Consultoría", "100");
        EditInvoiceFragment editor = detailAction(R.id.edit_button);
        addLine(editor, "Desplazamiento", "50", "1");
        tap(editor.getView().findViewById(R.id.btn_save));
        waitFor(() -> inv.get("lines").size() == 2);
        assertEquals(181.5, inv.get("totalAmount").asDouble(), 0.001);
        assertEquals(1, invoices().size());
    }

    @Test
    public void copyInvoice() {
        createIssued("Cliente Uno", "Consultoría", "100");
        EditInvoiceFragment editor = detailAction(R.id.create_by_copy_button);
        ObjectNode copy = save(editor);
        assertEquals("F" + YEAR + "-0002", copy.get("number").asText());
        assertEquals(121.0, copy.get("totalAmount").asDouble(), 0.001);
    }

    @Test
    public void rectifyInvoice() {
        ObjectNode inv = createIssued("Cliente Uno", "Consultoría", "100");
        EditInvoiceFragment editor = detailAction(R.id.rectify_invoice);
        ObjectNode rect = save(editor);
        assertEquals(inv.get("id").asLong(), rect.get("rectifiesInvoiceId").asLong());
    }
}
