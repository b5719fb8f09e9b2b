/*
 * Sends an invoice by email from its detail screen, through the send screen and the rich text
 * editor, and checks the mail that the local server recorded. The test switches templates to see
 * which one the subject follows. It builds the body editor from the intent the send screen started
 * and feeds it typed HTML the way the editor's page reports changes. It then picks a colour in the
 * palette dialog and hands the editor's result back to the send screen. Sending must then record
 * one mail whose subject and body have the invoice number in place of the placeholder.
 */
package com.jalnonix.core.invoices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.fasterxml.jackson.databind.JsonNode;
import com.flask.colorpicker.ColorPickerView;
import com.jalnonix.core.ui.activities.MainActivity;
import com.jalnonix.core.ui.activities.SendDocumentActivity;
import com.jalnonix.core.ui.activities.WysiwygEditorActivity;
import com.jalnonix.core.ui.fragments.contabilidad.ContabilidadViewFacturaFragment;
import com.telnenix.jalnonix.alpha.R;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import jp.wasabeef.richeditor.RichEditor;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class SendByEmailTest extends InvoicesTestBase {

    @Test
    public void chooseATemplateEditTheBodyAndSend() {
        createInvoice("issued", "Acme SL", "B11111111", 100);
        MainActivity main = signIn();
        ContabilidadViewFacturaFragment detail = openDetail(main, signInAndOpen(main, 0));
        waitFor(() -> texts(detail.getView()).toString().contains("€121.00"));
        speedDial(detail.getView(), R.id.send_document_button);
        SendDocumentActivity send = next(main, SendDocumentActivity.class);
        TextView subject = send.findViewById(R.id.subject);
        Spinner templates = send.findViewById(R.id.spinner_plantillas);
        // The company's default template (the server's) is applied first.
        waitFor(() -> subject.getText().toString().equals("Factura {number}"));

        // The generic template of the app carries the number itself; then back to the company's.
        templates.setSelection(0);
        // Position 0 must show the filled number F, YEAR, -0001 and must not start with Factura,
        // so the unfilled company subject is ruled out.
        waitFor(() -> subject.getText().toString().contains("F" + YEAR + "-0001") && !subject.getText().toString().startsWith("Factura"));
        // Position 1 is the company's template again, whose subject comes back with the
        // placeholder unfilled.
        templates.setSelection(1);
        waitFor(() -> subject.getText().toString().equals("Factura {number}"));

        // The body is edited in the rich editor, with a text colour from the picker.
        send.findViewById(R.id.tv_body).performClick();
        // The editor is started for a result; its intent is used both to build the editor and to
        // return the editor's result.
        Intent started = waitForStart(send);
        assertEquals(WysiwygEditorActivity.class.getName(), started.getComponent().getClassName());
        WysiwygEditorActivity editorScreen = Robolectric.buildActivity(WysiwygEditorActivity.class, started).setup().get();
        RichEditor editor = editorScreen.findViewById(R.id.editor);
        // The editor opens on the template's body, with the placeholder still unfilled.
        assertEquals("Le adjuntamos la factura {number}.", editor.getHtml());
        // The device's WebView reports the editor page loaded (Robolectric loads no page).
        shadowOf(editor).getWebViewClient().onPageFinished(editor, "file:///android_asset/editor.html");
        String typed = "<b>Hola</b>, le adjuntamos la factura {number}.";
        shadowOf(editor).getWebViewClient().shouldOverrideUrlLoading(editor,
                "re-callback://" + URLEncoder.encode(typed, StandardCharsets.UTF_8).replace("+", "%20"));
        editorScreen.findViewById(R.id.action_text_color).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ColorPickerView palette = find(picker.getWindow().getDecorView(), ColorPickerView.class);
        // The palette gets a 500 by 250 px layout so that a touch has somewhere to land; an up
        // event at (5, 245), near its bottom left corner, picks a colour.
        palette.layout(0, 0, 500, 250);
        long now = SystemClock.uptimeMillis();
        palette.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 245, 0));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The alpha of the selected colour is masked off, so e.g. 0xFF123456 is written as #123456
        // in the script sent to the editor page.
        waitFor(() -> String.valueOf(shadowOf(editor).getLastEvaluatedJavascript())
                .contains(String.format("RE.setTextColor('#%06X')", 0xFFFFFF & palette.getSelectedColor())));
        editorScreen.findViewById(R.id.btn_accept).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(editorScreen).getResultCode());
        // The editor's OK result and its intent are passed to the send screen by hand, because the
        // two activities were built separately.
        shadowOf(send).receiveResult(started, shadowOf(editorScreen).getResultCode(), shadowOf(editorScreen).getResultIntent());

        ((EditText) send.findViewById(R.id.et_to)).setText("cliente@example.com");
        // Idles so the typed recipient is handled before the send button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        send.findViewById(R.id.btn_send).performClick();
        // sentMails holds what the local server recorded, so one entry means exactly one mail was
        // sent.
        waitFor(() -> server.store().sentMails.size() == 1);
        // The server fills the template's placeholder with the invoice's number when it sends.
        JsonNode mail = server.store().sentMails.get(0).mail;
        assertEquals("Factura F" + YEAR + "-0001", mail.path("subject").asText());
        assertEquals("<b>Hola</b>, le adjuntamos la factura F" + YEAR + "-0001.", mail.path("body").asText());
        waitFor(send::isFinishing);
        // After sending, the send screen finishes, and its body preview still holds the edited
        // HTML, bold tag included.
        assertTrue(shadowOf((android.webkit.WebView) send.findViewById(R.id.wv_body)).getLastLoadData().data.contains("<b>Hola</b>"));
    }
}
