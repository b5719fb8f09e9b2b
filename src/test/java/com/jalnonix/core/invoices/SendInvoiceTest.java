/*
 * Checks the send screen of an issued invoice: a typed recipient goes out as the mail's to
 * address, and an empty recipient gets an error on its input layout with no mail sent. openSend
 * creates the invoice, opens its detail and then the send screen, and returns once that screen
 * shows the invoice number.
 */
package com.jalnonix.core.invoices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.jalnonix.core.ui.activities.MainActivity;
import com.jalnonix.core.ui.activities.SendDocumentActivity;
import com.jalnonix.core.ui.fragments.contabilidad.ContabilidadViewFacturaFragment;
import com.telnenix.jalnonix.alpha.R;

import org.junit.Test;

public class SendInvoiceTest extends InvoicesTestBase {

    private SendDocumentActivity openSend() {
        createInvoice("issued", "Acme SL", "B11111111", 100);
        MainActivity main = signIn();
        ContabilidadViewFacturaFragment detail = openDetail(main, signInAndOpen(main, 0));
        waitFor(() -> texts(detail.getView()).toString().contains("€121.00"));
        speedDial(detail.getView(), R.id.send_document_button);
        SendDocumentActivity send = next(main, SendDocumentActivity.class);
        // Waiting for the number ensures the screen has loaded the document before any field is
        // touched.
        waitFor(() -> texts(send.findViewById(android.R.id.content)).toString().contains("F" + YEAR + "-0001"));
        return send;
    }

    @Test
    public void sendAnInvoiceByEmail() {
        SendDocumentActivity send = openSend();
        ((EditText) send.findViewById(R.id.et_to)).setText("cliente@example.com");
        send.findViewById(R.id.btn_send).performClick();
        waitFor(() -> server.store().sentMails.size() == 1);
        assertEquals("cliente@example.com", server.store().sentMails.get(0).mail.path("to").asText());
    }

    @Test
    public void anEmptyRecipientIsRefused() {
        SendDocumentActivity send = openSend();
        ((EditText) send.findViewById(R.id.et_to)).setText("");
        send.findViewById(R.id.btn_send).performClick();
        // The error is set on the surrounding TextInputLayout, not on the field itself.
        waitFor(() -> ((com.google.android.material.textfield.TextInputLayout) send.findViewById(R.id.til_to)).getError() != null);
        // An empty mail list shows that no send reached the server.
        assertTrue(server.store().sentMails.isEmpty());
    }
}
