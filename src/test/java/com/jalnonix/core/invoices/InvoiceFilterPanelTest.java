/*
 * Tests the invoice list's filter panel against invoices seeded through the server API. The panel
 * is filled through FilterPanel as a user would, and the test counts the rows the list shows
 * afterwards. The issued and received tests each seed invoices that fail exactly one field, so the
 * expected row count shows that every field was applied. A third test checks the editor's series
 * picker after the panel has loaded, and a fourth checks that the issued panel keeps its choices
 * after the activity turns.
 */
package com.jalnonix.core.invoices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jalnonix.core.FilterPanel;
import com.jalnonix.core.ui.activities.MainActivity;
import com.jalnonix.core.ui.fragments.contabilidad.EditInvoiceFragment;
import com.jalnonix.core.ui.fragments.contabilidad.InvoiceListFragment;
import com.leinardi.android.speeddial.SpeedDialView;
import com.telnenix.jalnonix.alpha.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer;
import localserver.Store;

/** The right-hand panel's own fields, filled as a user does, filter the issued invoices on the server. */
public class InvoiceFilterPanelTest extends InvoicesTestBase {

    /**
     * The first day of the current quarter, computed once when the class loads. It always starts a
     * month, so adding one day stays in the same month.
     */
    private static final LocalDate FIRST = LocalDate.now().with(IsoFields.DAY_OF_QUARTER, 1);

    /**
     * Finds a series id by its exact name in the store and fails with that name if there is none.
     */
    private static long serie(String name) {
        for (ObjectNode s : server.store().all(Store.DEMO_COMPANY_ID, "series-invoices")) {
            if (s.get("name").asText().equals(name)) return s.get("id").asLong();
        }
        throw new AssertionError(name);
    }

    /**
     * Finds a tag id by its exact text in the store and fails with that text if there is none.
     */
    private static long tag(String text) {
        for (ObjectNode t : server.store().all(Store.DEMO_COMPANY_ID, "tags")) {
            if (t.get("text").asText().equals(text)) return t.get("id").asLong();
        }
        throw new AssertionError(text);
    }

    /** An issued invoice of the quarter: customer, base (21% VAT), day of the quarter, series, tag (or none). */
    private static JsonNode issued(String customer, String nif, double base, int day, String serie, String tag) {
        // The invoice is dated day days after the quarter's first day; 0 gives the first day and 1
        // the second.
        ObjectNode body = LocalServer.JSON.createObjectNode().put("date", FIRST.plusDays(day).toString())
                .put("numberingFormatId", serie(serie));
        body.putObject("targetEntity").put("organization", customer).put("nif", nif);
        body.putArray("lines").addObject().put("concept", "Servicio").put("quantity", 1).put("unitAmount", base).put("vatPercentage", 21);
        // The tags array is only added when a tag is given, so an untagged invoice sends no
        // selectedTags at all.
        if (tag != null) body.putArray("selectedTags").add(tag(tag));
        return call("POST", "accounting/" + PERIOD + "/invoices/issued", body).get("data");
    }

    /**
     * Advances the main looper's clock by 200 ms, so list loads posted with a delay can finish
     * between checks.
     */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private static List<String> shown(InvoiceListFragment list) {
        return texts(list.recyclerView);
    }

    @Test
    public void filterIssuedInvoicesWithThePanelAndClearIt() {
        // Each invoice but Acme SL fails one field. Beta SA fails the name and NIF, and Acme Norte
        // totals 605, which is over 200. Acme Sur is in the other series, Acme Este has no tag,
        // and Acme Oeste is dated the first day instead of the second.
        issued("Acme SL", "B11111111", 100, 1, "Facturas", "Urgente");
        issued("Beta SA", "A22222222", 100, 1, "Facturas", "Urgente");
        issued("Acme Norte SL", "B11111112", 500, 1, "Facturas", "Urgente");
        issued("Acme Sur SL", "B11111113", 100, 1, "Rectificativas", "Urgente");
        issued("Acme Este SL", "B11111114", 100, 1, "Facturas", null);
        issued("Acme Oeste SL", "B11111115", 100, 0, "Facturas", "Urgente");
        long paid = issued("Acme Centro SL", "B11111116", 100, 1, "Facturas", "Urgente").get("id").asLong();
        long cash = server.store().all(Store.DEMO_COMPANY_ID, "paymentMethods").get(0).get("id").asLong();
        // Paying 121 covers Acme Centro's 100 + 21 VAT in full, so the status "Pendiente" leaves
        // it out.
        call("POST", "accounting/" + PERIOD + "/invoices/issued/" + paid + "/payments",
                LocalServer.JSON.createObjectNode().put("paymentMethodId", cash).put("amount", 121));

        MainActivity main = signIn();
        InvoiceListFragment list = signInAndOpen(main, 0);
        // All seven seeded invoices are listed before any filter is set.
        waitFor(() -> { settle(); return list.recyclerView.getAdapter().getItemCount() == 7; });

        // The month is passed as getMonthValue() - 1, a zero-based month. Both dates are the
        // quarter's second day, the day of every invoice except Acme Oeste.
        FilterPanel panel = FilterPanel.open(main, list)
                .type(R.id.textInputLayoutCustomer, "acme")
                .type(R.id.textInputLayoutNif, "B1111111")
                .type(R.id.textInputLayoutNumero, "F")
                .type(R.id.textInputLayoutTotalFrom, "100")
                .type(R.id.textInputLayoutTotalTo, "200")
                .date(main, R.id.editTextFechaDesde, FIRST.getYear(), FIRST.getMonthValue() - 1, FIRST.getDayOfMonth() + 1)
                .date(main, R.id.editTextFechaHasta, FIRST.getYear(), FIRST.getMonthValue() - 1, FIRST.getDayOfMonth() + 1)
                .choose(R.id.spinnerStatus, "Pendiente")
                .choose(R.id.spinnerTags, "Urgente")
                .serie("Facturas");
        panel.apply();
        waitFor(() -> { settle(); return list.recyclerView.getAdapter().getItemCount() == 1; });
        // Acme SL matches every field, with a total of 121 between 100 and 200.
        assertTrue(shown(list).contains("Acme SL"));

        // Clearing the panel lifts every filter, so all seven rows come back.
        FilterPanel.open(main, list).clear();
        waitFor(() -> { settle(); return list.recyclerView.getAdapter().getItemCount() == 7; });
    }

