/*
 * Tests what a user does to OCR requests already listed: the quota dialog, cancelling, opening the
 * document a request made, and downloading its photos. Each test seeds requests with
 * OcrTest.addOcr, which returns the request's id, and opens the list with openOcr, which also sets
 * main. It finds the row through row, then reads the stored request back with request(id) to check
 * the effect. One test changes the stored request after the list has loaded, which mimics the
 * server moving on while the user looks at the screen.
 */
package com.jalnonix.core.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jalnonix.core.ui.fragments.contabilidad.ContabilidadViewExpenseFragment;
import com.jalnonix.core.ui.fragments.ocr.OCRFragment;
import com.telnenix.jalnonix.alpha.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import localserver.LocalServer;
import localserver.Store;

/** What the user does with the OCR requests listed: quota, cancel, open the document made, photos. */
public class OcrActionsTest extends OcrScreenTest {

    @Test
    public void statsShowTheRequestsSent() {
        OcrTest.addOcr(server.store(), "Expense");
        OcrTest.addOcr(server.store(), "ReceivedInvoice");
        OCRFragment ocr = openOcr();
        // Waiting for a pending row makes sure the list has loaded before the menu is used.
        row(ocr, main.getString(R.string.promp_pendiente_ocr_row));

        // This snapshot lets dialogs opened by the stats request be told apart from those shown
        // earlier.
        List<android.app.Dialog> before = new ArrayList<>(ShadowDialog.getShownDialogs());
        shadowOf(main).clickMenuItem(R.id.info_ocr);
        AlertDialog dialog = latestDialog();
        // Both numbers are 2, one count for each of the two requests seeded above.
        assertEquals(main.getString(R.string.message_dialog_info_ocr, 2, 2),
                ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The "loading" dialog of the request is gone.
        for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
            // Fails if any progress dialog that appeared after the snapshot is still showing.
            assertFalse(!before.contains(shown) && shown instanceof ProgressDialog && shown.isShowing());
        }
    }

    @Test
    public void cancelPendingRequest() {
        long id = OcrTest.addOcr(server.store(), "Expense");
        OCRFragment ocr = openOcr();
        View row = row(ocr, main.getString(R.string.promp_pendiente_ocr_row));

        // A long click asks for confirmation, and the positive button confirms the cancel.
        row.performLongClick();
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        row(ocr, main.getString(R.string.promp_cancelled_ocr_row));
        // Once the request is cancelled, the store no longer returns it.
        assertNull(request(id));
    }

    @Test
    public void requestAlreadyReadCannotBeCancelled() {
        long id = OcrTest.addOcr(server.store(), "Expense");
        OCRFragment ocr = openOcr();
        View row = row(ocr, main.getString(R.string.promp_pendiente_ocr_row));
        // The reading service takes the request while the user looks at the list.
        request(id).put("canBeCancelled", false).put("status", "Processing");

        row.performLongClick();
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        AlertDialog error = latestDialog();
        // The error text is formatted with an empty argument and trimmed, so only the fixed part
        // of the message is matched.
        assertTrue(message(error), message(error).contains(main.getString(R.string.error_cant_be_canceled_petition, "").trim()));
        // The refused cancel leaves the request's status as the test set it.
        assertEquals("Processing", request(id).get("status").asText());
    }

    @Test
    public void openTheExpenseARequestCreated() {
        ObjectNode expense = seedExpense("T-77", "Comida");
        long id = OcrTest.addOcr(server.store(), "Expense");
        // Marks the request finished and linked to the seeded expense's id and number, so its row
        // shows "T-77".
        server.store().finishOcr(Store.DEMO_COMPANY_ID, id, expense.get("id").asLong(), "T-77", "12.50", null);
        OCRFragment ocr = openOcr();

        // Only the row's document area opens the linked record, so the click goes there and not to
        // the whole row.
        row(ocr, "T-77").findViewById(R.id.linearLayoutDocumento).performClick();

        waitFor(() -> shown() instanceof ContabilidadViewExpenseFragment && shown().isResumed());
        assertTrue(texts(shown().getView()).contains("T-77"));
    }

    @Test
    public void downloadTheRequestPhotos() throws Exception {
        Store store = server.store();
        long id = OcrTest.addOcr(store, "ReceivedInvoice");
        // putArray replaces the stored request's attachment list. Each photo's bytes are its own
        // name, so a downloaded file can be checked against its name.
        ArrayNode photos = request(id).putArray("documentAttachList");
        for (String name : new String[]{"ticket-a.jpg", "ticket-b.jpg"}) {
            long fileId = store.nextId();
            store.fileContents.put(fileId, name.getBytes());
            photos.addObject().put("id", fileId).put("originalFileName", name);
        }
        OCRFragment ocr = openOcr();

        row(ocr, main.getString(R.string.promp_pendiente_ocr_row)).findViewById(R.id.linearLayoutFotos).performClick();

        Intent downloads = waitForStart(main);
        assertEquals(DownloadManager.ACTION_VIEW_DOWNLOADS, downloads.getAction());
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // Each photo is saved under its original name in the public Downloads folder.
        assertEquals("ticket-a.jpg", new String(Files.readAllBytes(new File(folder, "ticket-a.jpg").toPath())));
        assertEquals("ticket-b.jpg", new String(Files.readAllBytes(new File(folder, "ticket-b.jpg").toPath())));
    }

    private Fragment shown() {
        // The fragment currently in the main screen's content container.
        return main.getSupportFragmentManager().findFragmentById(R.id.main_content);
    }

    /**
     * Stores a new provider in "entities" and a new expense in "expenses", both under fresh ids,
     * with the provider embedded as the issuer. The expense is dated now, and its period comes
     * from Store.periodOf with the same date.
     */
    private static ObjectNode seedExpense(String number, String concept) {
        Store store = server.store();
        ObjectNode provider = LocalServer.JSON.createObjectNode().put("id", store.nextId()).put("companyId", Store.DEMO_COMPANY_ID)
                .put("type", "Provider").put("organization", "Bar Sol").put("nif", "B22222222");
        store.coll(Store.DEMO_COMPANY_ID, "entities").put(provider.get("id").asLong(), provider);
        java.util.Date now = new java.util.Date();
        ObjectNode e = LocalServer.JSON.createObjectNode().put("id", store.nextId()).put("number", number)
                .put("concept", concept).put("amount", 12.5).put("period", Store.periodOf(now))
                .put("expenseDate", new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(now))
                .put("expenseClass", 600).put("computablePercentage", 100).put("hasAeatAprovedFile", false);
        e.set("issuer", provider);
        store.coll(Store.DEMO_COMPANY_ID, "expenses").put(e.get("id").asLong(), e);
        return e;
    }
}
