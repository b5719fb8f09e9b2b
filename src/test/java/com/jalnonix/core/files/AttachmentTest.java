/*
 * Drives file attachments on an estimate through the app, end to end. Each test first seeds a
 * customer and an estimate straight into the local server's store. It then opens the estimate from
 * the drawer and attaches a picked document or a camera photo through the speed dial. After
 * running the uploads, it checks the stored file record and its bytes, and for a full disk checks
 * the offer of more space. The static helpers share the inherited `server` and are reused
 * elsewhere; `DiskFilesTest` seeds its estimate with `estimate()`.
 */
package com.jalnonix.core.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jalnonix.core.ui.activities.MainActivity;
import com.jalnonix.core.ui.activities.ViewEstimateActivity;
import com.leinardi.android.speeddial.FabWithLabelView;
import com.leinardi.android.speeddial.SpeedDialView;
import com.telnenix.jalnonix.alpha.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import localserver.LocalServer;
import localserver.Store;

public class AttachmentTest extends com.jalnonix.core.AppTest {

    /**
     * Every collection seeded or queried in this class is keyed by this one company id.
     */
    static final long COMPANY = Store.DEMO_COMPANY_ID;

    /** The upload manager of an earlier test's app is gone with it. */
    @org.junit.Before
    public void newUploadManager() {
        org.robolectric.util.ReflectionHelpers.setStaticField(app.api2.UploadManager.class, "instance", null);
    }

    static void click(View v) {
        // Idling the main looper first runs work already posted, such as layout passes and adapter
        // updates, so the click lands on a view whose state has settled.
        shadowOf(Looper.getMainLooper()).idle();
        v.performClick();
    }

    /** An estimate of a stored customer, as the server holds it. */
    static ObjectNode estimate() {
        Store store = server.store();
        // Ids come from `nextId()`, so the customer, the estimate and its line each get a distinct
        // id.
        long cid = store.nextId();
        ObjectNode customer = LocalServer.JSON.createObjectNode().put("id", cid).put("type", "Customer").put("organization", "Acme SL")
                .put("nif", "B1").put("companyId", COMPANY);
        store.coll(COMPANY, "entities").put(cid, customer);
        long id = store.nextId();
        String date = Store.now();
        ObjectNode d = LocalServer.JSON.createObjectNode().put("id", id).put("number", "P2026-0001").put("status", "Creado")
                .put("issueDate", date).put("presupuestoDate", date).put("date", date).put("entityString", "Acme SL")
                .put("notes", "").put("retentionPercentage", 0).put("totalTaxableAmount", 100).put("totalVatAmount", 0).put("totalAmount", 100)
                .put("numberingFormatId", store.all(COMPANY, "series-estimates").get(0).get("id").asLong());
        // `deepCopy` gives the estimate its own copy of the customer, so later changes to the
        // stored entity do not reach the estimate's target.
        d.set("target", customer.deepCopy());
        d.putArray("lines").addObject().put("id", store.nextId()).put("concept", "Servicio").put("quantity", 1)
                .put("unitAmount", 100).put("vatPercentage", 21).put("totalTaxableAmount", 100);
        store.coll(COMPANY, "estimates").put(id, d);
        return d;
    }

    /** Opens the estimate from the estimates list of the drawer. */
    static ViewEstimateActivity openEstimate(MainActivity main) {
        while (shadowOf(main).getNextStartedActivity() != null) ;
        // Drawer tap that shows the estimates list, which is looked up by its fragment tag.
        click(main.findViewById(R.id.presupuestos));
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_ESTIMATES") != null
                && main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_ESTIMATES").getView() != null);
        RecyclerView list = main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_ESTIMATES").getView().findViewById(R.id.recyclerview);
        // Waits for exactly one row, so the store must hold only the one estimate seeded by
        // `estimate()`; with more rows this never holds.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        // A RecyclerView that has not been laid out has no child views, so without measuring and
        // laying out, `getChildAt(0)` would be null.
        list.layout(0, 0, 1000, 4000);
        click(list.getChildAt(0));
        return next(main, ViewEstimateActivity.class);
    }