    /** A received invoice of the quarter from a provider, one line of 100 at the VAT percentage, with the tag (or none). */
    private static void received(String provider, String nif, double vat, String tag) {
        // The number is built from the NIF, so each seeded received invoice has its own number.
        ObjectNode body = LocalServer.JSON.createObjectNode().put("number", "P-" + nif);
        body.putObject("issuerEntity").put("organization", provider).put("nif", nif);
        body.putArray("lines").addObject().put("concept", "Compra").put("quantity", 1).put("unitAmount", 100).put("vatPercentage", vat);
        if (tag != null) body.putArray("selectedTags").add(tag(tag));
        call("POST", "accounting/" + PERIOD + "/invoices/received", body);
    }

    @Test
    public void filterReceivedInvoicesByProviderTaxAndTag() {
        // Otra Empresa fails the "proveedor" name, Proveedor Dos has 21% VAT and not 10%,
        // Proveedor Tres fails the B3333 NIF and Proveedor Cuatro has no tag, so only Proveedor
        // Uno is left.
        received("Proveedor Uno", "B33333331", 10, "Cliente VIP");
        received("Proveedor Dos", "B33333332", 21, "Cliente VIP");
        received("Otra Empresa", "B33333333", 10, "Cliente VIP");
        received("Proveedor Tres", "A99999999", 10, "Cliente VIP");
        received("Proveedor Cuatro", "B33333334", 10, null);
        MainActivity main = signIn();
        InvoiceListFragment list = signInAndOpen(main, 1);
        waitFor(() -> { settle(); return list.recyclerView.getAdapter().getItemCount() == 5; });

        // An amount that does not read as a number is left out of the filter.
        FilterPanel.open(main, list)
                .type(R.id.textInputLayoutCustomer, "proveedor")
                .type(R.id.textInputLayoutNif, "B3333")
                .type(R.id.textInputLayoutTotalFrom, "abc")
                .taxType("10")
                .choose(R.id.spinnerTags, "Cliente VIP")
                .apply();
        waitFor(() -> { settle(); return list.recyclerView.getAdapter().getItemCount() == 1 && shown(list).contains("Proveedor Uno"); });
    }

    @Test
    public void theEditorsSeriesPickerAfterThePanelListsEachSeriesOnce() {
        MainActivity main = signIn();
        InvoiceListFragment list = signInAndOpen(main, 0);
        // Opening the panel and letting its calls finish comes first, so the series picker opens
        // after the panel has loaded the series too.
        FilterPanel.open(main, list);
        waitForCalls();

        // The editor is opened from the invoicing fragment's main button, looked up by its
        // fragment tag.
        Fragment invoicing = main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_ACCOUNTING");
        ((SpeedDialView) invoicing.getView().findViewById(R.id.speed_dial_view)).getMainFab().performClick();
        EditInvoiceFragment editor = shown(main, EditInvoiceFragment.class);
        // Each check taps the series field again until an AlertDialog with a list shows, since an
        // early tap can come before the editor is ready.
        waitFor(() -> {
            settle();
            editor.getView().findViewById(R.id.serie).performClick();
            return ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                    && ((AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null;
        });
        ListView rows = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        List<String> shown = new ArrayList<>();
        // Each row is built by the adapter with no view to reuse, and its texts are joined with
        // spaces into one string.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) shown.add(String.join(" ", texts(rows.getAdapter().getView(i, null, rows))));
        // "Facturas" must appear in exactly one row; a second row would mean the series was listed
        // twice.
        assertEquals(shown.toString(), 1, shown.stream().filter(row -> row.contains("Facturas")).count());
        // The first row is the label for normal series.
        assertEquals(shown.toString(), main.getString(R.string.Accounting_Series_normales), shown.get(0));
    }

    /** After a turn the issued invoices' panel still offers the expiration and tax choices. */
    @Test
    public void theIssuedPanelKeepsItsChoicesAfterATurn() {
        MainActivity main = signIn();
        signInAndOpen(main, 0);
        // The test carries on in the activity returned after the turn, and page(turned, 0) reads
        // the issued list from that activity.
        MainActivity turned = turn(main);
        View panel = FilterPanel.open(turned, page(turned, 0)).view();
        // Both the expiration-date spinner and the tax section are still visible in the rebuilt
        // panel.
        assertEquals(View.VISIBLE, panel.findViewById(R.id.spinnerExpirationDate).getVisibility());
        assertEquals(View.VISIBLE, panel.findViewById(R.id.linearLayoutTax).getVisibility());
    }
}
