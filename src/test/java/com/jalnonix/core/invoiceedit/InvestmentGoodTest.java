/*
 * Tests the investment-good editor, which opens as editor kind 2. newGood seeds a provider and
 * fills the number and one line, then chooseType goes through the BienInversionNewTipoBienFragment
 * chooser to set the state of use and the table row. Each test then checks the save or the
 * refusal. Amortization data is read from the stored invoice's amortizationInformation, and the
 * detail view's table rows are read after the list is laid out. Totals add 21% to the base.
 */
package com.jalnonix.core.invoiceedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.android.material.textfield.TextInputLayout;
import com.jalnonix.core.ui.fragments.contabilidad.BienInversionNewTipoBienFragment;
import com.jalnonix.core.ui.fragments.contabilidad.ContabilidadViewFacturaFragment;
import com.jalnonix.core.ui.fragments.contabilidad.EditInvoiceFragment;
import com.telnenix.jalnonix.alpha.R;

import org.junit.Test;

import java.util.List;

/** Investment goods (amortized invoices) made in the editor from the investment-goods tab. */
public class InvestmentGoodTest extends InvoiceEditTestBase {

    /** Opens the type chooser from the editor, picks the state of use and the row, and accepts. */
    private EditInvoiceFragment chooseType(EditInvoiceFragment editor, int state, int row) {
        // Tapping the type field swaps the content to the chooser, and the wait makes sure its
        // rows exist before a state is chosen.
        tap(editor.getView().findViewById(R.id.editTextTipoBien));
        waitFor(() -> content() instanceof BienInversionNewTipoBienFragment && content().getView() != null);
        BienInversionNewTipoBienFragment chooser = (BienInversionNewTipoBienFragment) content();
        RecyclerView rows = chooser.getView().findViewById(R.id.recyclerViewTipoBienes);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        Spinner states = chooser.getView().findViewById(R.id.spinnerTipoBien);
        // Changing the spinner reloads the rows for that state once the looper idles, so the count
        // is awaited again before the row click.
        states.setSelection(state);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        waitFor(() -> rows.getAdapter().getItemCount() > 0);
        clickItem(rows, row);
        // The row click is processed before Aceptar is tapped, and the method returns only once
        // the editor is back as the content.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        tap(chooser.getView().findViewById(R.id.buttonAceptar));
        waitFor(() -> content() instanceof EditInvoiceFragment && content().getView() != null);
        return (EditInvoiceFragment) content();
    }

    /** An investment-good editor with its provider and one line of the given base. */
    private EditInvoiceFragment newGood(String number, String concept, String base) {
        // Each test seeds its own provider before the editor opens, so pickEntity has one to
        // choose.
        entity("Provider", "Proveedor Bienes", "B33333333");
        EditInvoiceFragment editor = openEditor(2);
        pickEntity(editor);
        ((EditText) editor.getView().findViewById(R.id.et_invoice_number)).setText(number);
        addLine(editor, concept, base, "1");
        return editor;
    }

    /** The texts of a list's rows once laid out. */
    private static List<String> rows(View root, int listId) {
        RecyclerView list = root.findViewById(listId);
        // A measure spec of 0 is unspecified with size 0. Layout then gives the list a 1000 by
        // 4000 box, so its rows are bound and their texts can be read.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return texts(list);
    }

    @Test
    public void createInvestmentGood() {
        // State 0 with row 3 is expected to give a new good of table element 4, shown as Equipos
        // informáticos.
        EditInvoiceFragment editor = chooseType(newGood("BI-1", "Ordenador", "1000"), 0, 3);
        ((EditText) editor.getView().findViewById(R.id.editTextValorAmortizacion)).setText("25");
        ObjectNode inv = save(editor);
        assertEquals("Amortized", inv.get("type").asText());
        assertEquals("BI-1", inv.get("number").asText());
        assertEquals("Proveedor Bienes", inv.get("issuer").get("organization").asText());
        // A base of 1000 with 21% gives 1210, while the amortizable total stays at the 1000 base.
        assertEquals(1210.0, inv.get("totalAmount").asDouble(), 0.001);
        JsonNode info = inv.get("amortizationInformation");
        assertEquals(4, info.get("amortizationTableElementId").asInt());
        assertEquals("New", info.get("amortizationUseType").asText());
        assertEquals(680, inv.get("invoiceClass").asInt());
        assertEquals(1000.0, info.get("amortizationEntriesTotalAmount").asDouble(), 0.001);

        waitFor(() -> content() instanceof ContabilidadViewFacturaFragment);
        waitFor(() -> texts(content().getView()).contains("BI-1"));
        assertTrue(texts(content().getView()).contains("Equipos informáticos"));
        assertTrue(texts(content().getView()).contains("€1,210.00"));
    }

