package com.jalnonix.core.invoices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.shadows.ShadowDialog;

import com.fasterxml.jackson.databind.JsonNode;
import com.jalnonix.core.ui.activities.MainActivity;
import com.jalnonix.core.ui.fragments.contabilidad.ContabilidadNewPaymentFragment;
import com.jalnonix.core.ui.fragments.contabilidad.ContabilidadViewFacturaFragment;
import com.jalnonix.core.ui.fragments.contabilidad.ContabilidadViewPaymentsFragment;
import com.telnenix.jalnonix.alpha.R;

import localserver.Store;

import org.junit.Test;

public class InvoicePaymentsTest extends InvoicesTestBase {

    @Test
    public void registerAPaymentOnAnInvoice() {
        long id = createInvoice("issued", "Acme SL", "B11111111", 100).get("id").asLong();
        MainActivity main = signIn();
        ContabilidadViewFacturaFragment detail = openDetail(main, signInAndOpen(main, 0));
        waitFor(() -> texts(detail.getView()).toString().contains("€121.00"));
        speedDial(detail.getView(), R.id.status_button);
        ContabilidadViewPaymentsFragment payments = shown(main, ContabilidadViewPaymentsFragment.class);
        payments.getView().findViewById(R.id.add_button).performClick();
        ContabilidadNewPaymentFragment dialog = shown(main, ContabilidadNewPaymentFragment.class);
        ((EditText) dialog.getView().findViewById(R.id.importe)).setText("21");
        dialog.getView().findViewById(R.id.btn_aceptar).performClick();
        waitFor(() -> server.store().find(Store.DEMO_COMPANY_ID, "invoices", id).path("payments").size() == 1);
        JsonNode stored = server.store().find(Store.DEMO_COMPANY_ID, "invoices", id);
        assertEquals(21.0, stored.path("totalPayedAmount").asDouble(), 0.001);
        assertEquals(100.0, stored.path("totalAmountPerPay").asDouble(), 0.001);
        waitFor(() -> texts(payments.getView()).toString().contains("€100.00"));

        // A long press on the payment removes it: everything is pending again.
        RecyclerView rows = payments.getView().findViewById(R.id.listview_payments);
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
        ContabilidadViewFacturaFragment detail = openDetail(main, signInAndOpen(main, 0));
        waitFor(() -> texts(detail.getView()).toString().contains("€121.00"));
        speedDial(detail.getView(), R.id.status_button);
        shown(main, ContabilidadViewPaymentsFragment.class).getView().findViewById(R.id.add_button).performClick();
        ContabilidadNewPaymentFragment dialog = shown(main, ContabilidadNewPaymentFragment.class);
        for (String amount : new String[]{"", "0"}) {
            ((EditText) dialog.getView().findViewById(R.id.importe)).setText(amount);
            dialog.getView().findViewById(R.id.btn_aceptar).performClick();
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            ShadowDialog.getLatestDialog().dismiss();
        }
        assertEquals(0, server.store().find(Store.DEMO_COMPANY_ID, "invoices", id).path("payments").size());
        assertTrue(dialog.isAdded());
    }
}
