/*
 * Certifies a received invoice from its detail screen with a photo of its paper copy, then opens
 * the certified document. The setup provides Picasso's singleton and turns certification on in the
 * store. The test then takes the photo and sends it through AeatTest and checks the stored flag
 * and file bytes. It hands the preview's result back so the certified card appears, and taps the
 * card to get a view intent.
 */
package com.jalnonix.core.files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jalnonix.core.DeviceStores;
import com.jalnonix.core.invoices.InvoicesTestBase;
import com.jalnonix.core.ui.activities.ImagePreviewAeatActivity;
import com.jalnonix.core.ui.activities.MainActivity;
import com.jalnonix.core.ui.fragments.contabilidad.ContabilidadViewFacturaFragment;
import com.squareup.picasso.Picasso;
import com.telnenix.jalnonix.alpha.R;

import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import localserver.Store;

/** Certifying a received invoice with the photo of its paper copy (AEAT), from the invoice's view. */
public class AeatInvoiceTest extends InvoicesTestBase {

    @Before
    public void device() {
        // Stands in for the manifest's PicassoProvider, which Robolectric does not create.
        try {
            // setSingletonInstance throws IllegalStateException once a singleton exists, as after
            // an earlier test in the same process. That case is ignored, and the instance already
            // set is kept.
            Picasso.setSingletonInstance(new Picasso.Builder(RuntimeEnvironment.getApplication()).build());
        } catch (IllegalStateException alreadySet) {
        }
        // The store lets invoices be certified only when this flag is set.
        server.store().aeatCertificationEnabled = true;
    }

    @Test
    public void certifyReceivedInvoiceWithItsPhoto() throws IOException {
        byte[] photo = "JPEG of an invoice".getBytes();
        JsonNode invoice = createInvoice("received", "Proveedor Uno", "B33333333", 80);
        MainActivity main = signIn();
        ContabilidadViewFacturaFragment detail = openDetail(main, signInAndOpen(main, 1));
        View certified = detail.getView().findViewById(R.id.aeat_certified_view);
        // An uncertified invoice has its certified card hidden.
        assertEquals(View.GONE, certified.getVisibility());

        // The user has seen the AEAT tutorial before: the camera opens at once.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean("hints:aeat_tutorial_shown", true).commit();
        speedDial(detail.getView(), R.id.aeat_camera_button);
        ImagePreviewAeatActivity preview = AeatTest.photographAndSend(main, photo);

        ObjectNode stored = server.store().find(Store.DEMO_COMPANY_ID, "invoices", invoice.get("id").asLong());
        assertTrue(stored.get("hasAeatAprovedFile").asBoolean());
        // The stored file, found through the invoice's file id, must hold exactly the photo's
        // bytes.
        assertArrayEquals(photo, server.store().fileContents.get(stored.get("aeatAprovedFileId").asLong()));

        // The preview's result is delivered to main, and the detail then shows the certified card.
        AeatTest.answer(main, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        waitFor(() -> certified.getVisibility() == View.VISIBLE);

        // Tapping the card downloads the certified document and opens it.
        DeviceStores.install();
        while (shadowOf(main).getNextStartedActivity() != null) ;
        certified.performClick();
        assertEquals(Intent.ACTION_VIEW, waitForStart(main).getAction());
    }
}
