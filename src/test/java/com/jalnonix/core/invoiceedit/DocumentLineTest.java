/*
 * Checks the line editor activity against the invoice editor. openLine clicks a row of the
 * invoice's line list and takes the ContabilidadEditDocumentLineActivity it starts. returnResult
 * hands that activity's result back, so the editor updates its lines and totals. Each test then
 * reads the shown total, which adds 21% to the base in this setup.
 */
package com.jalnonix.core.invoiceedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.jalnonix.core.ui.activities.ContabilidadEditDocumentLineActivity;
import com.jalnonix.core.ui.fragments.contabilidad.EditInvoiceFragment;
import com.telnenix.jalnonix.alpha.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import localserver.Store;

/** The line editor: duplicate and delete a line of the invoice; the totals follow. */
public class DocumentLineTest extends InvoiceEditTestBase {

    private ContabilidadEditDocumentLineActivity openLine(EditInvoiceFragment editor, int position) {
        clickItem(editor.getView().findViewById(R.id.recyclerview_invoice_lines), position);
        return started(ContabilidadEditDocumentLineActivity.class);
    }

    @Test
    public void existingFreeLineOpensWithItsPrice() {
        EditInvoiceFragment editor = openEditor(0);
        addLine(editor, "Consultoría", "30", "1.5");
        // 30 times 1.5 is a base of 45, which with 21% gives €54.45.
        assertTrue(texts(editor.getView()).contains("€54.45"));

        ContabilidadEditDocumentLineActivity line = openLine(editor, 0);
        EditText price = line.findViewById(R.id.et_base_imponible);
        // The field may show a decimal comma, so the comma is turned into a point before parsing.
        assertEquals(30, Double.parseDouble(price.getText().toString().replace(',', '.')), 0.001);
        price.setText("40");
        tap(line.findViewById(R.id.btn_save));
        returnResult(line);
        // The new price of 40 times 1.5 gives 60, which is 72.60 with tax.
        assertTrue(texts(editor.getView()).contains("€72.60"));
    }

    /**
     * With both the VAT and surcharge type lists emptied, a line can still be added and its total
     * carries no tax: 30 times 1 shows €30.00.
     */
    @Test
    public void aCompanyWithoutVatOrSurchargeTypesAddsLines() {
        ((ArrayNode) server.store().companies.get(Store.DEMO_COMPANY_ID).at("/extraInformation/vatTypes")).removeAll();
        ((ArrayNode) server.store().companies.get(Store.DEMO_COMPANY_ID).at("/extraInformation/reTypes")).removeAll();
        EditInvoiceFragment editor = openEditor(0);
        addLine(editor, "Consultoría", "30", "1");
        assertTrue(texts(editor.getView()).contains("€30.00"));
    }

    @Test
    public void duplicateAndDeleteLines() {
        entity("Customer", "Cliente Uno", "B11111111");
        EditInvoiceFragment editor = openEditor(0);
        addLine(editor, "Consultoría", "100", "1");
        RecyclerView lines = editor.getView().findViewById(R.id.recyclerview_invoice_lines);

        ContabilidadEditDocumentLineActivity line = openLine(editor, 0);
        shadowOf(line).clickMenuItem(R.id.menuOptionCopy);
        returnResult(line);
        // The copy adds a second line of 100, so the base is 200 and the total is €242.00.
        assertEquals(2, lines.getAdapter().getItemCount());
        assertTrue(texts(editor.getView()).contains("€242.00"));

        line = openLine(editor, 1);
        // Deleting asks for confirmation, and the positive button must be pressed before the
        // result goes back to the editor.
        shadowOf(line).clickMenuItem(R.id.menuOptionDelete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        returnResult(line);
        assertEquals(1, lines.getAdapter().getItemCount());
        // One line of 100 is left, so the total is €121.00.
        assertTrue(texts(editor.getView()).contains("€121.00"));
    }
}
