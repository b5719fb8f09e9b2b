package com.jalnonix.core.invoiceedit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jalnonix.core.AppTest;
import com.jalnonix.core.ui.activities.ContabilidadEditDocumentLineActivity;
import com.jalnonix.core.ui.activities.MainActivity;
import com.jalnonix.core.ui.activities.SelectEntityActivity;
import com.jalnonix.core.ui.fragments.contabilidad.ContabilidadViewFacturaFragment;
import com.jalnonix.core.ui.fragments.contabilidad.EditInvoiceFragment;
import com.jalnonix.core.ui.fragments.contabilidad.InvoicingFragment;
import com.leinardi.android.speeddial.SpeedDialView;
import com.telnenix.jalnonix.alpha.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import localserver.LocalServer;
import localserver.Store;

/** Opens the invoice editor as a user does and answers the screens it starts. */
public abstract class InvoiceEditTestBase extends AppTest {

    protected MainActivity main;

    /** ButterKnife re-enables taps from a posted task; one left by the previous test never runs. */
    @org.junit.Before
    public void enableTaps() throws ReflectiveOperationException {
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        com.jalnonix.core.ui.fragments.BaseFragment.loading = false;
    }

    /** A customer or provider stored on the server. */
    protected static ObjectNode entity(String type, String name, String nif) {
        ObjectNode e = LocalServer.JSON.createObjectNode().put("id", server.store().nextId()).put("type", type)
                .put("organization", name).put("nif", nif).put("companyId", Store.DEMO_COMPANY_ID);
        server.store().coll(Store.DEMO_COMPANY_ID, "entities").put(e.get("id").asLong(), e);
        return e;
    }

    protected Fragment content() {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_content);
    }

    /** Signs in, opens the invoicing tab from the drawer, turns to the page and taps its button. */
    protected EditInvoiceFragment openEditor(int page) {
        // The notification permission answered before, so no request stands between the screens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        main = signIn();
        waitFor(() -> content() != null);
        main.findViewById(R.id.facturacion).performClick();
        waitFor(() -> content() instanceof InvoicingFragment);
        View root = content().getView();
        ((androidx.viewpager.widget.ViewPager) root.findViewById(R.id.viewpager)).setCurrentItem(page);
        SpeedDialView dial = root.findViewById(R.id.speed_dial_view);
        dial.getMainFab().performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        if (!(content() instanceof EditInvoiceFragment)) {
            // With OCR the button opens a menu: the new received invoice is one of its items.
            ((com.leinardi.android.speeddial.FabWithLabelView) root.findViewById(R.id.nueva_factura_recibida)).getFab().performClick();
        }
        waitFor(() -> content() instanceof EditInvoiceFragment);
        return (EditInvoiceFragment) content();
    }

    /** Starts the activity the screen started for a result, as the system does. */
    protected <T extends Activity> T started(Class<T> type) {
        waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        requests.put(activity, intent);
        return activity;
    }

    /** Hands the result the activity finished with back to the screen that started it. */
    protected void returnResult(Activity activity) {
        waitFor(activity::isFinishing);
        shadowOf(main).receiveResult(requests.remove(activity), shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private final java.util.Map<Activity, Intent> requests = new java.util.HashMap<>();

    /** Picks the first entity of the list the editor's entity field opens. */
    protected void pickEntity(EditInvoiceFragment editor) {
        tap(editor.getView().findViewById(R.id.et_client));
        SelectEntityActivity select = started(SelectEntityActivity.class);
        RecyclerView list = select.findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        clickItem(list, 0);
        returnResult(select);
    }

    /** Adds a free line (concept, unit amount, quantity) through the line editor. */
    protected void addLine(EditInvoiceFragment editor, String concept, String amount, String quantity) {
        tap(editor.getView().findViewById(R.id.button_add_concept));
        ContabilidadEditDocumentLineActivity line = started(ContabilidadEditDocumentLineActivity.class);
        ((EditText) line.findViewById(R.id.et_concept)).setText(concept);
        ((EditText) line.findViewById(R.id.et_base_imponible)).setText(amount);
        ((EditText) line.findViewById(R.id.et_cantidad)).setText(quantity);
        tap(line.findViewById(R.id.btn_save));
        returnResult(line);
    }

    /** Taps save and waits for the server to hold one more invoice; returns the newest. */
    protected ObjectNode save(EditInvoiceFragment editor) {
        int before = invoices().size();
        // The form is ready once the series' next number has come and its loading dialog is gone.
        EditText number = editor.getView().findViewById(R.id.et_invoice_number);
        waitFor(() -> number.getText().length() > 0);
        waitForLoaded();
        tap(editor.getView().findViewById(R.id.btn_save));
        waitFor(() -> invoices().size() > before);
        List<ObjectNode> all = invoices();
        return all.get(all.size() - 1);
    }

    /** Waits until the editor has loaded what it shows: its own loading dialog is gone. */
    protected void waitForLoaded() {
        waitFor(() -> {
            try {
                java.lang.reflect.Field field = com.jalnonix.core.ui.fragments.BaseFragment.class.getDeclaredField("progressDialog");
                field.setAccessible(true);
                Dialog loading = (Dialog) field.get(content());
                return loading == null || !loading.isShowing();
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
    }

    protected static List<ObjectNode> invoices() {
        return server.store().all(Store.DEMO_COMPANY_ID, "invoices");
    }

    /** The texts of the dialog shown last. */
    protected static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? java.util.Collections.emptyList() : texts(dialog.getWindow().getDecorView());
    }

    /** Creates an issued invoice through the editor and returns it; the detail view is left open. */
    protected ObjectNode createIssued(String customer, String concept, String amount) {
        entity("Customer", customer, "B11111111");
        EditInvoiceFragment editor = openEditor(0);
        pickEntity(editor);
        addLine(editor, concept, amount, "1");
        ObjectNode inv = save(editor);
        waitFor(() -> content() instanceof ContabilidadViewFacturaFragment);
        return inv;
    }

    /** Taps an action of the detail view's button menu and returns the editor it opens. */
    protected EditInvoiceFragment detailAction(int actionId) {
        View root = content().getView();
        SpeedDialView dial = root.findViewById(R.id.speed_dial_view);
        waitFor(() -> root.findViewById(actionId) != null || dial.getActionItems().size() > 0);
        dial.open();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((com.leinardi.android.speeddial.FabWithLabelView) root.findViewById(actionId)).getFab().performClick();
        waitFor(() -> content() instanceof EditInvoiceFragment);
        return (EditInvoiceFragment) content();
    }

    /** Taps a view once the looper has run (ButterKnife drops a second tap within the same frame). */
    protected static void tap(View view) {
        // The screens ignore taps while their loading dialog shows.
        waitFor(() -> !com.jalnonix.core.ui.fragments.BaseFragment.loading);
        view.performClick();
    }

    /** Clicks the item at the position of a list. */
    protected static void clickItem(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }
}
