/*
 * Walks the estimate screens end to end against the local server: listing and filtering, creating,
 * refusing a save with no customer, editing and copying, changing status, deleting, and converting
 * to an invoice or a delivery note. Each test seeds the store with customer and doc, signs in, and
 * opens the list through the drawer. It then drives the view screen's speed-dial actions and
 * checks both the stored documents and the texts shown.
 */
package com.jalnonix.core.docs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jalnonix.core.ui.activities.CreateEditDeliveryNoteActivity;
import com.jalnonix.core.ui.activities.CreateEditEstimateActivity;
import com.jalnonix.core.ui.activities.EditInvoiceActivity;
import com.jalnonix.core.ui.activities.MainActivity;
import com.jalnonix.core.ui.activities.ViewEstimateActivity;
import com.telnenix.jalnonix.alpha.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.util.List;

import estimates.EstimatesFragment;
import models.DetailFilter;

public class EstimatesTest extends DocsTest {

    /**
     * Opens the estimates drawer entry and returns the list fragment found under its tag.
     */
    private Fragment list(MainActivity main) {
        return open(main, R.id.presupuestos, "FRAGMENT_ESTIMATES");
    }

    @Test
    public void browseAndFilterEstimates() {
        doc("estimates", "P2026-0001", customer("Acme SL"), "Creado", 100);
        doc("estimates", "P2026-0002", customer("Beta SA"), "Aceptado", 50);
        Fragment list = list(signIn());
        // rows waits until both seeded estimates are listed, and the numbers and customer names of
        // both must show.
        assertTrue(texts(rows(list, 2)).containsAll(List.of("P2026-0001", "P2026-0002", "Acme SL", "Beta SA")));

        // The right-hand panel hands its filter to the list.
        DetailFilter filter = new DetailFilter();
        // The lower-case "beta" still selects Beta SA's estimate. rows(list, 1) waits until the
        // list has shrunk to that one row.
        filter.setSupplierName("beta");
        ((EstimatesFragment) list).onFilterDetail(filter);
        List<String> shown = texts(rows(list, 1));
        assertTrue(shown.contains("P2026-0002"));
        assertFalse(shown.contains("P2026-0001"));
    }

    @Test
    public void createEstimate() {
        customer("Acme SL");
        MainActivity main = signIn();
        click(list(main).getView().findViewById(R.id.fab_new));
        CreateEditEstimateActivity editor = next(main, CreateEditEstimateActivity.class);
        pickCustomer(editor, R.id.et_client);
        // A quantity of 2 at 100 gives the taxable amount of 200 checked below, which the view
        // shows as €200.00.
        addLine(editor, "Consultoría", "2", "100");
        click(editor.findViewById(R.id.btn_save));
        ViewEstimateActivity view = next(editor, ViewEstimateActivity.class);

        List<ObjectNode> stored = server.store().all(COMPANY, "estimates");
        assertEquals(1, stored.size());
        // As the first estimate of the series, it gets the number P2026-0001.
        assertEquals("P2026-0001", stored.get(0).get("number").asText());
        assertEquals("Acme SL", stored.get(0).get("entityString").asText());
        assertEquals(200, stored.get(0).get("totalTaxableAmount").asDouble(), 0.001);
        assertTrue(texts(view.getWindow().getDecorView()).containsAll(List.of("P2026-0001", "Acme SL", "Consultoría", "€200.00")));
    }