    @Test
    public void chooseTypeAndStateOfUseAndSeeTheTable() {
        // State 1 makes the good Used, and row 4 is expected to map to element 5, labelled
        // Elementos de transporte (Usado).
        EditInvoiceFragment editor = chooseType(newGood("BI-2", "Furgoneta", "20000"), 1, 4);
        assertEquals("Elementos de transporte (Usado)",
                ((EditText) editor.getView().findViewById(R.id.editTextTipoBien)).getText().toString());
        // A used good may take twice the table's 16%.
        ((EditText) editor.getView().findViewById(R.id.editTextValorAmortizacion)).setText("30");
        ObjectNode inv = save(editor);
        JsonNode info = inv.get("amortizationInformation");
        assertEquals("Used", info.get("amortizationUseType").asText());
        assertEquals(5, info.get("amortizationTableElementId").asInt());
        JsonNode entries = info.get("amortizationEntries");
        // The coefficient of 30% applied to 20000 gives 6000 for entry 1, and the last entry
        // reaches the full 20000 accumulated.
        assertEquals(6000.0, entries.get(1).get("amount").asDouble(), 0.001);
        assertEquals(20000.0, entries.get(entries.size() - 1).get("accumulatedAmortization").asDouble(), 0.001);

        waitFor(() -> content() instanceof ContabilidadViewFacturaFragment);
        View detail = content().getView();
        waitFor(() -> texts(detail).contains("BI-2"));
        assertTrue(texts(detail).contains("Usado"));
        // The detail's amortization table must show that entry's period and its amount as rendered
        // text.
        List<String> table = rows(detail, R.id.recyclerViewAmortizacion);
        assertTrue(table.toString(), table.contains(entries.get(1).get("period").asText()));
        assertTrue(table.toString(), table.contains("€6,000.00"));
    }

    @Test
    public void saveWithoutTypeOfGoodIsRefused() {
        EditInvoiceFragment editor = newGood("BI-3", "Mesa", "300");
        waitFor(() -> ((EditText) editor.getView().findViewById(R.id.et_invoice_number)).getText().length() > 0);
        // Saving with neither a type nor a coefficient sets errors on both fields and stores
        // nothing.
        tap(editor.getView().findViewById(R.id.btn_save));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TextInputLayout type = editor.getView().findViewById(R.id.textInputLayoutBien);
        waitFor(() -> type.getError() != null);
        assertEquals(editor.getString(R.string.error_need_type_good_save_invoices), type.getError().toString());
        TextInputLayout value = editor.getView().findViewById(R.id.textViewValorAmortizacion);
        assertEquals(editor.getString(R.string.Debes_introducir_un_valor), value.getError().toString());
        assertEquals(0, invoices().size());
    }

    @Test
    public void acceptingTheChooserWithoutARowIsRefused() {
        EditInvoiceFragment editor = newGood("BI-5", "Silla", "100");
        // The chooser is accepted with its rows loaded but none clicked, which raises the
        // need-a-type dialog and leaves the chooser showing.
        tap(editor.getView().findViewById(R.id.editTextTipoBien));
        waitFor(() -> content() instanceof BienInversionNewTipoBienFragment && content().getView() != null);
        View chooser = content().getView();
        RecyclerView rows = chooser.findViewById(R.id.recyclerViewTipoBienes);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        tap(chooser.findViewById(R.id.buttonAceptar));
        waitFor(() -> dialogTexts().contains(editor.getString(R.string.error_need_type_good_selected)));
        assertTrue(content() instanceof BienInversionNewTipoBienFragment);
    }

    @Test
    public void aLimitedValueGoodOver300IsAskedAndAmortizedAtOnce() {
        // State 2 with a base of 400, which is over 300, makes the save ask about free
        // amortization before anything is stored.
        EditInvoiceFragment editor = chooseType(newGood("BI-6", "Impresora", "400"), 2, 3);
        ((EditText) editor.getView().findViewById(R.id.editTextValorAmortizacion)).setText("100");
        tap(editor.getView().findViewById(R.id.btn_save));
        waitFor(() -> dialogTexts().contains(editor.getString(R.string.bien_inversion_message_more_300_free_amortization)));
        assertEquals(0, invoices().size());
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming stores the invoice with a single entry for the whole 400, amortized at once.
        waitFor(() -> invoices().size() == 1);
        JsonNode entries = invoices().get(0).get("amortizationInformation").get("amortizationEntries");
        assertEquals(1, entries.size());
        assertEquals(400.0, entries.get(0).get("amount").asDouble(), 0.001);
    }

    @Test
    public void coefficientOverTheTableIsRefusedByTheServer() {
        // For a new good on row 4 the table allows at most 16%, so sending 30 brings the server's
        // refusal text up in a dialog and nothing is stored.
        EditInvoiceFragment editor = chooseType(newGood("BI-4", "Camión", "50000"), 0, 4);
        ((EditText) editor.getView().findViewById(R.id.editTextValorAmortizacion)).setText("30");
        tap(editor.getView().findViewById(R.id.btn_save));
        waitFor(() -> dialogTexts().toString().contains("at most 16%"));
        assertEquals(0, invoices().size());
    }
}
