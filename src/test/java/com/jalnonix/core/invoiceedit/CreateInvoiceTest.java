package com.jalnonix.core.invoiceedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jalnonix.core.ui.fragments.contabilidad.ContabilidadViewFacturaFragment;
import com.jalnonix.core.ui.fragments.contabilidad.EditInvoiceFragment;
import com.telnenix.jalnonix.alpha.R;

import org.junit.Test;

public class CreateInvoiceTest extends InvoiceEditTestBase {

    @Test
    public void createIssuedInvoice() {
        entity("Customer", "Cliente Uno", "B11111111");
        EditInvoiceFragment editor = openEditor(0);
        pickEntity(editor);
        addLine(editor, "Consultoría", "100", "2");
        assertTrue(texts(editor.getView()).contains("€242.00"));

        ObjectNode inv = save(editor);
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
        assertEquals(60.5, inv.get("totalAmount").asDouble(), 0.001);
    }
}