    @Test
    public void estimateWithoutCustomerIsRefused() {
        MainActivity main = signIn();
        click(list(main).getView().findViewById(R.id.fab_new));
        CreateEditEstimateActivity editor = next(main, CreateEditEstimateActivity.class);
        // No customer is picked, so the line alone is on the form when save is tapped.
        addLine(editor, "Consultoría", "1", "100");
        click(editor.findViewById(R.id.btn_save));
        // The refusal comes as a dialog. The store stays empty and the editor stays open.
        waitFor(() -> dialogTexts().contains("The customer is needed."));
        assertTrue(server.store().all(COMPANY, "estimates").isEmpty());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void editAndCopyEstimate() {
        // These extra customer fields are what the edit must keep in the estimate's target after
        // saving.
        ObjectNode acme = customer("Acme SL").put("countryId", 1).put("mobile", "600111222").put("documentCulture", "en-GB");
        doc("estimates", "P2026-0001", acme, "Creado", 100);
        // The customer has since left the contacts: the server keeps the estimate's own copy of it.
        server.store().coll(COMPANY, "entities").remove(acme.get("id").asLong());
        MainActivity main = signIn();
        ViewEstimateActivity view = openRow(main, list(main), 1, 0, ViewEstimateActivity.class);

        action(view, R.id.edit_button);
        CreateEditEstimateActivity editor = next(view, CreateEditEstimateActivity.class);
        ((EditText) editor.findViewById(R.id.et_estimate_private_annotations)).setText("Revisado");
        click(editor.findViewById(R.id.btn_save));
        // Saving finishes the editor. Only one estimate is stored, hence get(0).
        waitFor(editor::isFinishing);
        ObjectNode edited = server.store().all(COMPANY, "estimates").get(0);
        assertEquals("Revisado", edited.get("notes").asText());
        // The target still holds countryId, mobile and documentCulture, although the contact was
        // removed before the edit.
        assertEquals(1, edited.get("target").get("countryId").asLong());
        assertEquals("600111222", edited.get("target").get("mobile").asText());
        assertEquals("en-GB", edited.get("target").get("documentCulture").asText());

        action(view, R.id.create_by_copy_button);
        CreateEditEstimateActivity copy = next(view, CreateEditEstimateActivity.class);
        // The copy gets the series' next number, P2026-0002. The test waits for that number before
        // saving so the form is filled.
        waitFor(() -> "P2026-0002".equals(((EditText) copy.findViewById(R.id.et_estimate_number)).getText().toString()));
        click(copy.findViewById(R.id.btn_save));
        waitFor(copy::isFinishing);
        List<ObjectNode> stored = server.store().all(COMPANY, "estimates");
        assertEquals(2, stored.size());
        // The copy is stored second and keeps the customer name and the original line's concept.
        assertEquals("Acme SL", stored.get(1).get("entityString").asText());
        assertEquals("Servicio P2026-0001", stored.get(1).get("lines").get(0).get("concept").asText());
    }

    @Test
    public void changeStatusAndDeleteEstimate() {
        ObjectNode estimate = doc("estimates", "P2026-0001", customer("Acme SL"), "Creado", 100);
        MainActivity main = signIn();
        ViewEstimateActivity view = openRow(main, list(main), 1, 0, ViewEstimateActivity.class);

        action(view, R.id.status_button);
        // Row 2 of the status list sets Aceptado, which the wait below reads from the stored node.
        pickRow(2);
        waitFor(() -> "Aceptado".equals(estimate.get("status").asText()));

        // The toolbar's menu offers the one action the screen handles.
        assertEquals(1, Shadows.shadowOf(view).getOptionsMenu().size());
        // Deleting asks for confirmation. confirm taps the positive button of the alert dialog
        // that is showing, after which the view finishes and the store is empty.
        Shadows.shadowOf(view).clickMenuItem(R.id.delete_action);
        confirm();
        waitFor(view::isFinishing);
        assertTrue(server.store().all(COMPANY, "estimates").isEmpty());
    }

    @Test
    public void convertEstimateToInvoiceAndDeliveryNote() {
        ObjectNode estimate = doc("estimates", "P2026-0001", customer("Acme SL"), "Aceptado", 100);
        MainActivity main = signIn();
        ViewEstimateActivity view = openRow(main, list(main), 1, 0, ViewEstimateActivity.class);

        action(view, R.id.estimate_to_invoice_button);
        Intent toInvoice = waitForStart(view);
        assertEquals(EditInvoiceActivity.class.getName(), toInvoice.getComponent().getClassName());
        // The invoice editor is started by intent and built here by hand. It must show the
        // estimate's customer and its total of 100.
        EditInvoiceActivity invoice = Robolectric.buildActivity(EditInvoiceActivity.class, toInvoice).setup().get();
        waitFor(() -> texts(invoice.getWindow().getDecorView()).containsAll(List.of("Acme SL", "€100.00")));
        // Finishing the invoice leaves the view screen free for the next speed-dial action.
        invoice.finish();

        action(view, R.id.estimate_to_delivery_note_button);
        CreateEditDeliveryNoteActivity note = next(view, CreateEditDeliveryNoteActivity.class);
        // The delivery-note editor takes the estimate's customer and the series' first number,
        // A2026-0001.
        waitFor(() -> texts(note.getWindow().getDecorView()).containsAll(List.of("Acme SL", "A2026-0001")));
        click(note.findViewById(R.id.btn_save));
        waitFor(note::isFinishing);
        List<ObjectNode> notes = server.store().all(COMPANY, "deliveryNotes");
        assertEquals(1, notes.size());
        assertEquals("Servicio P2026-0001", notes.get(0).get("lines").get(0).get("concept").asText());
        // The saved note links back to the estimate, and the estimate's status becomes Albaranado.
        assertEquals(estimate.get("id").asLong(), notes.get(0).get("relatedEstimateId").asLong());
        assertEquals("Albaranado", estimate.get("status").asText());
    }
}
