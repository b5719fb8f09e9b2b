/*
 * Seeds a customer and an estimate in the local server's store, opens the estimate from the
 * estimates list, and sends it by email from the send screen. The mail is never delivered; the
 * test reads the single mail the store records and checks its document id, recipient and subject.
 * The send screen must have loaded its subject before the send button is tapped.
 */
package com.jalnonix.core.docs;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jalnonix.core.ui.activities.MainActivity;
import com.jalnonix.core.ui.activities.SendDocumentActivity;
import com.jalnonix.core.ui.activities.ViewEstimateActivity;
import com.telnenix.jalnonix.alpha.R;

import localserver.Store;

import org.junit.Test;

public class SendEstimateTest extends DocsTest {

    @Test
    public void sendAnEstimateByEmail() {
        ObjectNode customer = customer("Acme SL");
        // The estimate is numbered P2026-0001, and that number must end up in the mail's subject.
        ObjectNode estimate = doc("estimates", "P2026-0001", customer, "Creado", 100);
        MainActivity main = signIn();
        ViewEstimateActivity view = openRow(main, open(main, R.id.presupuestos, "FRAGMENT_ESTIMATES"), 1, 0, ViewEstimateActivity.class);

        action(view, R.id.send_document_button);
        SendDocumentActivity send = next(view, SendDocumentActivity.class);
        TextView subject = send.findViewById(R.id.subject);
        // The form shows the subject with its {number} placeholder, and the stored mail must carry
        // it with the estimate's number filled in. Waiting for this text makes sure the form has
        // loaded before it is sent.
        waitFor(() -> subject.getText().toString().equals("Presupuesto {number}"));
        click(send.findViewById(R.id.btn_send));
        // Exactly one mail must be recorded, so get(0) below is the mail this send produced.
        waitFor(() -> server.store().sentMails.size() == 1);

        Store.SentMail mail = server.store().sentMails.get(0);
        assertEquals(estimate.get("id").asLong(), mail.documentId);
        assertEquals(customer.get("email").asText(), mail.mail.path("to").asText());
        assertEquals("Presupuesto P2026-0001", mail.mail.path("subject").asText());
        // After a successful send the screen closes itself.
        waitFor(send::isFinishing);
    }
}
