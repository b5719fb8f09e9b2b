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
