/*
 * Covers payments on an issued invoice: adding one and removing it with a long press, refusing an
 * empty or zero amount, keeping a typed amount across a pause and resume, and paying an invoice
 * made from an accepted estimate. The first three tests stay inside MainActivity's fragments
 * through openNewPayment. The last builds each started activity by hand with Robolectric and
 * passes results back with receiveResult, as pay does.
 */
package com.jalnonix.core.invoices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.shadows.ShadowDialog;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jalnonix.core.ui.activities.EditInvoiceActivity;
import com.jalnonix.core.ui.activities.ViewEstimateActivity;
import com.jalnonix.core.ui.activities.ViewInvoiceActivity;
import com.jalnonix.core.ui.activities.ViewInvoicePaymentsActivity;
import com.jalnonix.core.ui.activities.MainActivity;
import com.jalnonix.core.ui.fragments.BaseFragment;
import com.jalnonix.core.ui.fragments.contabilidad.ContabilidadNewPaymentFragment;
import com.jalnonix.core.ui.fragments.contabilidad.ContabilidadViewFacturaFragment;
import com.jalnonix.core.ui.fragments.contabilidad.ContabilidadViewPaymentsFragment;
import com.telnenix.jalnonix.alpha.R;

import localserver.LocalServer;
import localserver.Store;

import org.junit.Test;
import org.robolectric.Robolectric;

public class InvoicePaymentsTest extends InvoicesTestBase {

    @Test
    public void registerAPaymentOnAnInvoice() {
        long id = createInvoice("issued", "Acme SL", "B11111111", 100).get("id").asLong();
        MainActivity main = signIn();
        ContabilidadViewFacturaFragment detail = openDetail(main, signInAndOpen(main, 0));
        // Waiting for the €121.00 total makes sure the detail has loaded the invoice before its
        // speed-dial is used.
        waitFor(() -> texts(detail.getView()).toString().contains("€121.00"));
        speedDial(detail.getView(), R.id.status_button);
        ContabilidadViewPaymentsFragment payments = shown(main, ContabilidadViewPaymentsFragment.class);
        payments.getView().findViewById(R.id.add_button).performClick();
        ContabilidadNewPaymentFragment dialog = shown(main, ContabilidadNewPaymentFragment.class);
        ((EditText) dialog.getView().findViewById(R.id.importe)).setText("21");
        dialog.getView().findViewById(R.id.btn_aceptar).performClick();
        // The wait reads the stored invoice's payments array, so it passes only once the server
        // has saved the payment.
        waitFor(() -> server.store().find(Store.DEMO_COMPANY_ID, "invoices", id).path("payments").size() == 1);
        JsonNode stored = server.store().find(Store.DEMO_COMPANY_ID, "invoices", id);
        // With a total of 121 (100 base plus 21 VAT) and 21 paid, totalPayedAmount is 21 and
        // totalAmountPerPay is 121 − 21 = 100, the €100.00 the screen must then show.
        assertEquals(21.0, stored.path("totalPayedAmount").asDouble(), 0.001);
        assertEquals(100.0, stored.path("totalAmountPerPay").asDouble(), 0.001);
        waitFor(() -> texts(payments.getView()).toString().contains("€100.00"));

        // A long press on the payment removes it: everything is pending again.
        RecyclerView rows = payments.getView().findViewById(R.id.listview_payments);
        // Only one payment exists, so child 0 is the row just added.
        waitFor(() -> rows.getChildCount() == 1);
        rows.getChildAt(0).performLongClick();
        clickPositive();
        waitFor(() -> server.store().find(Store.DEMO_COMPANY_ID, "invoices", id).path("payments").size() == 0);
        waitFor(() -> !texts(payments.getView()).toString().contains("€21.00"));
    }

    @Test
    public void aZeroAmountIsRefusedBeforeTheCall() {
        long id = createInvoice("issued", "Acme SL", "B11111111", 100).get("id").asLong();
        MainActivity main = signIn();
        ContabilidadNewPaymentFragment dialog = openNewPayment(main);
        // Both an empty field and "0" must raise a dialog; each one is dismissed so the next pass
        // waits for a fresh dialog.
        for (String amount : new String[]{"", "0"}) {
            ((EditText) dialog.getView().findViewById(R.id.importe)).setText(amount);
            dialog.getView().findViewById(R.id.btn_aceptar).performClick();
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            ShadowDialog.getLatestDialog().dismiss();
        }
        // No payment reached the store, and the new-payment dialog is still added so the amount
        // can be corrected.
        assertEquals(0, server.store().find(Store.DEMO_COMPANY_ID, "invoices", id).path("payments").size());
        assertTrue(dialog.isAdded());
    }

    @Test
    public void theTypedAmountStaysWhenTheAppComesBack() {
        long id = createInvoice("issued", "Acme SL", "B11111111", 100).get("id").asLong();
        MainActivity main = signIn();
        ContabilidadNewPaymentFragment dialog = openNewPayment(main);
        EditText amount = dialog.getView().findViewById(R.id.importe);
        amount.setText("21");

        // The app goes to the background and comes back.
        Instrumentation app = InstrumentationRegistry.getInstrumentation();
        // These calls run the lifecycle steps of going to the background and back on the same
        // activity instance, so the field has to keep its text through onStop.
        app.callActivityOnPause(main);
        app.callActivityOnStop(main);
        app.callActivityOnRestart(main);
        app.callActivityOnStart(main);
        app.callActivityOnResume(main);
        assertEquals("21", amount.getText().toString());
        dialog.getView().findViewById(R.id.btn_aceptar).performClick();
        waitFor(() -> server.store().find(Store.DEMO_COMPANY_ID, "invoices", id).path("payments").size() == 1);
        assertEquals(21.0, server.store().find(Store.DEMO_COMPANY_ID, "invoices", id).path("totalPayedAmount").asDouble(), 0.001);
    }

