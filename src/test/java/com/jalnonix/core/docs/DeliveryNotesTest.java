/*
 * Robolectric tests for delivery notes, covering the list, filtering, creation, editing, copying,
 * status changes, deletion and invoicing. Documents and customers are seeded into the store
 * through the DocsTest helpers, the app is driven through its activities, and stored records and
 * visible texts are checked. Moves between activities go through next, or through waitForStart
 * followed by building the target activity by hand from the started intent. Where the helpers hand
 * back stored nodes, later checks read the live stored values from them.
 */
package com.jalnonix.core.docs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jalnonix.core.ui.activities.ContabilidadEditDocumentLineActivity;
import com.jalnonix.core.ui.activities.CreateEditDeliveryNoteActivity;
import com.jalnonix.core.ui.activities.EditInvoiceActivity;
import com.jalnonix.core.ui.activities.MainActivity;
import com.jalnonix.core.ui.activities.ViewDeliveryNoteActivity;
import com.telnenix.jalnonix.alpha.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.util.List;

import app.deliverynote.DeliveryNoteListFragment;
import models.ExpenseActionListener;

public class DeliveryNotesTest extends DocsTest {

    private Fragment list(MainActivity main) {
        // The list is opened with the delivery-notes menu id and found under the
        // "FRAGMENT_DELIVERY_NOTES" tag.
        return open(main, R.id.albaranes, "FRAGMENT_DELIVERY_NOTES");
    }

    @Test
    public void browseAndFilterDeliveryNotes() {
        doc("deliveryNotes", "A2026-0001", customer("Acme SL"), "Creado", 100);
        doc("deliveryNotes", "A2026-0002", customer("Beta SA"), "Aceptado", 50);
        Fragment list = list(signIn());
        // rows is asked for two rows here, and their texts must hold both numbers and both
        // customer names.
        assertTrue(texts(rows(list, 2)).containsAll(List.of("A2026-0001", "A2026-0002", "Acme SL", "Beta SA")));

        // The right-hand panel hands its filter to the list.
        ExpenseActionListener filter = new ExpenseActionListener();
        filter.setSupplierName("beta");
        ((DeliveryNoteListFragment) list).onFilterExpense(filter);
        List<String> shown = texts(rows(list, 1));
        assertTrue(shown.contains("A2026-0002"));
        assertFalse(shown.contains("A2026-0001"));
    }

    @Test
    public void createDeliveryNote() {
        customer("Acme SL");
        MainActivity main = signIn();
        click(list(main).getView().findViewById(R.id.extended_fab));
        CreateEditDeliveryNoteActivity editor = next(main, CreateEditDeliveryNoteActivity.class);
        pickCustomer(editor, R.id.et_client);
        // One line of quantity 3 at 10 gives the taxable total of 30 checked below, shown as
        // "€30.00".
        addLine(editor, "Material", "3", "10");
        click(editor.findViewById(R.id.btn_save));
        ViewDeliveryNoteActivity view = next(editor, ViewDeliveryNoteActivity.class);

        List<ObjectNode> stored = server.store().all(COMPANY, "deliveryNotes");
        assertEquals(1, stored.size());
        assertEquals("A2026-0001", stored.get(0).get("number").asText());
        assertEquals(30, stored.get(0).get("totalTaxableAmount").asDouble(), 0.001);
        assertTrue(texts(view.getWindow().getDecorView()).containsAll(List.of("A2026-0001", "Acme SL", "€30.00")));
    }

    @Test
    public void deliveryNoteWithoutCustomerIsRefused() {
        MainActivity main = signIn();
        click(list(main).getView().findViewById(R.id.extended_fab));
        CreateEditDeliveryNoteActivity editor = next(main, CreateEditDeliveryNoteActivity.class);
        addLine(editor, "Material", "1", "10");
        click(editor.findViewById(R.id.btn_save));
        // The error text comes from the same resource the editor uses, and it has to appear in a
        // dialog while nothing is stored.
        String error = editor.getString(R.string.error_debes_seleccionar_un_cliente);
        waitFor(() -> dialogTexts().contains(error));
        assertTrue(server.store().all(COMPANY, "deliveryNotes").isEmpty());
    }

