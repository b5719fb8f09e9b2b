package com.jalnonix.core.docs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jalnonix.core.AppTest;
import com.jalnonix.core.ui.activities.ContabilidadEditDocumentLineActivity;
import com.jalnonix.core.ui.activities.MainActivity;
import com.jalnonix.core.ui.activities.SelectEntityActivity;
import com.telnenix.jalnonix.alpha.R;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import localserver.LocalServer;
import localserver.Store;

/** Helpers of the estimate and delivery-note tests: a stored customer, the drawer entries, the pickers. */
abstract class DocsTest extends AppTest {

    static final long COMPANY = Store.DEMO_COMPANY_ID;

    /** Runs what the test left queued (ButterKnife re-enables taps from the looper). */
    @org.junit.After
    public void drainLooper() {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Taps a view once the looper has run (ButterKnife drops a second tap within the same frame). */
    static void click(android.view.View v) {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        v.performClick();
    }

    /** Stores a customer as the contacts screen would have. */
    static ObjectNode customer(String name) {
        long id = server.store().nextId();
        ObjectNode e = LocalServer.JSON.createObjectNode().put("id", id).put("type", "Customer").put("organization", name)
                .put("nif", "B" + id).put("email", "c" + id + "@example.com").put("companyId", COMPANY);
        server.store().coll(COMPANY, "entities").put(id, e);
        return e;
    }

    /** Stores a document of the collection ("estimates", "deliveryNotes") with one line, as the server would. */
    static ObjectNode doc(String coll, String number, ObjectNode customer, String status, double amount) {
        long id = server.store().nextId();
        String date = Store.now();
        ObjectNode d = LocalServer.JSON.createObjectNode().put("id", id).put("number", number).put("status", status)
                .put("issueDate", date).put("presupuestoDate", date).put("deliveryNoteDate", date).put("date", date)
                .put("entityString", customer.get("organization").asText()).put("notes", "").put("retentionPercentage", 0)
                .put("totalTaxableAmount", amount).put("totalVatAmount", 0).put("totalAmount", amount)
                .put("numberingFormatId", server.store().all(COMPANY, "series-" + coll).get(0).get("id").asLong());
        d.set("target", customer.deepCopy());
        d.putArray("lines").addObject().put("id", server.store().nextId()).put("concept", "Servicio " + number)
                .put("quantity", 1).put("unitAmount", amount).put("vatPercentage", 21).put("totalTaxableAmount", amount);
        server.store().coll(COMPANY, coll).put(id, d);
        return d;
    }

    /** Opens the row's document from the list, expecting the view screen. */
    static <T extends Activity> T openRow(MainActivity main, Fragment list, int n, int row, Class<T> view) {
        click(rows(list, n).getChildAt(row));
        return next(main, view);
    }

    /** Picks a speed-dial action of a view screen. */
    static void action(Activity a, int id) {
        com.leinardi.android.speeddial.SpeedDialView dial = a.findViewById(R.id.speed_dial_view);
        dial.open();
        click(((com.leinardi.android.speeddial.FabWithLabelView) dial.findViewById(id)).getFab());
    }

    /** The open list dialog's row, tapped. */
    static void pickRow(int position) {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        androidx.appcompat.app.AlertDialog d = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        d.getListView().performItemClick(null, position, position);
    }

    /** The open dialog's positive button, tapped. */
    static void confirm() {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        androidx.appcompat.app.AlertDialog d = null;
        for (android.app.Dialog x : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (x instanceof androidx.appcompat.app.AlertDialog && x.isShowing()) d = (androidx.appcompat.app.AlertDialog) x;
        }
        d.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The texts of the latest dialog shown. */
    static java.util.List<String> dialogTexts() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return d == null ? java.util.Collections.emptyList() : texts(d.getWindow().getDecorView());
    }

    /** Signs in and opens a drawer entry, returning the fragment shown under the tag. */
    static Fragment open(MainActivity main, int entry, String tag) {
        // The home screen's permission request is left behind.
        while (Shadows.shadowOf(main).getNextStartedActivity() != null) ;
        click(main.findViewById(entry));
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(tag) != null
                && main.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The rows of the recycler once it holds n of them. */
    static RecyclerView rows(Fragment f, int n) {
        RecyclerView list = f.getView().findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == n);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list;
    }

    /** Answers a started picker: the activity the editor started, driven to the result it returns. */
    static void answer(Activity editor, Activity picker, Intent started) {
        Shadows.shadowOf(editor).receiveResult(started, Shadows.shadowOf(picker).getResultCode(), Shadows.shadowOf(picker).getResultIntent());
    }

    /** The editor's customer picker: taps the customer's row. */
    static void pickCustomer(Activity editor, int clientView) {
        click(editor.findViewById(clientView));
        Intent started = waitForStart(editor);
        assertEquals(SelectEntityActivity.class.getName(), started.getComponent().getClassName());
        SelectEntityActivity picker = Robolectric.buildActivity(SelectEntityActivity.class, started).setup().get();
        RecyclerView list = picker.findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        click(list.getChildAt(0));
        answer(editor, picker, started);
    }

    /** The editor's line editor: a concept, quantity and unit price. */
    static void addLine(Activity editor, String concept, String quantity, String price) {
        click(editor.findViewById(R.id.button_add_concept));
        Intent started = waitForStart(editor);
        ContabilidadEditDocumentLineActivity line = Robolectric.buildActivity(ContabilidadEditDocumentLineActivity.class, started).setup().get();
        ((EditText) line.findViewById(R.id.et_concept)).setText(concept);
        ((EditText) line.findViewById(R.id.et_cantidad)).setText(quantity);
        ((EditText) line.findViewById(R.id.et_base_imponible)).setText(price);
        click(line.findViewById(R.id.btn_save));
        answer(editor, line, started);
    }
}
