/*
 * Exercises the actions on an invoice's detail view. Each test creates an issued invoice of 100,
 * then detailAction opens the editor through the edit, copy or rectify action, and the saved
 * result is checked in the store. One test also rebuilds the main screen and attaches a file from
 * the picker. It then edits the invoice from the standalone ViewInvoiceActivity.
 */
package com.jalnonix.core.invoiceedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;


import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jalnonix.core.api.models.invoices.Invoice;
import com.jalnonix.core.ui.activities.EditInvoiceActivity;
import com.jalnonix.core.ui.activities.ViewInvoiceActivity;
import com.jalnonix.core.ui.fragments.contabilidad.ContabilidadViewFacturaFragment;
import com.jalnonix.core.ui.fragments.contabilidad.EditInvoiceFragment;
import com.leinardi.android.speeddial.FabWithLabelView;
import com.leinardi.android.speeddial.SpeedDialView;
import com.telnenix.jalnonix.alpha.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

import app.api2.UploadManager;

import localserver.LocalServer;

/** Edit, copy and rectify an invoice from its detail view. */
public class EditInvoiceTest extends InvoiceEditTestBase {

    @Test
    public void editInvoice() {
        ObjectNode inv = createIssued("Cliente Uno", "Consultoría", "100");
        EditInvoiceFragment editor = detailAction(R.id.edit_button);
        addLine(editor, "Desplazamiento", "50", "1");
        tap(editor.getView().findViewById(R.id.btn_save));
        // The wait reads inv until it holds both lines, so it relies on inv being the stored
        // invoice node.
        waitFor(() -> inv.get("lines").size() == 2);
        // A base of 100 plus 50 is 150, which is 181.5 with 21%. The count stays at one because
        // editing changes the invoice instead of adding one.
        assertEquals(181.5, inv.get("totalAmount").asDouble(), 0.001);
        assertEquals(1, invoices().size());
    }

    @Test
    public void detailActionsAfterATurnAndEditFromTheInvoiceScreen() throws Exception {
        ObjectNode inv = createIssued("Cliente Uno", "Consultoría", "100");
        // The main screen turns while the invoice shows: a document attached then is sent for it.
        main = turn(main);
        waitFor(() -> content() instanceof ContabilidadViewFacturaFragment && content().getView() != null);
        ReflectionHelpers.setStaticField(UploadManager.class, "instance", null);
        SpeedDialView turned = content().getView().findViewById(R.id.speed_dial_view);
        // Actions are added to the dial after it appears, so the test waits for them, opens the
        // dial and idles the main looper before clicking a labelled fab.
        waitFor(() -> turned.getActionItems().size() > 0);
        turned.open();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((FabWithLabelView) turned.findViewById(R.id.attach_document_button)).getFab().performClick();
        Intent picker = waitForStart(main);
        File pdf = new File(main.getFilesDir(), "firmada.pdf");
        // A 1200-byte file in the app's files directory is returned as the picker's result. A
        // started service is what the test checks for after the document is attached.
        Files.write(pdf.toPath(), new byte[1200]);
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pdf)));
        waitFor(() -> shadowOf(main.getApplication()).peekNextStartedService() != null);

        // On the invoice's own screen (opened from an estimate or a delivery note), edit edits it: no copy.
        ViewInvoiceActivity screen = Robolectric.buildActivity(ViewInvoiceActivity.class,
                ViewInvoiceActivity.buildIntent(main, LocalServer.JSON.treeToValue(inv, Invoice.class))).setup().get();
        // The screen was built from the stored JSON converted to the Invoice model, which is what
        // buildIntent takes.
        View root = screen.getWindow().getDecorView();
        SpeedDialView dial = root.findViewById(R.id.speed_dial_view);
        waitFor(() -> dial.getActionItems().size() > 0);
        dial.open();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((FabWithLabelView) root.findViewById(R.id.edit_button)).getFab().performClick();
        // The editor activity is built from the intent the screen started, because Robolectric
        // only records a started activity and does not launch it.
        EditInvoiceActivity editor = Robolectric.buildActivity(EditInvoiceActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        EditText number = editor.findViewById(R.id.et_invoice_number);
        // A filled number shows that the invoice has loaded into the editor before save is tapped.
        waitFor(() -> number.getText().length() > 0);
        tap(editor.findViewById(R.id.btn_save));
        waitFor(editor::isFinishing);
        // Still one invoice, because edit on this screen changes the invoice rather than copying
        // it.
        assertEquals(1, invoices().size());
    }

    @Test
    public void copyInvoice() {
        createIssued("Cliente Uno", "Consultoría", "100");
        EditInvoiceFragment editor = detailAction(R.id.create_by_copy_button);
        ObjectNode copy = save(editor);
        // The copy is a new issued invoice, so it takes the next number, F<year>-0002, and keeps
        // the total of 121 from one line of 100.
        assertEquals("F" + YEAR + "-0002", copy.get("number").asText());
        assertEquals(121.0, copy.get("totalAmount").asDouble(), 0.001);
    }

    @Test
    public void rectifyInvoice() {
        ObjectNode inv = createIssued("Cliente Uno", "Consultoría", "100");
        EditInvoiceFragment editor = detailAction(R.id.rectify_invoice);
        ObjectNode rect = save(editor);
        // The rectifying invoice is linked to the original through rectifiesInvoiceId.
        assertEquals(inv.get("id").asLong(), rect.get("rectifiesInvoiceId").asLong());
    }
}
