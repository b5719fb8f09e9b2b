/*
 * Exercises the virtual disk screen through its user actions. It covers the pending-upload list
 * shown on reopening and cancelling an entry, and the Wi-Fi-only setting asking before uploading
 * on mobile data. It also covers a download landing in Downloads, delete being hidden for a
 * tax-agency-approved file, adding and removing a tag, and jumping from a file to the estimate it
 * belongs to. The small static helpers wrap the repeated steps: taking a photo from the speed
 * dial, reopening the disk, laying out the pending list, opening a row's popup menu and faking the
 * active network. State lives in the inherited local `server` store, and the `UploadManager`
 * singleton is cleared before each test.
 */
package com.jalnonix.core.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jalnonix.core.AppTest;
import com.jalnonix.core.ui.activities.MainActivity;
import com.jalnonix.core.ui.fragments.virtualdisk.DiskFragment;
import com.telnenix.jalnonix.alpha.R;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.List;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnonix.core.DeviceStores;
import com.jalnonix.core.adapters.TagsAdapter;

import app.api2.UploadManager;
import com.jalnonix.core.ui.activities.ViewEstimateActivity;

import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import localserver.Store;

/** Pending uploads, downloads, deletes, tags and the Wi-Fi-only rule of the virtual disk. */
public class DiskFilesTest extends AppTest {

    /** The upload manager of an earlier test's app is gone with it. */
    @Before
    public void newUploadManager() {
        ReflectionHelpers.setStaticField(UploadManager.class, "instance", null);
    }

    /** Takes a picture from the disk's speed dial; the camera writes the given number of bytes. */
    static File photo(MainActivity main, DiskFragment disk, long bytes) throws IOException {
        // Starts the camera flow from the disk's speed dial; the started intent is only awaited
        // and then discarded.
        DiskTest.speedDial(disk, R.id.ddv_subir_foto);
        waitForStart(main);
        // The fragment holds the path it handed to the camera in this field, so the test writes
        // the picture there.
        File picture = new File((String) ReflectionHelpers.getField(disk, "tempPicturePath"));
        try (RandomAccessFile out = new RandomAccessFile(picture, "rw")) {
            // `setLength` grows the file to the given size without writing content; only the size
            // matters to these tests.
            out.setLength(bytes);
        }
        DiskTest.answer(main, Activity.RESULT_OK, null);
        // Idling here lets the fragment finish handling the result, whether it queues the upload
        // or shows the Wi-Fi dialog, before the caller looks.
        shadowOf(Looper.getMainLooper()).idle();
        return picture;
    }

