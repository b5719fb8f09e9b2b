/*
 * Drives the virtual disk screen through Robolectric against a local server whose Store each test
 * seeds and then reads back. Each test signs in and opens the disk with openDisk, then works the
 * list, the speed dial and the dialogs, and checks both the rows shown and the records stored. The
 * photo tests call installCamera, takePicture, answer and runUploads in that order: they stand in
 * for a camera app, the captured file, the capture result and the system running the upload
 * service. OcrSendTest reuses runUploads.
 */
package com.jalnonix.core.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jalnonix.core.AppTest;
import com.jalnonix.core.services.NewUploadFileService;
import com.jalnonix.core.ui.activities.MainActivity;
import com.jalnonix.core.ui.fragments.virtualdisk.DiskFragment;
import com.leinardi.android.speeddial.FabWithLabelView;
import com.leinardi.android.speeddial.SpeedDialView;
import com.telnenix.jalnonix.alpha.R;

import java.io.File;
import java.io.RandomAccessFile;
import java.io.IOException;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import localserver.LocalServer;
import localserver.Store;

public class DiskTest extends AppTest {

    /** Opens the virtual disk from the drawer of the main screen. */
    static DiskFragment openDisk(MainActivity main) {
        // The user dismisses the notification permission prompt of the start.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // A permission asked at start-up would leave its result pending, so it is answered as
        // cancelled first. When nothing was asked, the shadow returns null and this step is
        // skipped.
        if (asked != null) main.getActivityResultRegistry().dispatchResult(asked.requestCode, Activity.RESULT_CANCELED, null);
        // performClick runs the item's listener directly, so the drawer itself never has to be
        // opened.
        main.findViewById(R.id.disco_virtual).performClick();
        // A one-element array lets the polling lambda hand the fragment back, because the lambda
        // can only capture effectively final locals.
        final DiskFragment[] disk = new DiskFragment[1];
        waitFor(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                // A non-null view means the fragment has created its layout; if several
                // DiskFragments qualify, the last one listed wins.
                if (f instanceof DiskFragment && f.getView() != null) disk[0] = (DiskFragment) f;
            }
            return disk[0] != null;
        });
        return disk[0];
    }

    /** Waits until the list shows the text, laid out as on a screen. */
    static RecyclerView waitForRow(DiskFragment disk, String text) {
        RecyclerView list = disk.getView().findViewById(R.id.listado);
        waitFor(() -> {
            // Each poll measures and lays the list out at a fixed 1080 x 4000 px, which makes the
            // RecyclerView bind rows for whatever data has arrived. Without this step
            // getChildCount could stay 0, and rows beyond 4000 px are never bound.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
            return texts(list).contains(text);
        });
        return list;
    }

    /**
     * Searches only the rows bound by the last layout, so call it after waitForRow; the first
     * match wins, and a miss fails with every text in the list.
     */
    static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError(text + " not in " + texts(list));
    }

    /**
     * Opens the dial and clicks the fab of the item whose view id is the given action id, as a
     * user tapping that option would.
     */
    static void speedDial(DiskFragment disk, int action) {
        SpeedDialView dial = disk.getView().findViewById(R.id.speed_dial_view);
        dial.open();
        FabWithLabelView item = dial.findViewById(action);
        item.getFab().performClick();
    }

    /**
     * Puts a record straight into the demo company's "files" collection under a fresh nextId, with
     * parent 0 for the root or a folder's id for a child. The size must fit in an int, since the
     * stored contents are that many zero bytes.
     */
    static long addFile(Store store, String type, String name, long parent, long size) {
        long id = store.nextId();
        store.coll(Store.DEMO_COMPANY_ID, "files").put(id, LocalServer.JSON.createObjectNode().put("id", id).put("type", type)
                .put("displayFullFilename", name).put("filename", name).put("size", size).put("date", Store.now())
                .put("parentId", parent).put("dependencyType", "None").put("canBeModified", true)
                .put("isAeatApproved", false).put("isAeatApprovedOriginal", false));
        // The contents are given the record's size, so what is stored matches the size the list
        // reports.
        store.fileContents.put(id, new byte[(int) size]);
        return id;
    }

    @Test
    public void browseFoldersAndBack() {
        Store store = server.store();
        long folder = addFile(store, "Folder", "Contratos", 0, 0);
        addFile(store, "File", "acta.pdf", folder, 2048);

        MainActivity main = signIn();
        DiskFragment disk = openDisk(main);
        RecyclerView list = waitForRow(disk, "Contratos");
        // "Facturas" is listed although this test never adds it; createFolderIsStoredAndListed
        // shows it is not a "files" record.
        assertTrue(texts(list).contains("Facturas"));

        row(list, "Contratos").performClick();
        waitForRow(disk, "acta.pdf");
        // The 2048-byte file must be shown with a KB unit in its row's first text; on failure the
        // message lists the row's texts.
        assertTrue(texts(row(list, "acta.pdf")).toString(), texts(row(list, "acta.pdf")).get(0).contains("KB"));

        // Back leaves the folder, and the root listing with "Facturas" shows again.
        main.onBackPressed();
        waitForRow(disk, "Facturas");
    }

    @Test
    public void createFolderIsStoredAndListed() {
        MainActivity main = signIn();
        DiskFragment disk = openDisk(main);
        waitForRow(disk, "Facturas");
        speedDial(disk, R.id.ddv_crear_carpeta);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_edittext)).setText("Contratos");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitForRow(disk, "Contratos");
        List<ObjectNode> files = server.store().all(Store.DEMO_COMPANY_ID, "files");
        // Exactly one record is expected: the new folder is the only entry in "files", even though
        // "Facturas" was already listed.
        assertEquals(1, files.size());
        assertEquals("Folder", files.get(0).get("type").asText());
    }

    /** Stands in for the camera: an app that answers image captures, with the camera permission granted. */
    static void installCamera() {
        Application app = RuntimeEnvironment.getApplication();
        // FileProvider keeps the roots of the first test's app folders: each test has its own.
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // Granting the permission up front keeps a runtime permission prompt out of the capture
        // path.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ComponentName camera = new ComponentName("test.camera", "test.camera.Capture");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        // Implicit intents sent with startActivity carry CATEGORY_DEFAULT, so the filter needs
        // that category for the capture intent to resolve to this activity.
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, filter);
        } catch (Exception e) {
            // addIntentFilterForActivity declares a checked exception; it is turned into a test
            // failure.
            throw new AssertionError(e);
        }
    }

    /** Writes the picture into the newest file the app made for a capture. */
    static File takePicture(long bytes) throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        File newest = null;
        // The app may have made the capture file in the external Pictures folder or in
        // files/Pictures, so both are searched. getExternalFilesDir can return null, and that
        // folder is then skipped.
        for (File dir : new File[]{app.getExternalFilesDir("Pictures"), new File(app.getFilesDir(), "Pictures")}) {
            File[] files = dir == null ? null : dir.listFiles();
            if (files == null) continue;
            // With >=, the file listed later wins a tie on lastModified. If neither folder holds a
            // file, newest stays null and opening it below fails, so the app must already have
            // made its capture file.
            for (File f : files) if (newest == null || f.lastModified() >= newest.lastModified()) newest = f;
        }
        try (RandomAccessFile out = new RandomAccessFile(newest, "rw")) {
            // Only the length matters here: the tests check 1500 bytes arriving in the store, and
            // the 30 MB + 1 size being refused.
            out.setLength(bytes);
        }
        return newest;
    }

    /** Answers the activity the screen started for a result, through the activity's result registry. */
    static void answer(MainActivity main, int resultCode, Intent data) {
        // Takes, and so uses up, the oldest activity started for a result that has not been
        // answered. Its request code routes the answer to the launcher the screen registered, so
        // call this once per started activity.
        int requestCode = shadowOf(main).getNextStartedActivityForResult().requestCode;
        main.getActivityResultRegistry().dispatchResult(requestCode, resultCode, data);
    }

    /** Runs the uploads the app handed to its upload service, as the system would. */
    static void runUploads() {
        Application app = RuntimeEnvironment.getApplication();
        Intent started;
        // The upload service may start after a delay, so the loop waits for the first start and
        // then drains every started intent.
        waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            // Any started service other than the upload service fails the test here.
            assertEquals(NewUploadFileService.class.getName(), started.getComponent().getClassName());
            // Each recorded start is run by hand, because Robolectric only records started
            // services and does not create them.
            Robolectric.buildIntentService(NewUploadFileService.class, started).create().startCommand(0, 1);
        }
    }

    @Test
    public void photoUploadIsStoredAndListed() throws IOException {
        installCamera();
        MainActivity main = signIn();
        DiskFragment disk = openDisk(main);
        waitForRow(disk, "Facturas");
        speedDial(disk, R.id.ddv_subir_foto);
        Intent capture = waitForStart(main);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The picture must be written before answering, because the app reads the file it made
        // when the result arrives.
        File picture = takePicture(1500);
        // No data comes back with the result, so the app must find the picture through the file it
        // made for the capture.
        answer(main, Activity.RESULT_OK, null);

        runUploads();

        // Waits until the upload reaches the store, because the service's work does not finish
        // within runUploads.
        waitFor(() -> server.store().all(Store.DEMO_COMPANY_ID, "files").size() == 1);
        ObjectNode stored = server.store().all(Store.DEMO_COMPANY_ID, "files").get(0);
        assertEquals(picture.getName(), stored.get("displayFullFilename").asText());
        assertEquals(1500, server.store().fileContents.get(stored.get("id").asLong()).length);
        waitForRow(disk, picture.getName());
    }

    @Test
    public void pictureOver30MbIsRefused() throws IOException {
        installCamera();
        MainActivity main = signIn();
        DiskFragment disk = openDisk(main);
        waitForRow(disk, "Facturas");
        speedDial(disk, R.id.ddv_subir_foto);
        waitForStart(main);
        // 30 x 1024 x 1024 + 1 = 31457281 bytes, one byte over the 30 MB limit.
        File picture = takePicture(30L * 1024 * 1024 + 1);
        answer(main, Activity.RESULT_OK, null);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains(picture.getName()));
        // A refused picture is reported in a toast that names the file, and no upload service is
        // started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }
}