    @Test
    public void editAndCopyDeliveryNote() {
        doc("deliveryNotes", "A2026-0001", customer("Acme SL"), "Creado", 100);
        MainActivity main = signIn();
        ViewDeliveryNoteActivity view = openRow(main, list(main), 1, 0, ViewDeliveryNoteActivity.class);

        action(view, R.id.edit_button);
        CreateEditDeliveryNoteActivity editor = next(view, CreateEditDeliveryNoteActivity.class);
        ((EditText) editor.findViewById(R.id.et_delivery_note_private_annotations)).setText("Entregado");
        click(editor.findViewById(R.id.btn_save));
        // The editor finishing is the signal that the save completed, and the private annotations
        // are stored as the note's notes field.
        waitFor(editor::isFinishing);
        assertEquals("Entregado", server.store().all(COMPANY, "deliveryNotes").get(0).get("notes").asText());

        action(view, R.id.create_by_copy_button);
        CreateEditDeliveryNoteActivity copy = next(view, CreateEditDeliveryNoteActivity.class);
        // The copy editor proposes the next number, A2026-0002, which is awaited before saving.
        waitFor(() -> "A2026-0002".equals(((EditText) copy.findViewById(R.id.et_delivery_note_number)).getText().toString()));
        click(copy.findViewById(R.id.btn_save));
        waitFor(copy::isFinishing);
        List<ObjectNode> stored = server.store().all(COMPANY, "deliveryNotes");
        assertEquals(2, stored.size());
        // The copy is the second stored note, and its first line keeps the concept "Servicio
        // A2026-0001".
        assertEquals("Servicio A2026-0001", stored.get(1).get("lines").get(0).get("concept").asText());
    }

    @Test
    public void discountedLineSavesWithRoundedTotal() {
        customer("Acme SL");
        MainActivity main = signIn();
        click(list(main).getView().findViewById(R.id.extended_fab));
        CreateEditDeliveryNoteActivity editor = next(main, CreateEditDeliveryNoteActivity.class);
        pickCustomer(editor, R.id.et_client);
        click(editor.findViewById(R.id.button_add_concept));
        // The line editor is built from the intent the delivery-note editor started. answer then
        // returns the line's result to the editor.
        Intent started = waitForStart(editor);
        ContabilidadEditDocumentLineActivity line = Robolectric.buildActivity(ContabilidadEditDocumentLineActivity.class, started).setup().get();
        ((EditText) line.findViewById(R.id.et_concept)).setText("Material");
        ((EditText) line.findViewById(R.id.et_cantidad)).setText("1");
        ((EditText) line.findViewById(R.id.et_base_imponible)).setText("1.05");
        ((EditText) line.findViewById(R.id.et_discount_percentage)).setText("10");
        click(line.findViewById(R.id.btn_save));
        answer(editor, line, started);
        click(editor.findViewById(R.id.btn_save));
        // waitForCalls runs before the store is read, so the save request has been handled.
        waitForCalls();

        List<ObjectNode> stored = server.store().all(COMPANY, "deliveryNotes");
        assertEquals(1, stored.size());
        assertEquals(1.15, stored.get(0).get("totalAmount").asDouble(), 0.001);
        ViewDeliveryNoteActivity view = next(editor, ViewDeliveryNoteActivity.class);
        assertTrue(texts(view.getWindow().getDecorView()).contains("€1.15"));
    }

    @Test
    public void copyWithoutSerieSavesAfterRefusedNumber() {
        doc("deliveryNotes", "A" + YEAR + "-0001", customer("Acme SL"), "Creado", 100);
        MainActivity main = signIn();
        ViewDeliveryNoteActivity view = openRow(main, list(main), 1, 0, ViewDeliveryNoteActivity.class);
        action(view, R.id.create_by_copy_button);
        CreateEditDeliveryNoteActivity copy = next(view, CreateEditDeliveryNoteActivity.class);
        EditText number = copy.findViewById(R.id.et_delivery_note_number);
        waitFor(() -> ("A" + YEAR + "-0002").equals(number.getText().toString()));

        click(copy.findViewById(R.id.serie));
        // The looper is idled so the series dialog is showing before its first item is clicked.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        Shadows.shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitForCalls();
        // Reusing the existing number A-YEAR-0001 must be refused, leaving one stored note. The
        // same copy screen is then retried with 0002, which saves.
        number.setText("A" + YEAR + "-0001");
        click(copy.findViewById(R.id.btn_save));
        waitForCalls();
        assertEquals(1, server.store().all(COMPANY, "deliveryNotes").size());

        number.setText("A" + YEAR + "-0002");
        click(copy.findViewById(R.id.btn_save));
        waitFor(copy::isFinishing);
        List<ObjectNode> stored = server.store().all(COMPANY, "deliveryNotes");
        assertEquals(2, stored.size());
        assertEquals("A" + YEAR + "-0002", stored.get(1).get("number").asText());
    }

