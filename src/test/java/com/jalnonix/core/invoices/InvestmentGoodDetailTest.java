/*
 * Tests an investment good's detail view against what the server stores. good() creates the good
 * through the server API, stored() reads the stored invoice back, and openGood opens invoicing
 * page 2 and then the detail. The first test compares the amortization table and payments shown
 * with the stored entries. The second withdraws the good through the withdrawal form, then undoes
 * the withdrawal. After each step it checks both the stored amortization information and the
 * detail's withdrawal section.
 */
package com.jalnonix.core.invoices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jalnonix.core.ui.activities.MainActivity;
import com.jalnonix.core.ui.fragments.contabilidad.BienInversionBajaFragment;
import com.jalnonix.core.ui.fragments.contabilidad.ContabilidadViewFacturaFragment;
import com.telnenix.jalnonix.alpha.R;

import org.junit.Test;

import java.util.List;

import localserver.LocalServer;
import localserver.Store;

/** An investment good's amortization table, payments and withdrawal on its detail view. */
public class InvestmentGoodDetailTest extends InvoicesTestBase {

    /** A new computer (table row 4, at most 25%) bought for base, amortized at rate % a year. */
    private static long good(double base, double rate) {
        // The number is "BI-" followed by the base cut to an int; a base of 1000 gives "BI-1000",
        // which the tests wait to see on the detail.
        ObjectNode body = LocalServer.JSON.createObjectNode().put("number", "BI-" + (int) base)
                .put("investmentGoodType", "New").put("investmentGoodElementId", 4)
                .put("amortizationValue", rate).put("amortizationMethod", "Linear");
        body.putObject("issuerEntity").put("organization", "Proveedor Bienes").put("nif", "B33333333");
        body.putArray("lines").addObject().put("concept", "Ordenador").put("quantity", 1).put("unitAmount", base).put("vatPercentage", 21);
        // Returns the id from the "data" object of the server's answer, for the later calls and
        // store lookups.
        return call("POST", "accounting/" + PERIOD + "/invoices/amortized", body).get("data").get("id").asLong();
    }

    /**
     * Reads straight from the server's store, so the assertions see the server's state and not
     * what the screen shows.
     */
    private static JsonNode stored(long id) {
        return server.store().find(Store.DEMO_COMPANY_ID, "invoices", id);
    }

    private static ContabilidadViewFacturaFragment openGood(MainActivity main) {
        return openDetail(main, signInAndOpen(main, 2));
    }

    /**
     * The list is measured and laid out so the RecyclerView binds its rows before their texts are
     * read; a 4000 px height leaves room for all the rows.
     */
    private static List<String> rows(View root, int listId) {
        RecyclerView list = root.findViewById(listId);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return texts(list);
    }

    @Test
    public void amortizationTableAndPaymentsOnTheDetail() {
        // With the linear method, a base of 1000 at 25% gives 1000 × 0.25 = 250 a year; the table
        // is later expected to show "€250.00".
        long id = good(1000, 25);
        // Pays with the first payment method the store holds; its name is expected in the payments
        // list.
        long method = server.store().all(Store.DEMO_COMPANY_ID, "paymentMethods").get(0).get("id").asLong();
        call("POST", "accounting/" + PERIOD + "/invoices/amortized/" + id + "/payments",
                LocalServer.JSON.createObjectNode().put("amount", 500).put("paymentMethodId", method));
        // The stored entries are read before the screen opens, so they give the expected row count
        // and last period.
        JsonNode entries = stored(id).path("amortizationInformation").path("amortizationEntries");

        MainActivity main = signIn();
        ContabilidadViewFacturaFragment detail = openGood(main);
        waitFor(() -> texts(detail.getView()).contains("BI-1000"));
        assertTrue(texts(detail.getView()).contains("Equipos informáticos"));
        List<String> table = rows(detail.getView(), R.id.recyclerViewAmortizacion);
        // The table has exactly one row for each amortization entry stored.
        assertEquals(entries.size(), ((RecyclerView) detail.getView().findViewById(R.id.recyclerViewAmortizacion)).getAdapter().getItemCount());
        assertTrue(table.toString(), table.contains("€250.00"));
        // The last entry's period must be present too, so the whole table is bound and not only
        // its first rows.
        assertTrue(table.toString(), table.contains(entries.get(entries.size() - 1).path("period").asText()));
        List<String> payments = rows(detail.getView(), R.id.recyclerViewPagos);
        // The check is on the joined text, so "500" matches however the amount is formatted.
        assertTrue(payments.toString(), payments.toString().contains("500"));
        assertTrue(payments.toString(), payments.contains(server.store().all(Store.DEMO_COMPANY_ID, "paymentMethods").get(0).get("name").asText()));
    }