    /** Opens the first invoice's payments from its detail and taps add: the new-payment dialog. */
    private static ContabilidadNewPaymentFragment openNewPayment(MainActivity main) {
        ContabilidadViewFacturaFragment detail = openDetail(main, signInAndOpen(main, 0));
        waitFor(() -> texts(detail.getView()).toString().contains("€121.00"));
        speedDial(detail.getView(), R.id.status_button);
        // shown waits until the fragment is resumed, so add is clicked only on a ready payments
        // screen.
        shown(main, ContabilidadViewPaymentsFragment.class).getView().findViewById(R.id.add_button).performClick();
        return shown(main, ContabilidadNewPaymentFragment.class);
    }

    /** Adds a payment through the payments screen the invoice view opens, and hands its result back. */
    private static void pay(ViewInvoiceActivity view, String amount) {
        // In the standalone ViewInvoiceActivity the invoice detail fragment sits in
        // R.id.activity_content.
        Fragment detail = view.getSupportFragmentManager().findFragmentById(R.id.activity_content);
        speedDial(detail.getView(), R.id.status_button);
        // Robolectric records started activities instead of launching them, so the payments
        // activity is built from the recorded intent.
        waitFor(() -> shadowOf(view).peekNextStartedActivityForResult() != null);
        Intent started = shadowOf(view).getNextStartedActivityForResult().intent;
        ViewInvoicePaymentsActivity payments = Robolectric.buildActivity(ViewInvoicePaymentsActivity.class, started).setup().get();
        payments.findViewById(R.id.add_button).performClick();
        waitFor(() -> payments.getSupportFragmentManager().findFragmentByTag("new_payment_dialog") != null);
        Fragment dialog = payments.getSupportFragmentManager().findFragmentByTag("new_payment_dialog");
        ((EditText) dialog.getView().findViewById(R.id.importe)).setText(amount);
        dialog.getView().findViewById(R.id.btn_aceptar).performClick();
        // Both a result intent and the dialog's removal are awaited, so the payment is accepted
        // before the result is read.
        waitFor(() -> shadowOf(payments).getResultIntent() != null && !dialog.isAdded());
        payments.finish();
        // Handing the code and intent back imitates the return to the invoice view, and idling the
        // main looper lets it act on the result before the next payment.
        shadowOf(view).receiveResult(started, shadowOf(payments).getResultCode(), shadowOf(payments).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theInvoiceMadeFromAnEstimateListsEachNewPayment() {
        // An accepted estimate with the same single line createInvoice makes, 100 base at 21% VAT,
        // posted straight to the estimates route.
        ObjectNode estimate = LocalServer.JSON.createObjectNode().put("status", "Aceptado");
        estimate.putObject("targetEntity").put("organization", "Acme SL").put("nif", "B11111111");
        estimate.putArray("lines").addObject().put("concept", "Servicio").put("quantity", 1).put("unitAmount", 100).put("vatPercentage", 21);
        call("POST", "accounting/estimates", estimate);
        MainActivity main = signIn();
        main.findViewById(R.id.presupuestos).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_ESTIMATES") != null);
        RecyclerView estimates = main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_ESTIMATES").getView().findViewById(R.id.recyclerview);
        waitFor(() -> estimates.getChildCount() == 1);
        estimates.getChildAt(0).performClick();
        ViewEstimateActivity view = next(main, ViewEstimateActivity.class);
        speedDial(view.getWindow().getDecorView(), R.id.estimate_to_invoice_button);
        // Only an intent for EditInvoiceActivity ends the wait; peek leaves it queued for the get
        // below.
        waitFor(() -> shadowOf(view).peekNextStartedActivityForResult() != null && EditInvoiceActivity.class.getName()
                .equals(shadowOf(view).peekNextStartedActivityForResult().intent.getComponent().getClassName()));
        Intent toInvoice = shadowOf(view).getNextStartedActivityForResult().intent;
        EditInvoiceActivity editor = Robolectric.buildActivity(EditInvoiceActivity.class, toInvoice).setup().get();
        // Save is clicked only after the invoice number is filled in and BaseFragment.loading is
        // false.
        waitFor(() -> ((EditText) editor.findViewById(R.id.et_invoice_number)).getText().length() > 0 && !BaseFragment.loading);
        editor.findViewById(R.id.btn_save).performClick();
        waitFor(editor::isFinishing);
        shadowOf(view).receiveResult(toInvoice, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        ViewInvoiceActivity invoice = next(view, ViewInvoiceActivity.class);

        pay(invoice, "21");
        pay(invoice, "30");
        // Two pay calls on one invoice view must leave two rows in its payments list.
        assertEquals(2, ((RecyclerView) invoice.findViewById(R.id.recyclerViewPagos)).getAdapter().getItemCount());
    }
}
