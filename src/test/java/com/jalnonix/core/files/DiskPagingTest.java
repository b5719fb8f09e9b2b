/*
 * Covers three disk flows. A multi-select pick from the document picker uploads both files, one
 * after the other. A folder of 60 files lists 50 rows first and shows a load-more button that
 * fetches the rest. Choosing "upload document" while inside a system folder first warns the user,
 * and the upload then goes to the root with no linked document. Uploads run from the inherited
 * local `server` and are checked in its store; the `UploadManager` singleton is cleared before
 * each test so no queue carries over.
 */
package com.jalnonix.core.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jalnonix.core.AppTest;
import com.jalnonix.core.services.NewUploadFileService;
import com.jalnonix.core.ui.activities.MainActivity;
import com.jalnonix.core.ui.fragments.virtualdisk.DiskFragment;
import com.telnenix.jalnonix.alpha.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import app.api2.UploadManager;
import localserver.Store;

/** Picking local files for the disk, and a folder listed page by page. */
public class DiskPagingTest extends AppTest {

    @Before
    public void newUploadManager() {
        // Clearing the static instance forces a fresh manager for this test's application.
        ReflectionHelpers.setStaticField(UploadManager.class, "instance", null);
    }

    static File localFile(String name, int bytes) throws IOException {
        // The files go in the app's external files dir, where the picker result URIs point.
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        return file;
    }

    @Test
    public void pickedLocalFilesAreUploaded() throws IOException {
        File a = localFile("factura-luz.pdf", 300);
        File b = localFile("factura-agua.pdf", 400);
        MainActivity main = signIn();
        DiskFragment disk = DiskTest.openDisk(main);
        DiskTest.waitForRow(disk, "Facturas");
        while (shadowOf(main).getNextStartedActivity() != null) ;

        DiskTest.speedDial(disk, R.id.ddv_subir_documento);
        Intent picker = waitForStart(main);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        // The picker has to allow several documents to be chosen at once.
        assertTrue(picker.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        // A raw-URI clip with an empty label holds the first file, and the second is added as a
        // second item, just as a multi-select result carries them.
        ClipData picked = ClipData.newRawUri("", Uri.fromFile(a));
        picked.addItem(new ClipData.Item(Uri.fromFile(b)));
        Intent result = new Intent();
        result.setClipData(picked);
        DiskTest.answer(main, Activity.RESULT_OK, result);

        // The second upload starts once the first is done.
        waitFor(() -> {
            Intent started;
            // Each poll drains every started upload service and runs it by hand. The loop has to
            // repeat, because each finished upload can start the next one's service.
            while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                Robolectric.buildIntentService(NewUploadFileService.class, started).create().startCommand(0, 1);
            }
            return server.store().all(Store.DEMO_COMPANY_ID, "files").size() == 2;
        });
        List<ObjectNode> stored = server.store().all(Store.DEMO_COMPANY_ID, "files");
        // Only the end of each stored name is checked, in the order picked.
        assertTrue(stored.get(0).get("displayFullFilename").asText().endsWith("factura-luz.pdf"));
        assertTrue(stored.get(1).get("displayFullFilename").asText().endsWith("factura-agua.pdf"));
        // The second record's bytes match the 400-byte local file.
        assertEquals(400, server.store().fileContents.get(stored.get(1).get("id").asLong()).length);
        DiskTest.waitForRow(disk, stored.get(1).get("displayFullFilename").asText());
    }

    static Button loadMore(DiskFragment disk) {
        ViewGroup container = disk.getView().findViewById(R.id.relativeLayoutDiskFiles);
        // Returns the first Button among the container's direct children, or null once none is
        // left.
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof Button) return (Button) container.getChildAt(i);
        }
        return null;
    }

    @Test
    public void bigFolderLoadsMoreOnDemand() {
        Store store = server.store();
        long folder = DiskTest.addFile(store, "Folder", "Tickets", 0, 0);
        // `%02d` zero-pads, so the names run from `ticket-01.jpg` to `ticket-60.jpg`, all inside
        // the new folder.
        for (int i = 1; i <= 60; i++) DiskTest.addFile(store, "File", String.format("ticket-%02d.jpg", i), folder, 100);
        MainActivity main = signIn();
        DiskFragment disk = DiskTest.openDisk(main);
        RecyclerView list = DiskTest.waitForRow(disk, "Tickets");
        DiskTest.row(list, "Tickets").performClick();
        // The first load shows 50 of the 60 files.
        waitFor(() -> list.getAdapter().getItemCount() == 50);
        Button more = loadMore(disk);
        assertEquals(main.getString(R.string.Cargar_mas_resultados), more.getText().toString());

        more.performClick();
        // One tap on load-more brings in the remaining 10.
        waitFor(() -> list.getAdapter().getItemCount() == 60);
        // With every file loaded, the button is gone.
        assertNull(loadMore(disk));
    }

    @Test
    public void uploadFromASystemFolderIsConfirmedAndGoesToTheRoot() throws IOException {
        File a = localFile("nota.txt", 50);
        MainActivity main = signIn();
        DiskFragment disk = DiskTest.openDisk(main);
        RecyclerView list = DiskTest.waitForRow(disk, "Facturas");
        DiskTest.row(list, "Facturas").performClick();
        // The "Facturas" folder is open and holds one item.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        while (shadowOf(main).getNextStartedActivity() != null) ;

        DiskTest.speedDial(disk, R.id.ddv_subir_documento);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        androidx.appcompat.app.AlertDialog warning = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(texts(warning.getWindow().getDecorView()).contains(main.getString(R.string.Subidas_carpeta_sistema_warning)));
        // No picker is started until the user confirms the warning.
        assertNull(shadowOf(main).peekNextStartedActivity());
        warning.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();

        Intent picker = waitForStart(main);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        DiskTest.answer(main, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(a)));
        DiskTest.runUploads();
        waitFor(() -> server.store().all(Store.DEMO_COMPANY_ID, "files").size() == 1);
        ObjectNode stored = server.store().all(Store.DEMO_COMPANY_ID, "files").get(0);
        // The file lands at the root (parent 0), not in the open folder, and is not linked to any
        // document.
        assertEquals(0, stored.get("parentId").asLong());
        assertEquals("None", stored.get("dependencyType").asText());
    }
}
