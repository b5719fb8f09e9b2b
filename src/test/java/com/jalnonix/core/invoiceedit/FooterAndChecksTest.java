/*
 * Covers two editor flows on an issued invoice. The first creates a footer from the editor's
 * dialog, then chooses a different one from the footer picker. The second covers the checks that
 * stop a save when the customer or the lines are missing. Dialogs are reached through
 * ShadowDialog's latest dialog, and the store is read afterwards to see what was kept.
 */
package com.jalnonix.core.invoiceedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jalnonix.core.ui.fragments.contabilidad.EditInvoiceFragment;
import com.telnenix.jalnonix.alpha.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import localserver.Store;

/** Invoice footers created and picked in the editor; what the editor refuses before any save. */
public class FooterAndChecksTest extends LinesTestBase {

    @Test
    public void footerCreatedAndPickedInTheEditor() {
        entity("Customer", "Cliente Uno", "B11111111");
        EditInvoiceFragment editor = openEditor(0);
        pickEntity(editor);
        addLine(editor, "Consultoría", "100", "1");

        // The editor's "create footer" icon opens its form; the footer is stored and set on the invoice.
        waitForLoaded();
        tap(editor.getView().findViewById(R.id.iv_invoice_create_footer));
        AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.et_footer_title)).setText("Transferencia");
        ((EditText) form.findViewById(R.id.et_footer_content)).setText("Pago por transferencia a 30 días");
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> !form.isShowing());
        // The new footer is expected as the last one stored, and its title is also set in the
        // editor's footer field.
        List<ObjectNode> footers = server.store().all(Store.DEMO_COMPANY_ID, "invoiceFooters");
        assertEquals("Transferencia", footers.get(footers.size() - 1).get("title").asText());
        assertEquals("Transferencia", ((EditText) editor.getView().findViewById(R.id.et_invoice_footer)).getText().toString());

        waitForLoaded();
        tap(editor.getView().findViewById(R.id.et_invoice_footer));
        // Then another footer is picked from the list; the picker comes once the footers have loaded (the loading dialog is an AlertDialog too).
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && ((AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null);
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The loop keeps the index of the row whose item text is Gracias, so the click below
        // targets that footer.
        int position = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("Gracias".equals(list.getAdapter().getItem(i).toString())) position = i;
        }
        // The click is sent by position and id alone, with no row view.
        list.performItemClick(null, position, position);
        // Idling lets the picker's click handler fill the field before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Gracias", ((EditText) editor.getView().findViewById(R.id.et_invoice_footer)).getText().toString());

        ObjectNode inv = save(editor);
        // The field shows the footer's title, but the saved invoice stores the footer's content
        // text.
        assertEquals("Gracias por su confianza.", inv.get("footer").asText());
    }

    @Test
    public void missingCustomerAndEmptyLinesAreRefused() {
        entity("Customer", "Cliente Uno", "B11111111");
        EditInvoiceFragment editor = openEditor(0);
        String chooseCustomer = editor.getString(R.string.Selecciona_un_cliente);
        // The customer prompt is absent at first and appears only once a save is tried with no
        // customer picked.
        assertFalse(texts(editor.getView()).contains(chooseCustomer));
        waitForLoaded();
        tap(editor.getView().findViewById(R.id.btn_save));
        waitFor(() -> texts(editor.getView()).contains(chooseCustomer));

        pickEntity(editor);
        waitForLoaded();
        tap(editor.getView().findViewById(R.id.btn_save));
        // With a customer but no lines, save is refused with the need-a-concept message.
        waitFor(() -> dialogTexts().contains(editor.getString(R.string.error_debes_introducir_un_concepto_como_minimo)));
        assertFalse(dialogTexts().toString(), dialogTexts().toString().contains("%"));
        // Neither refused attempt left an invoice in the store.
        assertTrue(invoices().isEmpty());
    }
}
