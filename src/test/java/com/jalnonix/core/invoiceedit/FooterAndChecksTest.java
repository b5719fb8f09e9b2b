package com.jalnonix.core.invoiceedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jalnonix.core.ui.fragments.InvoiceFooterFragment;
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

        // The footer form runs as the dialog it is made to be (the app gives it no screen of its own).
        InvoiceFooterFragment form = new InvoiceFooterFragment();
        Bundle args = new Bundle();
        args.putBoolean("PARAM_IS_DIALOG", true);
        form.setArguments(args);
        form.show(main.getSupportFragmentManager(), "footer");
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) form.getView().findViewById(R.id.titulo)).setText("Transferencia");
        ((EditText) form.getView().findViewById(R.id.description)).setText("Pago por transferencia a 30 días");
        tap(form.getView().findViewById(R.id.boton_accion));
        waitFor(() -> !form.isAdded());
        List<ObjectNode> footers = server.store().all(Store.DEMO_COMPANY_ID, "invoiceFooters");
        assertEquals("Transferencia", footers.get(footers.size() - 1).get("title").asText());

        waitForLoaded();
        tap(editor.getView().findViewById(R.id.et_invoice_footer));
        // The picker comes once the footers have loaded (the loading dialog is an AlertDialog too).
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && ((AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null);
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        int position = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("Transferencia".equals(list.getAdapter().getItem(i).toString())) position = i;
        }
        list.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Transferencia", ((EditText) editor.getView().findViewById(R.id.et_invoice_footer)).getText().toString());

        ObjectNode inv = save(editor);
        assertEquals("Pago por transferencia a 30 días", inv.get("footer").asText());
    }

    @Test
    public void missingCustomerAndEmptyLinesAreRefused() {
        entity("Customer", "Cliente Uno", "B11111111");
        EditInvoiceFragment editor = openEditor(0);
        String chooseCustomer = editor.getString(R.string.Selecciona_un_cliente);
        assertFalse(texts(editor.getView()).contains(chooseCustomer));
        waitForLoaded();
        tap(editor.getView().findViewById(R.id.btn_save));
        waitFor(() -> texts(editor.getView()).contains(chooseCustomer));

        pickEntity(editor);
        waitForLoaded();
        tap(editor.getView().findViewById(R.id.btn_save));
        waitFor(() -> dialogTexts().contains(editor.getString(R.string.error_debes_introducir_un_concepto_como_minimo)));
        assertTrue(invoices().isEmpty());
    }
}
