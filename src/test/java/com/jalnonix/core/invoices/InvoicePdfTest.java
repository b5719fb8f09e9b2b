/*
 * Checks the detail screen's PDF actions. The first test downloads the PDF into the public
 * Downloads folder, expects a view intent and checks the file's content, then shares a second copy
 * held by the media store object installed before each test. The second removes the invoice after
 * the detail loaded and expects the server's Not Found message in a dialog, an empty file and no
 * started activity.
 */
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

import com.jalnonix.core.DeviceStores;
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
     * Set by deviceStores before each test; the share check reads its files.get(1) as the second
     * file, the shared copy.
     */
    private DeviceStores.MediaStoreStandIn mediaStore;

    @Before
    public void deviceStores() {
        mediaStore = DeviceStores.install();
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
        // The name is built from the invoice number F<YEAR>-0001 the test expects for its only
        // invoice.
        File pdf = new File(downloads, "Factura F" + YEAR + "-0001.pdf");
        // ISO-8859-1 maps each byte to one char, so the binary PDF can be searched as text.
        String text = new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(text.startsWith("%PDF-"));
        assertTrue(text.contains("F" + YEAR + "-0001") && text.contains("Acme SL"));

        // Sharing saves a second copy beside the first and offers it to other apps.
        speedDial(detail.getView(), R.id.share_pdf_button);
        Intent chooser = waitForStart(main);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual send intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        File copy = mediaStore.files.get(1);
        // The shared Uri must end in the copy's file name, and the copy must be as long as the
        // downloaded file.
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
        // File.length gives 0 for a missing file as well as an empty one, so either outcome
        // passes.
        assertEquals(0, new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "Factura F" + YEAR + "-0001.pdf").length());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