    /** Picks "attach document" then "select document" on the view, answering the picker with the file. */
    static void attachFile(Activity view, File file) {
        SpeedDialView dial = view.findViewById(R.id.speed_dial_view);
        // Opening the dial first makes its action buttons reachable.
        dial.open();
        click(((FabWithLabelView) dial.findViewById(R.id.attach_document_button)).getFab());
        shadowOf(Looper.getMainLooper()).idle();
        androidx.appcompat.app.AlertDialog d = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Position 1 of the chooser list is the document picker; position 0, used in
        // `photoAttachedToEstimateIsStored`, starts the camera.
        d.getListView().performItemClick(null, 1, 1);
        Intent picker = waitForStart(view);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        // Delivers the file's URI as the picker's result, just as a real document picker would.
        shadowOf(view).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    static File localFile(String name, int bytes) throws IOException {
        // The file is written in the app's internal files dir and is overwritten if it exists; it
        // holds only zeros, because the tests check only its length.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        return file;
    }

    @Test
    public void fileAttachedToEstimateShowsInItsAttachments() throws IOException {
        ObjectNode estimate = estimate();
        ViewEstimateActivity view = openEstimate(signIn());
        attachFile(view, localFile("presupuesto-firmado.pdf", 1200));
        // Uploads wait in a queue until this runs them, so nothing reaches the server before it.
        DiskTest.runUploads();

        waitFor(() -> server.store().all(COMPANY, "files").size() == 1);
        ObjectNode stored = server.store().all(COMPANY, "files").get(0);
        // The stored record must point back to the estimate by both dependency type and id.
        assertEquals("Presupuesto", stored.get("dependencyType").asText());
        assertEquals(estimate.get("id").asLong(), stored.get("dependencyId").asLong());
        assertEquals(1200, server.store().fileContents.get(stored.get("id").asLong()).length);
        // The list is measured and laid out again on each poll, because its rows arrive only after
        // the upload answer comes back.
        waitFor(() -> {
            RecyclerView attachments = view.findViewById(R.id.frameLayoutDV).findViewById(R.id.listado);
            if (attachments == null) return false;
            attachments.measure(0, 0);
            attachments.layout(0, 0, 1000, 4000);
            return texts(attachments).toString().contains("presupuesto-firmado.pdf");
        });
    }

    @Test
    public void fullDiskOffersMoreSpaceOnTheWeb() throws IOException {
        estimate();
        // A 1000-byte quota is below the 1200-byte file, so the upload is refused and no file
        // record is created.
        server.store().diskQuotaBytes = 1000;
        ViewEstimateActivity view = openEstimate(signIn());
        attachFile(view, localFile("contrato.pdf", 1200));
        DiskTest.runUploads();

        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        androidx.appcompat.app.AlertDialog full = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(texts(full.getWindow().getDecorView()).contains(view.getString(R.string.message_need_more_space_contract_more)));
        assertTrue(server.store().all(COMPANY, "files").isEmpty());

        full.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Intent web = waitForStart(view);
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        // Takes the first autologin token; the check assumes the positive button issued exactly
        // one.
        String token = server.store().autologinTokens.keySet().iterator().next();
        // The data string is passed as the failure message, so a wrong URL shows up in the report.
        assertTrue(web.getDataString(), web.getDataString().contains("token=" + token));
    }

    @Test
    public void photoAttachedToEstimateIsStored() throws IOException {
        ObjectNode estimate = estimate();
        DiskTest.installCamera();
        ViewEstimateActivity view = openEstimate(signIn());
        SpeedDialView dial = view.findViewById(R.id.speed_dial_view);
        dial.open();
        click(((FabWithLabelView) dial.findViewById(R.id.attach_document_button)).getFab());
        shadowOf(Looper.getMainLooper()).idle();
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Intent capture = waitForStart(view);
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The activity keeps the target path in a field; reading it by reflection lets the test
        // write the picture where the camera would have.
        File picture = new File((String) org.robolectric.util.ReflectionHelpers.getField(view, "pictureTempFile"));
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[900]);
        }
        // The result carries no data, so the activity has to find the picture through its own
        // stored path.
        shadowOf(view).receiveResult(capture, Activity.RESULT_OK, null);
        DiskTest.runUploads();

        waitFor(() -> server.store().all(COMPANY, "files").size() == 1);
        ObjectNode stored = server.store().all(COMPANY, "files").get(0);
        // The stored name is the temp file's own name.
        assertEquals(picture.getName(), stored.get("displayFullFilename").asText());
        assertEquals(estimate.get("id").asLong(), stored.get("dependencyId").asLong());
        assertEquals(900, server.store().fileContents.get(stored.get("id").asLong()).length);
    }
}
