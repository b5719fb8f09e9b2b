package com.jalnonix.core.invoices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.jalnonix.core.ui.activities.MainActivity;
import com.jalnonix.core.ui.fragments.contabilidad.ContabilidadViewFacturaFragment;
import com.telnenix.jalnonix.alpha.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import localserver.Store;
import org.robolectric.util.ReflectionHelpers;

public class InvoicePdfTest extends InvoicesTestBase {

    /**
     * The device's media store, as far as the downloads need it (Robolectric has none): an entry is
     * a file under the public folder of its relative path, answered by its data column.
     */
    public static class MediaStoreStandIn extends ContentProvider {
        final List<File> files = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            File folder = Environment.getExternalStoragePublicDirectory(values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
            folder.mkdirs();
            String name = values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
            File file = new File(folder, name);
            // A taken name gets a number, as the device's store gives it: "a.pdf", "a (1).pdf"...
            for (int n = 1; file.exists(); n++) {
                file = new File(folder, name.replaceFirst("(\\.[^.]*)?$", " (" + n + ")$1"));
            }
            files.add(file);
            Uri item = ContentUris.withAppendedId(uri, files.size());
            // Written as the device writes it (a pipe through a file descriptor is out of reach here).
            File entry = file;
            shadowOf(getContext().getContentResolver()).registerOutputStreamSupplier(item, () -> {
                try {
                    return new FileOutputStream(entry);
                } catch (FileNotFoundException e) {
                    throw new AssertionError(e);
                }
            });
            return item;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            if (!uri.getLastPathSegment().matches("\\d+")) return cursor;
            cursor.addRow(new Object[]{files.get((int) ContentUris.parseId(uri) - 1).getAbsolutePath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private MediaStoreStandIn mediaStore;

    @Before
    public void deviceStores() {
        mediaStore = Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        // The device's downloads provider (the app asks whether it is enabled).
        PackageInfo downloadsProvider = new PackageInfo();
        downloadsProvider.packageName = "com.android.providers.downloads";
        downloadsProvider.applicationInfo = new ApplicationInfo();
        downloadsProvider.applicationInfo.packageName = downloadsProvider.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(downloadsProvider);
        // As on a device, the public folders (Download...) lie in the external storage.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // FileProvider keeps the roots it read in an earlier test's app.
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    @Test
    public void downloadAndShareTheInvoicePdf() throws IOException {
        createInvoice("issued", "Acme SL", "B11111111", 100);
        MainActivity main = signIn();
        ContabilidadViewFacturaFragment detail = openDetail(main, signInAndOpen(main, 0));
        waitFor(() -> texts(detail.getView()).toString().contains("€121.00"));
        while (shadowOf(main).getNextStartedActivity() != null) ;

        speedDial(detail.getView(), R.id.download_item);
        Intent view = waitForStart(main);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File pdf = new File(downloads, "Factura F2026-0001.pdf");
        String text = new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(text.startsWith("%PDF-"));
        assertTrue(text.contains("F2026-0001") && text.contains("Acme SL"));

        // Sharing saves a second copy beside the first and offers it to other apps.
        speedDial(detail.getView(), R.id.share_pdf_button);
        Intent chooser = waitForStart(main);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        File copy = mediaStore.files.get(1);
        assertEquals(copy.getName(), ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
        assertEquals(pdf.length(), copy.length());
    }

    @Test
    public void aPdfTheServerCannotGiveShowsItsError() {
        long id = createInvoice("issued", "Acme SL", "B11111111", 100).get("id").asLong();
        MainActivity main = signIn();
        ContabilidadViewFacturaFragment detail = openDetail(main, signInAndOpen(main, 0));
        waitFor(() -> texts(detail.getView()).toString().contains("€121.00"));
        // Another device of the user removes the invoice meanwhile.
        server.store().coll(Store.DEMO_COMPANY_ID, "invoices").remove(id);
        while (shadowOf(main).getNextStartedActivity() != null) ;

        speedDial(detail.getView(), R.id.download_item);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Not Found"));
        assertEquals(0, new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "Factura F2026-0001.pdf").length());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
