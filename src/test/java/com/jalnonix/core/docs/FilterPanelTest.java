/*
 * Fills the filter panel's number, customer, status and date fields on both the estimates list and
 * the delivery-notes list. Five seeded documents leave exactly one match, and clearing the panel
 * must bring all five back.
 */
package com.jalnonix.core.docs;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.jalnonix.core.FilterPanel;
import com.jalnonix.core.ui.activities.MainActivity;
import com.telnenix.jalnonix.alpha.R;

import org.junit.Test;

import java.time.LocalDate;

/** The right-hand panel's own fields, filled as a user does, filter the estimates and delivery notes on the server. */
public class FilterPanelTest extends DocsTest {

    /** Five documents of which only the third passes number "2026", customer "acme", the status and today's date. */
    private static void seed(String coll, String prefix) {
        // This one fails only the status filter, being Creado.
        doc(coll, prefix + "2026-0001", customer("Acme SL"), "Creado", 100);
        // This one fails only the customer filter, since Beta SA does not contain "acme".
        doc(coll, prefix + "2026-0002", customer("Beta SA"), "Aceptado", 100);
        doc(coll, prefix + "2026-0003", customer("Acme Norte SL"), "Aceptado", 100);
        // Issued ten days back, this one falls outside the today-to-today range.
        doc(coll, prefix + "2026-0004", customer("Acme Sur SL"), "Aceptado", 100)
                .put("issueDate", LocalDate.now().minusDays(10) + "T10:00:00");
        // Numbered 2025, this one fails the "2026" number filter.
        doc(coll, prefix + "2025-0005", customer("Acme Este SL"), "Aceptado", 100);
    }

    private static void filterAndClear(MainActivity main, Fragment list, String status, String expected) {
        // The test waits for all five rows, so the panel opens on the full list.
        rows(list, 5);
        LocalDate today = LocalDate.now();
        // The month is passed zero-based, hence getMonthValue() - 1. Both range ends are today,
        // which drops the document dated ten days back.
        FilterPanel.open(main, list)
                .type(R.id.textInputLayoutNumero, "2026")
                .type(R.id.textInputLayoutCustomer, "acme")
                .choose(R.id.spinnerStatus, status)
                .date(main, R.id.editTextFechaDesde, today.getYear(), today.getMonthValue() - 1, today.getDayOfMonth())
                .date(main, R.id.editTextFechaHasta, today.getYear(), today.getMonthValue() - 1, today.getDayOfMonth())
                .apply();
        assertTrue(texts(rows(list, 1)).contains(expected));

        // Clearing the panel has to bring back all five rows.
        FilterPanel.open(main, list).clear();
        rows(list, 5);
    }

    @Test
    public void filterEstimatesWithThePanel() {
        seed("estimates", "P");
        MainActivity main = signIn();
        filterAndClear(main, open(main, R.id.presupuestos, "FRAGMENT_ESTIMATES"), "Estado presupuesto Aceptado", "P2026-0003");
    }

    @Test
    public void filterDeliveryNotesWithThePanel() {
        seed("deliveryNotes", "A");
        MainActivity main = signIn();
        filterAndClear(main, open(main, R.id.albaranes, "FRAGMENT_DELIVERY_NOTES"), "Estado albaran Aceptado", "A2026-0003");
    }
}
