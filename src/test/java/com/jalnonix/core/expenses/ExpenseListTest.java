/*
 * Robolectric tests for the expenses list of the invoicing screen and its side filter panel. They
 * cover showing only expenses of the current period, the empty message, and filtering by amount
 * range, concept and supplier. Clearing the filter and restoring it after a turn are also covered.
 * openFilter finds the panel among the list's child fragments, and numbersShown waits for the row
 * count a filter should give before reading the rows' texts.
 */
package com.jalnonix.core.expenses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jalnonix.core.ui.fragments.RightFilterExpenseListFragment;
import com.jalnonix.core.ui.fragments.contabilidad.ContabilidadViewExpenseFragment;
import com.jalnonix.core.ui.fragments.contabilidad.ExpenseListFragment;
import com.jalnonix.core.ui.fragments.contabilidad.InvoicingFragment;
import com.telnenix.jalnonix.alpha.R;

import org.junit.Test;

import java.util.List;

public class ExpenseListTest extends ExpenseTestBase {

    @Test
    public void browseExpensesOfThePeriod() {
        ObjectNode provider = seedProvider("Papeleria Sol", "B11111111");
        seedExpense("T-1", "Folios", 12.5, provider);
        // The second expense is moved to a 2020 period and date, so only T-1 belongs to the period
        // the list shows.
        seedExpense("T-0", "Viejo", 3, provider).put("period", "2020-1T").put("expenseDate", "2020-01-10T00:00:00");
        ExpenseListFragment list = openExpenses();
        RecyclerView rows = rows(list);
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        assertTrue(texts(rows).contains("T-1"));
        assertTrue(texts(rows).contains("Papeleria Sol"));
    }

    @Test
    public void emptyPeriodShowsMessage() {
        ExpenseListFragment list = openExpenses();
        waitFor(() -> list.getView().findViewById(R.id.tv_no_items).isShown());
        assertTrue(texts(list.getView()).contains(main.getString(R.string.no_se_han_encontrado_gastos)));
    }

    private RightFilterExpenseListFragment openFilter(ExpenseListFragment list) {
        // The filter menu item adds the panel as a child of the list. The panel is then looked up
        // among those children and returned once its expense type spinner has loaded.
        shadowOf(main).clickMenuItem(R.id.filter);
        RightFilterExpenseListFragment filter = null;
        for (Fragment f : list.getChildFragmentManager().getFragments()) {
            if (f instanceof RightFilterExpenseListFragment) filter = (RightFilterExpenseListFragment) f;
        }
        View panel = filter.getView();
        waitFor(() -> ((android.widget.Spinner) panel.findViewById(R.id.spinnerExpenseType)).getAdapter() != null);
        return filter;
    }

    /** The texts of the list once it holds the count of rows the filter's answer brings. */
    private List<String> numbersShown(RecyclerView rows, int count) {
        waitFor(() -> rows.getAdapter().getItemCount() == count);
        // Lays out the rows so their views exist before their texts are read.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        return texts(rows);
    }

    @Test
    public void filterByAmountAloneOrBySupplierAlone() {
        seedExpense("T-1", "Folios", 12.5, seedProvider("Papeleria Sol", "B11111111"));
        seedExpense("T-2", "Gasoil", 125.35, seedProvider("Gasolinera Luna", "B22222222"));
        ExpenseListFragment list = openExpenses();
        // An expense is opened and closed first: the panel still filters afterwards.
        numbersShown(rows(list), 2);
        // Opening an expense and coming back first makes sure the panel still filters after the
        // list has been left and resumed.
        rows(list).findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> shown() instanceof ContabilidadViewExpenseFragment && shown().isResumed());
        main.onBackPressed();
        waitFor(() -> shown() == invoicing && list.isResumed());
        // The rows are read again after returning, so the checks use the view the list now holds.
        RecyclerView rows = rows(list);
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        RightFilterExpenseListFragment filter = openFilter(list);
        View panel = filter.getView();

        // An upper amount of 100 keeps T-1 at 12.5 and drops T-2 at 125.35.
        filter.textInputLayoutImportTo.getEditText().setText("100");
        panel.findViewById(R.id.buttonAplicar).performClick();
        List<String> shown = numbersShown(rows, 1);
        assertTrue(shown.toString(), shown.contains("T-1") && !shown.contains("T-2"));

        // The concept is added while the upper amount is still set. Gasoil only matches T-2, which
        // is over 100, so no row is left: the empty message shows and the rows are hidden.
        filter.textInputLayoutConcepto.getEditText().setText("gasoil");
        panel.findViewById(R.id.buttonAplicar).performClick();
        waitFor(() -> list.getView().findViewById(R.id.tv_no_items).isShown());
        assertFalse(rows.isShown());

        // Clearing brings both rows back. "luna" then matches only the supplier "Gasolinera Luna",
        // whatever the case, so only T-2 stays.
        panel.findViewById(R.id.buttonBorrar).performClick();
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        filter.textInputLayoutProvider.getEditText().setText("luna");
        panel.findViewById(R.id.buttonAplicar).performClick();
        shown = numbersShown(rows, 1);
        assertTrue(shown.toString(), shown.contains("T-2") && !shown.contains("T-1"));
    }

    @Test
    public void filterByConceptAndAmount() {
        ObjectNode provider = seedProvider("Papeleria Sol", "B11111111");
        seedExpense("T-1", "Folios", 12.5, provider);
        seedExpense("T-2", "Folios", 80, provider);
        seedExpense("T-3", "Taxi", 20, provider);
        ExpenseListFragment list = openExpenses();
        RecyclerView rows = rows(list);
        waitFor(() -> rows.getAdapter().getItemCount() == 3);

        RightFilterExpenseListFragment filter = openFilter(list);
        View panel = filter.getView();
        ((EditText) filter.textInputLayoutConcepto.getEditText()).setText("folios");
        filter.textInputLayoutImportTo.getEditText().setText("50");
        panel.findViewById(R.id.buttonAplicar).performClick();
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        assertTrue(texts(rows).contains("T-1"));

        // The emptied upper amount no longer filters; the lower one takes a decimal comma.
        filter.textInputLayoutImportTo.getEditText().setText("");
        // With the concept still "folios" and a lower amount of 12.6 read with a decimal comma,
        // T-1 at 12.5 is below it and T-3 has another concept. Only T-2 at 80 is left.
        filter.textInputLayoutImportFrom.getEditText().setText("12,6");
        shadowOf(Looper.getMainLooper()).idle();
        panel.findViewById(R.id.buttonAplicar).performClick();
        List<String> shown = numbersShown(rows, 1);
        assertTrue(shown.toString(), shown.contains("T-2"));

        panel.findViewById(R.id.imageViewFechaDesde).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Clearing must reset every field, including the concept, and bring back all three rows.
        panel.findViewById(R.id.buttonBorrar).performClick();
        waitFor(() -> rows.getAdapter().getItemCount() == 3);
        assertEquals("", filter.textInputLayoutConcepto.getEditText().getText().toString());

        // The screen is rebuilt from its saved state: the cleared date stays cleared.
        main = turn(main);
        // The turn replaces the invoicing fragment. invoicing must be reassigned, since
        // expenseList() searches its children.
        invoicing = (InvoicingFragment) shown();
        RightFilterExpenseListFragment restored = openFilter(expenseList());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", restored.textInputLayoutFechaDesde.getEditText().getText().toString());
    }
}
