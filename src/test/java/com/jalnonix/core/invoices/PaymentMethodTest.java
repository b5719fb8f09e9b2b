/*
 * Drives the new-payment-method form inside an invoice's payment flow against the local test
 * server and checks what the server stores. openForm goes from the invoice detail through the
 * payments list and the new-payment screen to the form, and returns the form once both of its
 * spinners have adapters. select picks a spinner entry by its label. One test fills in and accepts
 * the form, finds the stored method by its name, and checks that the payment screen has
 * preselected it and that a payment made with it is recorded on the invoice. The other accepts an
 * empty form and checks that it stays open with a name error and that no method was added.
 */
package com.jalnonix.core.invoices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.fasterxml.jackson.databind.JsonNode;
import com.jalnonix.core.api.models.payment.PaymentMethod;
import com.jalnonix.core.api.models.payment.PaymentMethodType;
import com.jalnonix.core.api.models.treasuryAccounts.TreasuryAccount;
import com.jalnonix.core.ui.activities.MainActivity;
import com.jalnonix.core.ui.fragments.contabilidad.ContabilidadNewPaymentFragment;
import com.jalnonix.core.ui.fragments.contabilidad.ContabilidadViewFacturaFragment;
import com.jalnonix.core.ui.fragments.contabilidad.ContabilidadViewPaymentsFragment;
import com.jalnonix.core.ui.fragments.contabilidad.NewPaymentMethodFragment;
import com.telnenix.jalnonix.alpha.R;

import app.lookup.HttpClientProvider;

import localserver.Store;

import org.junit.Test;

public class PaymentMethodTest extends InvoicesTestBase {

    /**
     * Matches an entry by its string form or, for treasury accounts, by getName, so account
     * spinners can be chosen by the shown name. It idles the main looper so the selection's
     * listener runs before the caller goes on. If no entry matches it fails the test, e.g. with
     * the message "no Tarjeta".
     */
    private static void select(Spinner spinner, String label) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (label.equals(String.valueOf(spinner.getAdapter().getItem(i)))
                    || spinner.getAdapter().getItem(i) instanceof TreasuryAccount
                    && label.equals(((TreasuryAccount) spinner.getAdapter().getItem(i)).getName())) {
                spinner.setSelection(i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no " + label);
    }

    /** The invoice's payments → new payment → "+" beside the method: the new-method form, loaded. */
    private static NewPaymentMethodFragment openForm(MainActivity main) {
        // The detail must show its total before the speed dial is used, so the later screens open
        // on an invoice that has loaded.
        ContabilidadViewFacturaFragment detail = openDetail(main, signInAndOpen(main, 0));
        waitFor(() -> texts(detail.getView()).toString().contains("€121.00"));
        speedDial(detail.getView(), R.id.status_button);
        shown(main, ContabilidadViewPaymentsFragment.class).getView().findViewById(R.id.add_button).performClick();
        shown(main, ContabilidadNewPaymentFragment.class).getView().findViewById(R.id.btn_add_metodo).performClick();
        NewPaymentMethodFragment form = shown(main, NewPaymentMethodFragment.class);
        Spinner type = form.getView().findViewById(R.id.type);
        Spinner account = form.getView().findViewById(R.id.spinnerCuentaVinculada);
        // The spinners are filled later than the view; if the form were returned before both had
        // adapters, select would find no entries and fail.
        waitFor(() -> type.getAdapter() != null && account.getAdapter() != null);
        return form;
    }

    @Test
    public void createAPaymentMethodFromTheNewPaymentFormAndPayWithIt() {
        // The invoice id is kept so the server's copy can be read back after the payment.
        long id = createInvoice("issued", "Acme SL", "B11111111", 100).get("id").asLong();
        MainActivity main = signIn();
        NewPaymentMethodFragment form = openForm(main);
        ContabilidadNewPaymentFragment payment = shown(main, ContabilidadNewPaymentFragment.class);
        Spinner type = form.getView().findViewById(R.id.type);
        Spinner account = form.getView().findViewById(R.id.spinnerCuentaVinculada);
        ((EditText) form.getView().findViewById(R.id.name)).setText("Tarjeta empresa");
        ((EditText) form.getView().findViewById(R.id.account)).setText("4000 1234");
        select(type, "Tarjeta");
        select(account, "Caja");
        form.getView().findViewById(R.id.btn_aceptar).performClick();
        // Accepting closes the form; waiting until it is detached keeps the store from being read
        // too early.
        waitFor(() -> !form.isAdded());

        // The last stored method with the typed name is taken; if none matches, created stays null
        // and the assertions below throw.
        JsonNode created = null;
        for (JsonNode m : server.store().all(Store.DEMO_COMPANY_ID, "paymentMethods")) {
            if (m.path("name").asText().equals("Tarjeta empresa")) created = m;
        }
        // The spinner label Tarjeta is stored as the type CreditCard, and the text of the account
        // field as number.
        assertEquals("CreditCard", created.path("type").asText());
        assertEquals("4000 1234", created.path("number").asText());
        // The linked account is compared by id with the one the spinner holds.
        assertEquals(((TreasuryAccount) account.getSelectedItem()).getId(), created.path("treasuryAccountId").asLong());

        // The new method is the one picked in the payment form, and the payment goes with it.
        Spinner method = payment.getView().findViewById(R.id.metodo);
        assertEquals(created.path("id").asLong(), ((PaymentMethod) method.getSelectedItem()).getId());
        ((EditText) payment.getView().findViewById(R.id.importe)).setText("21");
        payment.getView().findViewById(R.id.btn_aceptar).performClick();
        // Polls the server's copy of the invoice until it holds exactly one payment, so the read
        // that follows sees that payment.
        waitFor(() -> server.store().find(Store.DEMO_COMPANY_ID, "invoices", id).path("payments").size() == 1);
        JsonNode paid = server.store().find(Store.DEMO_COMPANY_ID, "invoices", id).path("payments").get(0);
        // The payment's JSON serves as the failure message, so a failure shows what was stored; it
        // must name the new method.
        assertTrue(paid.toString(), paid.toString().contains("Tarjeta empresa"));
    }

    @Test
    public void aMethodWithoutNameIsRefusedBeforeTheCall() {
        createInvoice("issued", "Acme SL", "B11111111", 100);
        NewPaymentMethodFragment form = openForm(signIn());
        form.getView().findViewById(R.id.btn_aceptar).performClick();
        // Waiting until the shared HTTP client has no running calls lets any request the click
        // started finish, so the count below is not read too early.
        waitFor(() -> HttpClientProvider.getClient().dispatcher().runningCallsCount() == 0);
        assertNotNull(((EditText) form.getView().findViewById(R.id.name)).getError());
        assertTrue(form.isAdded());
        // Two is the number of methods the demo company holds before the test; an unchanged count
        // shows that nothing was created.
        assertEquals(2, server.store().all(Store.DEMO_COMPANY_ID, "paymentMethods").size());
    }
}