    @Test
    public void copyRotatedBeforeSavingCreatesNewNote() {
        ObjectNode original = doc("deliveryNotes", "A" + YEAR + "-0001", customer("Acme SL"), "Creado", 100);
        MainActivity main = signIn();
        ViewDeliveryNoteActivity view = openRow(main, list(main), 1, 0, ViewDeliveryNoteActivity.class);
        action(view, R.id.create_by_copy_button);
        ActivityController<CreateEditDeliveryNoteActivity> copy =
                Robolectric.buildActivity(CreateEditDeliveryNoteActivity.class, waitForStart(view)).setup();
        waitFor(() -> ("A" + YEAR + "-0002").equals(((EditText) copy.get().findViewById(R.id.et_delivery_note_number)).getText().toString()));

        // Recreating the copy editor must keep the proposed number. Saving afterwards adds a
        // second note, and the original node must still read 0001, which shows it was not
        // overwritten.
        copy.recreate();
        waitForCalls();
        waitFor(() -> ("A" + YEAR + "-0002").equals(((EditText) copy.get().findViewById(R.id.et_delivery_note_number)).getText().toString()));
        click(copy.get().findViewById(R.id.btn_save));
        waitForCalls();

        List<ObjectNode> stored = server.store().all(COMPANY, "deliveryNotes");
        assertEquals(2, stored.size());
        assertEquals("A" + YEAR + "-0001", original.get("number").asText());
        assertEquals("A" + YEAR + "-0002", stored.get(1).get("number").asText());
    }

    @Test
    public void changeStatusAndDeleteDeliveryNote() {
        ObjectNode note = doc("deliveryNotes", "A2026-0001", customer("Acme SL"), "Creado", 100);
        MainActivity main = signIn();
        ViewDeliveryNoteActivity view = openRow(main, list(main), 1, 0, ViewDeliveryNoteActivity.class);

        action(view, R.id.status_button);
        // The status row at position 2 is expected to be Aceptado. The wait reads the seeded node,
        // which reflects the stored status.
        pickRow(2);
        waitFor(() -> "Aceptado".equals(note.get("status").asText()));

        // Delete is chosen from the menu and confirmed, which finishes the view and empties the
        // store.
        Shadows.shadowOf(view).clickMenuItem(R.id.delete_action);
        confirm();
        waitFor(view::isFinishing);
        assertTrue(server.store().all(COMPANY, "deliveryNotes").isEmpty());
    }

    @Test
    public void invoiceSelectedDeliveryNotes() {
        ObjectNode acme = customer("Acme SL");
        doc("deliveryNotes", "A2026-0001", acme, "Creado", 100);
        doc("deliveryNotes", "A2026-0002", acme, "Creado", 50);
        MainActivity main = signIn();
        Fragment list = list(main);
        RecyclerView rows = rows(list, 2);
        // Selection mode is switched on through the menu, both rows are clicked to select them,
        // and the FAB then starts the invoice editor.
        list.onOptionsItemSelected(new RoboMenuItem(R.id.multiple_selection_action));
        click(rows.getChildAt(0));
        click(rows.getChildAt(1));
        click(list.getView().findViewById(R.id.extended_fab));

        Intent toInvoice = waitForStart(main);
        assertEquals(EditInvoiceActivity.class.getName(), toInvoice.getComponent().getClassName());
        EditInvoiceActivity invoice = Robolectric.buildActivity(EditInvoiceActivity.class, toInvoice).setup().get();
        // The two selected notes of 100 and 50 make the invoice total "€150.00".
        waitFor(() -> texts(invoice.getWindow().getDecorView()).containsAll(List.of("Acme SL", "€150.00")));
        click(invoice.findViewById(R.id.btn_save));
        waitFor(() -> server.store().all(COMPANY, "invoices").size() == 1);
        // Saving the invoice must mark every delivery note in the store as Facturado.
        for (ObjectNode note : server.store().all(COMPANY, "deliveryNotes")) assertEquals("Facturado", note.get("status").asText());
    }
}
