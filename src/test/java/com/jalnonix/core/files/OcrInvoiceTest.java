/*
 * Checks that opening a finished OCR request from the list shows the received invoice it points
 * to. createInvoice from InvoicesTestBase makes the invoice; the request is then finished against
 * its id and number, and the list is opened with the static helpers of OcrScreenTest, because this
 * class extends InvoicesTestBase and not OcrScreenTest.
 */
package com.jalnonix.core.files;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.fasterxml.jackson.databind.JsonNode;
import com.jalnonix.core.invoices.InvoicesTestBase;
import com.jalnonix.core.ui.activities.MainActivity;
import com.jalnonix.core.ui.fragments.contabilidad.ContabilidadViewFacturaFragment;
import com.jalnonix.core.ui.fragments.ocr.OCRFragment;
import com.telnenix.jalnonix.alpha.R;

import org.junit.Test;

import localserver.Store;

/** The received invoice an OCR request created, opened from the OCR list. */
public class OcrInvoiceTest extends InvoicesTestBase {

    @Test
    public void openTheInvoiceARequestCreated() {
        JsonNode invoice = createInvoice("received", "Proveedor Uno", "B33333333", 80);
        long id = OcrTest.addOcr(server.store(), "ReceivedInvoice");
        // Linking the request to the invoice's number makes its row show that number, which is how
        // the row is found below.
        server.store().finishOcr(Store.DEMO_COMPANY_ID, id, invoice.get("id").asLong(), invoice.get("number").asText(), "96.80", null);
        MainActivity main = signIn();
        OCRFragment ocr = OcrScreenTest.openOcr(main);

        OcrScreenTest.row(ocr, invoice.get("number").asText()).findViewById(R.id.linearLayoutDocumento).performClick();

        final ContabilidadViewFacturaFragment[] detail = new ContabilidadViewFacturaFragment[1];
        // The invoice fragment can resume before its data arrives, so the wait also needs the
        // provider's name on screen before the number is checked.
        waitFor(() -> {
            Fragment f = main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_VIEW_INVOICE");
            if (f instanceof ContabilidadViewFacturaFragment && f.isResumed()) detail[0] = (ContabilidadViewFacturaFragment) f;
            return detail[0] != null && texts(detail[0].getView()).contains("Proveedor Uno");
        });
        assertTrue(texts(detail[0].getView()).toString(), texts(detail[0].getView()).contains(invoice.get("number").asText()));
    }
}
