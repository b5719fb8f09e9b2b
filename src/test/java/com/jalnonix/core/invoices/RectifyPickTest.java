/*
 * Tests the picker for the rectified invoice against invoices posted straight to the local server.
 * issued builds a one-line invoice body and posts it under the quarter of its date. openPicker
 * switches the editor to a rectifying series when the field is hidden, taps the field and returns
 * the picker activity. One test moves the picker to the previous quarter, picks the older invoice
 * and accepts filling the form from it. The other declines the fill, then reopens the picker and
 * clears the link.
 */
package com.jalnonix.core.invoices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jalnonix.core.invoiceedit.InvoiceEditTestBase;
import com.jalnonix.core.ui.activities.ListInvoicesForSelectActivity;
import com.jalnonix.core.ui.fragments.contabilidad.EditInvoiceFragment;
import com.telnenix.jalnonix.alpha.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;

import app.adapter.PeriodAdapter;
import localserver.LocalServer;

/** The invoice editor's rectified-invoice field picks an issued invoice of a chosen quarter. */
public class RectifyPickTest extends InvoiceEditTestBase {

    /**
     * Advances the main looper's clock by 200 ms, so that work posted with a delay gets to run
     * between checks.
     */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** An issued invoice of the quarter that holds the date, as another device of the user made it. */
    private static long issued(String customer, LocalDate date) {
        // The quarter key is the year, a dash, the quarter number and T. Months 1 to 3 give 1 and
        // months 4 to 6 give 2; e.g. month 5 gives (5 + 2) / 3 = 2, so a year Y gives "Y-2T".
        String period = date.getYear() + "-" + ((date.getMonthValue() + 2) / 3) + "T";
        ObjectNode body = LocalServer.JSON.createObjectNode().put("date", date.toString());
        body.putObject("targetEntity").put("organization", customer).put("nif", "B11111111");
        // One line of quantity 1 at 100 with 21% VAT, which gives the 121.00 total that the editor
        // later shows negated.
        body.putArray("lines").addObject().put("concept", "Servicio").put("quantity", 1).put("unitAmount", 100).put("vatPercentage", 21);
        // Returns data.id from the server's answer, which is the id the store is later queried
        // with.
        return InvoicesTestBase.call("POST", "accounting/" + period + "/invoices/issued", body).get("data").get("id").asLong();
    }

    /** The rows' texts, laid out as the screen shows them. */
    private static java.util.List<String> shown(RecyclerView rows) {
        // A RecyclerView creates no rows until it is measured and laid out; a fixed 1000 by 4000
        // px layout makes the rows exist so their texts can be read.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 4000);
        return texts(rows);
    }

    /** Chooses a rectifying series, which shows the rectified-invoice field, and taps that field. */
    private ListInvoicesForSelectActivity openPicker(EditInvoiceFragment editor) {
        // The field is shown only for a rectifying series, so the series is changed only while the
        // field is hidden; once an invoice is linked, a second call goes straight to the tap.
        if (editor.getView().findViewById(R.id.layout_rectifies).getVisibility() != android.view.View.VISIBLE) {
            // The series field is tapped again inside the wait until the latest dialog is an
            // AlertDialog.
            waitFor(() -> { tap(editor.getView().findViewById(R.id.serie)); return ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog; });
            ListView series = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
            for (int i = 0; i < series.getAdapter().getCount(); i++) {
                // Clicks every row whose text contains Rectificativas; the loop does not stop at
                // the first match.
                if (texts(series.getAdapter().getView(i, null, series)).contains("Rectificativas")) series.performItemClick(null, i, i);
            }
            // Idles so the series choice is applied before the rectified-invoice field is tapped.
            shadowOf(Looper.getMainLooper()).idle();
        }
        tap(editor.getView().findViewById(R.id.et_rectifies_invoice));
        return started(ListInvoicesForSelectActivity.class);
    }

    @Test
    public void pickTheInvoiceToRectifyFromAnotherQuarter() {
        // Going three months back always lands in the previous quarter, so the two invoices fall
        // in different quarters.
        LocalDate earlier = LocalDate.now().minusMonths(3);
        issued("Cliente Actual", LocalDate.now());
        long old = issued("Cliente Anterior", earlier);
        // The number is read from the server so that the field can later be compared with it.
        String number = server.store().find(localserver.Store.DEMO_COMPANY_ID, "invoices", old).get("number").asText();
        EditInvoiceFragment editor = openEditor(0);
        ListInvoicesForSelectActivity picker = openPicker(editor);

        // The picker lists the current quarter; the quarter chosen in its toolbar lists that one.
        RecyclerView rows = picker.findViewById(R.id.recyclerview);
        // Settling inside the wait gives the list time to load before each read; the picker opens
        // on the current quarter.
        waitFor(() -> { settle(); return shown(rows).contains("Cliente Actual"); });
        assertFalse(shown(rows).contains("Cliente Anterior"));
        Spinner period = (Spinner) picker.<androidx.appcompat.widget.Toolbar>findViewById(R.id.toolbar).getMenu().findItem(R.id.period).getActionView();
        // The period adapter is asked for the position of the earlier quarter's key, which is
        // built the same way as in issued.
        period.setSelection(((PeriodAdapter) period.getAdapter()).indexOfItem(earlier.getYear() + "-" + ((earlier.getMonthValue() + 2) / 3) + "T"));
        // Both checks are needed, because the list must have switched quarters and not merely
        // added the older invoice.
        waitFor(() -> { settle(); return shown(rows).contains("Cliente Anterior") && !shown(rows).contains("Cliente Actual"); });
        // After the switch, the first row is the older invoice, the only invoice the test created
        // in that quarter.
        clickItem(rows, 0);
        returnResult(picker);

        // Asked whether to fill the form from it, the user says yes: its customer and its lines, negated, come in.
        waitFor(() -> dialogTexts().contains(main.getString(R.string.Si)));
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        android.widget.EditText field = editor.getView().findViewById(R.id.et_rectifies_invoice);
        // The field shows the picked invoice's number once the yes has been handled.
        waitFor(() -> number.equals(field.getText().toString()));
        // The customer and the negated line, -€121.00, show that the form was filled from the
        // rectified invoice.
        waitFor(() -> texts(editor.getView()).contains("Cliente Anterior") && texts(editor.getView()).contains("-€121.00"));
    }

    @Test
    public void aLinkedInvoiceCanBeUnselected() {
        issued("Cliente Actual", LocalDate.now());
        EditInvoiceFragment editor = openEditor(0);
        ListInvoicesForSelectActivity picker = openPicker(editor);
        RecyclerView rows = picker.findViewById(R.id.recyclerview);
        waitFor(() -> { settle(); return shown(rows).contains("Cliente Actual"); });
        clickItem(rows, 0);
        returnResult(picker);
        waitFor(() -> dialogTexts().contains(main.getString(R.string.No)));
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick();
        android.widget.EditText field = editor.getView().findViewById(R.id.et_rectifies_invoice);
        // Declining the fill still links the invoice, so the field is not empty.
        assertFalse(field.getText().toString().isEmpty());

        // With an invoice linked, the picker offers to remove the selection.
        ListInvoicesForSelectActivity again = openPicker(editor);
        // Tapping layout_no_entity and returning clears the link, and the field then shows the
        // no-invoice text.
        tap(again.findViewById(R.id.layout_no_entity));
        returnResult(again);
        assertEquals(main.getString(R.string.Accounting_No_invoice_selected), field.getText().toString());
    }
}