    @Test
    public void withdrawAndRestoreAnInvestmentGood() {
        long id = good(1000, 25);
        // The count of entries before the withdrawal, to compare against once it has been undone.
        int years = stored(id).path("amortizationInformation").path("amortizationEntries").size();
        MainActivity main = signIn();
        ContabilidadViewFacturaFragment detail = openGood(main);
        waitFor(() -> texts(detail.getView()).contains("BI-1000"));
        // A good that has not been withdrawn has its withdrawal section hidden.
        assertEquals(View.GONE, detail.getView().findViewById(R.id.linearLayoutBaja).getVisibility());

        // Withdrawn today on its sale, with the sale's invoice series and number.
        speedDial(detail.getView(), R.id.stop_undo_investement_good);
        BienInversionBajaFragment stop = shown(main, BienInversionBajaFragment.class);
        View form = stop.getView();
        // The reasons spinner gets its adapter only after the form has loaded, so the selection
        // waits for it.
        waitFor(() -> ((Spinner) form.findViewById(R.id.spinnerMotivoBaja)).getAdapter() != null);
        ((Spinner) form.findViewById(R.id.spinnerMotivoBaja)).setSelection(0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, form.findViewById(R.id.linearLayoutSerieNumero).getVisibility());
        ((EditText) form.findViewById(R.id.textInputSerie)).setText("V");
        ((EditText) form.findViewById(R.id.textInputNumero)).setText("12");
        form.findViewById(R.id.buttonAceptar).performClick();
        // Confirms the question shown after the accept button.
        clickPositive();
        // Waits on the stored flag rather than the screen, since the request completes
        // asynchronously.
        waitFor(() -> stored(id).path("amortizationInformation").path("isInvestmentGoodFinishedManually").asBoolean());
        JsonNode info = stored(id).path("amortizationInformation");
        assertEquals("SaleTransmission", info.path("amortizationEndReason").asText());
        assertEquals("V", info.path("transmissionDocumentSeries").asText());
        assertEquals("12", info.path("transmissionDocumentNumber").asText());
        // A good withdrawn today is left with a single amortization entry.
        assertEquals(1, info.path("amortizationEntries").size());
        // The detail comes back after the form closes, so the wait also needs its view to exist
        // and the fragment to be resumed before the section is read.
        waitFor(() -> detail.getView() != null && detail.isResumed()
                && detail.getView().findViewById(R.id.linearLayoutBaja).getVisibility() == View.VISIBLE);
        waitFor(() -> texts(detail.getView()).contains("Venta"));

        // Undone: the good is amortized again up to the end.
        speedDial(detail.getView(), R.id.stop_undo_investement_good);
        clickPositive();
        // Undoing the withdrawal clears the manual-finish flag and the reason, and restores the
        // entry count from before the withdrawal.
        waitFor(() -> !stored(id).path("amortizationInformation").path("isInvestmentGoodFinishedManually").asBoolean());
        assertTrue(stored(id).path("amortizationInformation").path("amortizationEndReason").isNull());
        assertEquals(years, stored(id).path("amortizationInformation").path("amortizationEntries").size());
        // The section goes back to hidden and the sale reason text is gone.
        waitFor(() -> detail.getView().findViewById(R.id.linearLayoutBaja).getVisibility() == View.GONE);
        assertFalse(texts(detail.getView()).contains("Venta"));
    }
}