    /** Opens the disk again from the drawer, returning the new screen. */
    static DiskFragment reopenDisk(MainActivity main, DiskFragment old) {
        main.findViewById(R.id.disco_virtual).performClick();
        // A one-element array is used because the lambda can only capture effectively final
        // locals.
        final DiskFragment[] disk = new DiskFragment[1];
        waitFor(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                // The old screen and any fragment without a view are skipped, so the result is the
                // newly shown disk; if several match, the last one in the list wins.
                if (f instanceof DiskFragment && f != old && f.getView() != null) disk[0] = (DiskFragment) f;
            }
            return disk[0] != null;
        });
        return disk[0];
    }

    static ListView pendingList(DiskFragment disk) {
        // The pending list is a child fragment of the disk screen, found by its container id.
        ListView list = disk.getChildFragmentManager().findFragmentById(R.id.fragment_pending_list).getView().findViewById(R.id.listado);
        list.measure(0, 0);
        // Measured and laid out on each call so the ListView creates row views for `getChildAt`
        // and `texts` to read.
        list.layout(0, 0, 1080, 2000);
        return list;
    }

    @Test
    public void pendingUploadIsListedAndCancelled() throws IOException {
        DiskTest.installCamera();
        MainActivity main = signIn();
        DiskFragment disk = DiskTest.openDisk(main);
        DiskTest.waitForRow(disk, "Facturas");
        File first = photo(main, disk, 1000);
        // No uploads are run between the two photos, so both stay queued: 1000 bytes first, then
        // 2000.
        File second = photo(main, disk, 2000);

        DiskFragment again = reopenDisk(main, disk);
        ListView pending = pendingList(again);
        // The reopened screen must list both queued photos.
        assertEquals(2, pending.getAdapter().getCount());
        assertTrue(texts(pending).containsAll(List.of(first.getName(), second.getName())));

        // The user cancels the second upload, still waiting its turn.
        pending.getChildAt(1).findViewById(R.id.cancel_item).performClick();
        // The row goes away as soon as cancel is clicked, before any upload runs.
        assertEquals(1, pending.getAdapter().getCount());
        // `pendingList` is called again here so the remaining row is laid out before its text is
        // read.
        assertEquals(first.getName(), texts(pendingList(again)).get(0));

        DiskTest.runUploads();
        waitFor(() -> pendingList(again).getAdapter().getCount() == 0);
        List<ObjectNode> stored = server.store().all(Store.DEMO_COMPANY_ID, "files");
        // Only the first photo reaches the server; the cancelled one is not sent.
        assertEquals(1, stored.size());
        assertEquals(first.getName(), stored.get(0).get("displayFullFilename").asText());
        // No upload service start is left pending after the run.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    static AlertDialog latestDialog() {
        // Idles first so a dialog that is posted but not yet shown becomes the latest one; the
        // result is null if no dialog was ever shown.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes the given connection type the active, connected network that the app will read.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void wifiOnlyUploadsAskFirstOnMobileData() throws IOException {
        // `commit()` writes the setting at once, before sign-in, so the app reads "ONLY_WIFI" from
        // the start.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("allowed_upload_connection_type", "ONLY_WIFI").commit();
        network(ConnectivityManager.TYPE_MOBILE);
        DiskTest.installCamera();
        MainActivity main = signIn();
        DiskFragment disk = DiskTest.openDisk(main);
        DiskTest.waitForRow(disk, "Facturas");

        // On mobile data the upload waits for the user: declined, nothing is sent.
        photo(main, disk, 1000);
        // Declining the prompt leaves the photo unsent.
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        // Accepted, it is sent.
        File accepted = photo(main, disk, 1500);
        AlertDialog ask = latestDialog();
        assertEquals("Subir", ask.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // Accepting releases the upload, which `runUploads` then sends.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        DiskTest.runUploads();
        waitFor(() -> server.store().all(Store.DEMO_COMPANY_ID, "files").size() == 1);
        assertEquals(accepted.getName(), server.store().all(Store.DEMO_COMPANY_ID, "files").get(0).get("displayFullFilename").asText());

        // On Wi-Fi it goes at once.
        network(ConnectivityManager.TYPE_WIFI);
        // Kept so the next check can tell whether a new dialog appeared.
        AlertDialog before = latestDialog();
        File onWifi = photo(main, disk, 500);
        // Identity comparison: on Wi-Fi the photo must not open a new dialog at all.
        assertTrue(latestDialog() == before);
        DiskTest.runUploads();
        waitFor(() -> server.store().all(Store.DEMO_COMPANY_ID, "files").size() == 2);
        // Index 1 expects the store to list files in the order they were added.
        assertEquals(onWifi.getName(), server.store().all(Store.DEMO_COMPANY_ID, "files").get(1).get("displayFullFilename").asText());
    }

    /** Opens the row's options menu and picks the option. */
    static PopupMenu options(RecyclerView list, String row) {
        // Finds the row by its text and taps its options view; the popup that opens is returned
        // for `pick` to use.
        DiskTest.row(list, row).findViewById(R.id.textViewOptions).performClick();
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    static void pick(PopupMenu menu, int option) {
        MenuItem item = menu.getMenu().findItem(option);
        // Checking visibility first means a hidden option fails the test, because the listener
        // below would run even for an item that is not shown.
        assertTrue(item.isVisible());
        // The menu's click listener is called directly with the item, so the popup never has to be
        // drawn.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(item);
    }

    @Test
    public void downloadedFileLandsInDownloads() throws IOException {
        DeviceStores.install();
        // The declared size of 4 matches the 4 bytes of content stored next.
        long id = DiskTest.addFile(server.store(), "File", "acta.pdf", 0, 4);
        server.store().fileContents.put(id, "acta".getBytes());
        MainActivity main = signIn();
        DiskFragment disk = DiskTest.openDisk(main);
        RecyclerView list = DiskTest.waitForRow(disk, "acta.pdf");
        while (shadowOf(main).getNextStartedActivity() != null) ;

        pick(options(list, "acta.pdf"), R.id.menu_option_download);
        Intent open = waitForStart(main);
        // After the download, the app opens the saved copy with a view intent carrying the PDF
        // MIME type.
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
        // The copy must land in the public Downloads folder under its original name.
        File saved = new File(new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS), "acta.pdf");
        assertEquals("acta", new String(Files.readAllBytes(saved.toPath())));
    }

    @Test
    public void deleteFileButNotACertifiedOne() {
        Store store = server.store();
        DiskTest.addFile(store, "File", "borrador.pdf", 0, 10);
        long certified = DiskTest.addFile(store, "File", "ticket.jpg", 0, 10);
        // Marks the second file as approved by the tax agency and not modifiable, which is what
        // hides its delete option.
        store.coll(Store.DEMO_COMPANY_ID, "files").get(certified).put("isAeatApproved", true).put("canBeModified", false);
        MainActivity main = signIn();
        DiskFragment disk = DiskTest.openDisk(main);
        RecyclerView list = DiskTest.waitForRow(disk, "ticket.jpg");

        // A file approved by the tax agency offers no delete.
        assertFalse(options(list, "ticket.jpg").getMenu().findItem(R.id.menu_option_delete).isVisible());

        pick(options(list, "borrador.pdf"), R.id.menu_option_delete);
        // Confirms the delete dialog.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The server drops to one file once the delete request is handled.
        waitFor(() -> store.all(Store.DEMO_COMPANY_ID, "files").size() == 1);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(main.getString(R.string.Fichero_eliminado_correctamente), ShadowToast.getTextOfLatestToast());
        waitFor(() -> {
            // Exact measure specs give the list a real size, so it lays out rows for every item;
            // this is repeated on each poll so removed rows disappear.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
            return !texts(list).contains("borrador.pdf");
        });
        // The approved file is the one that remains.
        assertEquals("ticket.jpg", store.all(Store.DEMO_COMPANY_ID, "files").get(0).get("displayFullFilename").asText());
    }

    @Test
    public void tagAFile() {
        long id = DiskTest.addFile(server.store(), "File", "acta.pdf", 0, 10);
        MainActivity main = signIn();
        DiskFragment disk = DiskTest.openDisk(main);
        RecyclerView list = DiskTest.waitForRow(disk, "acta.pdf");

        pick(options(list, "acta.pdf"), R.id.menu_option_tags);
        // The tag dialog is built asynchronously, so the test waits for its input field to exist.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.autoCompleteTextViewTag) != null);
        AlertDialog tags = latestDialog();
        ((AutoCompleteTextView) tags.findViewById(R.id.autoCompleteTextViewTag)).setText("Urgente");
        tags.findViewById(R.id.imageViewAddTag).performClick();
        // The dialog lists the tag once the server's answer is back; only then is it accepted.
        TagsAdapter dialogTags = (TagsAdapter) ((RecyclerView) tags.findViewById(R.id.recyclerViewTags)).getAdapter();
        // Both the server link and the dialog's own list must show the tag before it is accepted.
        waitFor(() -> server.store().all(Store.DEMO_COMPANY_ID, "tagLinks").size() == 1 && dialogTags.getTags().size() == 1);
        ObjectNode link = server.store().all(Store.DEMO_COMPANY_ID, "tagLinks").get(0);
        // The link ties the new tag to this file's id.
        assertEquals(id, link.get("elementId").asLong());
        // The tag's text is reached through the link's `tagId`.
        assertEquals("Urgente", server.store().coll(Store.DEMO_COMPANY_ID, "tags").get(link.get("tagId").asLong()).get("text").asText());

        tags.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Once accepted, the tag's text appears in the disk list.
        DiskTest.waitForRow(disk, "Urgente");

        // Taking the tag off again unlinks it on the server.
        pick(options(list, "acta.pdf"), R.id.menu_option_tags);
        // Waits for a newly opened dialog, not the earlier one, that shows its tag list.
        waitFor(() -> latestDialog() != tags && latestDialog().findViewById(R.id.recyclerViewTags) != null);
        RecyclerView again = latestDialog().findViewById(R.id.recyclerViewTags);
        waitFor(() -> again.getChildCount() == 1);
        again.getChildAt(0).findViewById(R.id.imageViewDeleteTag).performClick();
        // Removing the chip clears both the server link and the dialog's list.
        waitFor(() -> server.store().all(Store.DEMO_COMPANY_ID, "tagLinks").isEmpty() && again.getAdapter().getItemCount() == 0);
    }

    @Test
    public void openTheDocumentAFileBelongsTo() {
        ObjectNode estimate = AttachmentTest.estimate();
        long id = DiskTest.addFile(server.store(), "File", "firmado.pdf", 0, 10);
        // Links the file to the seeded estimate by type, id and number, as an attachment made from
        // the estimate would be.
        server.store().coll(Store.DEMO_COMPANY_ID, "files").get(id).put("dependencyType", "Presupuesto")
                .put("dependencyId", estimate.get("id").asLong()).put("dependencyNumber", "P2026-0001");
        MainActivity main = signIn();
        DiskFragment disk = DiskTest.openDisk(main);
        // The root lists a "Presupuestos" folder that holds files linked to estimates.
        RecyclerView list = DiskTest.waitForRow(disk, "Presupuestos");
        DiskTest.row(list, "Presupuestos").performClick();
        // Inside it, a row labelled from `presupuesto_asociado_disk` with the estimate's number
        // must appear.
        DiskTest.waitForRow(disk, main.getString(R.string.presupuesto_asociado_disk, "P2026-0001"));
        while (shadowOf(main).getNextStartedActivity() != null) ;

        // Tapping the row's linked-document label starts the estimate screen.
        DiskTest.row(list, "firmado.pdf").findViewById(R.id.textViewDocuAsociado).performClick();
        Intent started = waitForStart(main);
        assertEquals(ViewEstimateActivity.class.getName(), started.getComponent().getClassName());
        // The started intent is used to build and set up the activity, showing it opens the right
        // estimate.
        ViewEstimateActivity view = Robolectric.buildActivity(ViewEstimateActivity.class, started).setup().get();
        assertEquals("P2026-0001", view.getSupportActionBar().getTitle().toString());
    }
}
