/*
 * Robolectric tests drive the expense form from the invoicing screen's expenses tab against the
 * local server's store. They cover creating, editing, copying and deleting, the refusals for bad
 * input, the confirmation for a repeated number, and a save or form load interrupted by leaving,
 * turning or backgrounding the screen. Each test seeds providers and expenses straight into the
 * store and checks the result by reading the store back through stored(). The helpers that open a
 * form wait until its expense type spinner has an adapter, which is taken as the sign that the
 * form's lists have arrived. After a turn the old fragment is gone, so the tests read the form
 * again through shown().
 */
package com.jalnonix.core.expenses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.android.material.textfield.TextInputLayout;
import com.jalnonix.core.ui.activities.MainActivity;
import com.jalnonix.core.ui.fragments.contabilidad.ContabilidadEditExpenseFragment;
import com.jalnonix.core.ui.fragments.contabilidad.ContabilidadViewExpenseFragment;
import com.jalnonix.core.ui.fragments.contabilidad.ExpenseListFragment;
import com.leinardi.android.speeddial.FabWithLabelView;
import com.leinardi.android.speeddial.SpeedDialView;
import com.telnenix.jalnonix.alpha.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import localserver.Store;

public class ExpenseEditTest extends ExpenseTestBase {

    /**
     * All expenses of the demo company, read straight from the store rather than through the app.
     */
    private List<ObjectNode> stored() {
        return server.store().all(Store.DEMO_COMPANY_ID, "expenses");
    }

    /**
     * Opens the new expense form and returns it only once its lists have loaded. The main button
     * either opens the form directly or first shows a choice, and both cases are handled.
     */
    private ContabilidadEditExpenseFragment openNewExpense() {
        openExpenses();
        SpeedDialView dial = invoicing.getView().findViewById(R.id.speed_dial_view);
        dial.getMainFab().performClick();
        // Runs the click's fragment transaction, so the check below sees what the tap actually
        // opened.
        shadowOf(main.getMainLooper()).idle();
        if (!(shown() instanceof ContabilidadEditExpenseFragment)) {
            // With OCR on, the main button opens the choice of a new expense or a scan.
            ((FabWithLabelView) dial.findViewById(R.id.nuevo_gasto)).getFab().performClick();
        }
        waitFor(() -> shown() instanceof ContabilidadEditExpenseFragment);
        ContabilidadEditExpenseFragment edit = (ContabilidadEditExpenseFragment) shown();
        // The form's spinners fill in asynchronously, and fields set before that could be
        // overwritten. So the spinner's adapter is awaited before the form is returned.
        waitFor(() -> ((android.widget.Spinner) edit.getView().findViewById(R.id.spinner_tipo_ingreso)).getAdapter() != null);
        return edit;
    }

    /**
     * Types text into the form's EditText with that id, as the user would before saving.
     */
    private static void fill(ContabilidadEditExpenseFragment edit, int id, String text) {
        ((EditText) edit.getView().findViewById(id)).setText(text);
    }

    /** Opens the view of the expense at the list position, as a tap on its row does. */
    private ContabilidadViewExpenseFragment openExpenseView(int position) {
        ExpenseListFragment list = openExpenses();
        RecyclerView rows = rows(list);
        waitFor(() -> rows.getAdapter().getItemCount() > position);
        // RecyclerView only creates view holders during layout, and Robolectric never lays it out
        // by itself. Without measure and layout, findViewHolderForAdapterPosition returns null.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
        waitFor(() -> shown() instanceof ContabilidadViewExpenseFragment && shown().isResumed());
        return (ContabilidadViewExpenseFragment) shown();
    }

    /**
     * Taps the labelled action with this id in the view's speed dial and waits for the edit form
     * to open and load. Callers reach the form through shown().
     */
    private void viewAction(ContabilidadViewExpenseFragment view, int id) {
        SpeedDialView dial = view.getView().findViewById(R.id.speed_dial_view);
        ((FabWithLabelView) dial.findViewById(id)).getFab().performClick();
        waitFor(() -> shown() instanceof ContabilidadEditExpenseFragment && shown().isResumed());
        ContabilidadEditExpenseFragment edit = (ContabilidadEditExpenseFragment) shown();
        waitFor(() -> ((android.widget.Spinner) edit.getView().findViewById(R.id.spinner_tipo_ingreso)).getAdapter() != null);
    }

    @Test
    public void createExpenseFromExpensesTab() {
        seedProvider("Papeleria Sol", "B11111111");
        ContabilidadEditExpenseFragment edit = openNewExpense();
        // Tapping the supplier field starts the picker activity that pickSupplier then answers.
        edit.getView().findViewById(R.id.layout_client).performClick();
        pickSupplier(0);
        fill(edit, R.id.et_expense_number, "T-1");
        // The amount is typed with a decimal comma, and the store must end up with 12.5.
        fill(edit, R.id.et_importe, "12,50");
        fill(edit, R.id.et_concept, "Folios");
        // A quarter picked on the new expense stays picked over a turn.
        Spinner period = (Spinner) main.getToolbar().getMenu().findItem(R.id.period).getActionView();
        shadowOf(main.getMainLooper()).idle();
        // Moves the toolbar's period one entry past the current one. The picked text is kept so it
        // can be compared with the stored period after the turn.
        period.setSelection(period.getSelectedItemPosition() + 1);
        String picked = period.getSelectedItem().toString();
        shadowOf(main.getMainLooper()).idle();
        // turn rebuilds the activity, so main is replaced and every later lookup goes through the
        // new one.
        main = turn(main);
        waitFor(() -> shown() instanceof ContabilidadEditExpenseFragment && shown().isResumed());
        // The form's fragment is recreated by the turn, so it is found again through shown()
        // rather than edit.
        waitFor(() -> ((Spinner) shown().getView().findViewById(R.id.spinner_tipo_ingreso)).getAdapter() != null);
        shadowOf(main.getMainLooper()).idle();
        shown().getView().findViewById(R.id.btn_save).performClick();

        waitFor(() -> shown() instanceof ContabilidadViewExpenseFragment);
        ObjectNode e = stored().get(0);
        assertEquals(picked, e.get("period").asText());
        assertEquals(12.5, e.get("amount").asDouble(), 0.001);
        assertEquals("Folios", e.get("concept").asText());
        assertEquals("Papeleria Sol", e.get("issuer").get("organization").asText());
        // The test never sets the class or the payment method. The stored 600 and "Efectivo" are
        // therefore the values the form starts with.
        assertEquals(600, e.get("expenseClass").asLong());
        assertEquals("Efectivo", e.get("expensePayment").get("paymentMethodName").asText());
        List<String> shownTexts = texts(shown().getView());
        // After saving, the view of the new expense shows its number and the name of class 600.
        assertTrue(shownTexts.toString(), shownTexts.contains("T-1") && shownTexts.contains("Compras de mercaderías"));
    }

    @Test
    public void leavingWhileTheSaveRunsKeepsTheExpense() {
        seedProvider("Papeleria Sol", "B11111111");
        ContabilidadEditExpenseFragment edit = openNewExpense();
        edit.getView().findViewById(R.id.layout_client).performClick();
        pickSupplier(0);
        fill(edit, R.id.et_importe, "9");
        // Back is pressed right after save, while the save is still in progress.
        edit.getView().findViewById(R.id.btn_save).performClick();
        main.onBackPressed();
        // Runs the back navigation now, so isAdded() reflects the form having left.
        main.getSupportFragmentManager().executePendingTransactions();
        assertFalse(edit.isAdded());

        // The save must still reach the store even though the form has gone, and the list must
        // then show the row.
        waitFor(() -> stored().size() == 1);
        // Pending calls are let to finish so the amount below is the final stored value.
        waitForCalls();
        assertEquals(9, stored().get(0).get("amount").asDouble(), 0.001);
        waitFor(() -> rows(expenseList()).getAdapter().getItemCount() == 1);
    }

    @Test
    public void expenseShortcutOpensNewExpense() {
        // The app is signed in first, so the shortcut's activity starts signed in.
        signIn();
        // main is replaced by the activity built from the shortcut intent, and shown() reads from
        // it.
        main = Robolectric.buildActivity(MainActivity.class,
                MainActivity.createShortcutIntent(RuntimeEnvironment.getApplication(), 3)).setup().get();
        waitFor(() -> shown() instanceof ContabilidadEditExpenseFragment && shown().isResumed());
    }

    @Test
    public void missingAmountOrProviderIsRefused() {
        ContabilidadEditExpenseFragment edit = openNewExpense();
        // Saving an empty form first fails on the amount: its error shows on the amount's input
        // layout, not in a dialog.
        edit.getView().findViewById(R.id.btn_save).performClick();
        shadowOf(main.getMainLooper()).idle();
        TextInputLayout amount = edit.getView().findViewById(R.id.til_importe);
        assertEquals(main.getString(R.string.error_debes_introducir_un_importe), String.valueOf(amount.getError()));

        fill(edit, R.id.et_importe, "10");
        edit.getView().findViewById(R.id.btn_save).performClick();
        shadowOf(main.getMainLooper()).idle();
        boolean refused = false;
        // The refusal for a missing supplier comes in a dialog, and which dialog is not fixed. The
        // check therefore ORs over every dialog shown so far.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            refused |= texts(d.getWindow().getDecorView()).contains(main.getString(R.string.error_debes_seleccionar_un_proveedor));
        }
        assertTrue(refused);
        // Neither refusal may store anything.
        assertTrue(stored().isEmpty());
    }

    @Test
    public void anAmountWithThousandsSeparatorIsRefusedWithoutClosing() {
        seedProvider("Papeleria Sol", "B11111111");
        ContabilidadEditExpenseFragment edit = openNewExpense();
        edit.getView().findViewById(R.id.layout_client).performClick();
        pickSupplier(0);
        // A thousands dot plus a decimal comma is not accepted. The test expects the "greater than
        // zero" dialog, and the form must stay open with nothing stored.
        fill(edit, R.id.et_importe, "1.234,56");
        edit.getView().findViewById(R.id.btn_save).performClick();

        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("The amount must be greater than zero."));
        // Lets any call still running finish, so a save that slipped through would show in the
        // store.
        waitForCalls();
        assertTrue(stored().isEmpty());
        assertTrue(shown() instanceof ContabilidadEditExpenseFragment);
    }

    @Test
    public void duplicateNumberIsSavedAsDraftOnceAccepted() {
        ObjectNode provider = seedProvider("Papeleria Sol", "B11111111");
        // The seeded expense already uses number T-1, so the new T-1 counts as a repeated number.
        seedExpense("T-1", "Folios", 12.5, provider);
        ContabilidadEditExpenseFragment edit = openNewExpense();
        edit.getView().findViewById(R.id.layout_client).performClick();
        pickSupplier(0);
        fill(edit, R.id.et_expense_number, "T-1");
        fill(edit, R.id.et_importe, "7");
        edit.getView().findViewById(R.id.btn_save).performClick();

        // The repeated number brings up an AlertDialog with a Cancelar button. Until it is
        // answered, only the seeded expense is stored.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(main.getString(R.string.Cancelar)));
        assertEquals(1, stored().size());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> main.getString(R.string.Gasto_introducido_correctamente).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, stored().size());
    }

    @Test
    public void editExpenseFromItsView() {
        ObjectNode provider = seedProvider("Papeleria Sol", "B11111111");
        // The seeded expense is given a property location and cadastral reference, which the form
        // must show and keep.
        ObjectNode seeded = seedExpense("T-1", "Folios", 12.5, provider)
                .put("realEstateLocation", "PropertyNavarra").put("realEstateCadastralReference", "9872023VH5797S0001WX");
        ContabilidadViewExpenseFragment view = openExpenseView(0);
        viewAction(view, R.id.edit_button);
        ContabilidadEditExpenseFragment edit = (ContabilidadEditExpenseFragment) shown();
        assertEquals("Folios", ((EditText) edit.getView().findViewById(R.id.et_concept)).getText().toString());
        // The expense's property shows with its location and cadastral reference.
        assertTrue(((CompoundButton) edit.getView().findViewById(R.id.switchPropertiesCadastral)).isChecked());
        assertTrue(edit.getView().findViewById(R.id.linearLayoutLocationProperty).isShown());
        assertTrue(edit.getView().findViewById(R.id.linearLayoutCadastralProperty).isShown());
        fill(edit, R.id.et_concept, "Folios A4");
        fill(edit, R.id.et_importe, "15");
        edit.getView().findViewById(R.id.btn_save).performClick();

        waitFor(() -> main.getString(R.string.Gasto_modificado_correctamente).equals(ShadowToast.getTextOfLatestToast()));
        // These checks read the seeded node, the object seedExpense put into the store. The new
        // concept and amount must appear there, the property fields must be unchanged, and no
        // second expense may be added.
        assertEquals("Folios A4", seeded.get("concept").asText());
        assertEquals(15, seeded.get("amount").asDouble(), 0.001);
        assertEquals("PropertyNavarra", seeded.get("realEstateLocation").asText());
        assertEquals("9872023VH5797S0001WX", seeded.get("realEstateCadastralReference").asText());
        assertEquals(1, stored().size());
    }

    @Test
    public void theNewExpenseFormGoesToTheBackgroundWhileItLoads() {
        // Opens the tab but not the form yet, so that the form opens inside the locked block
        // below.
        openExpenses();
        SpeedDialView dial = invoicing.getView().findViewById(R.id.speed_dial_view);
        Instrumentation app = InstrumentationRegistry.getInstrumentation();
        // A slow server: the form's lists have not come when the user switches apps.
        synchronized (server.store()) {
            dial.getMainFab().performClick();
            shadowOf(main.getMainLooper()).idle();
            if (!(shown() instanceof ContabilidadEditExpenseFragment)) {
                ((FabWithLabelView) dial.findViewById(R.id.nuevo_gasto)).getFab().performClick();
            }
            waitFor(() -> shown() instanceof ContabilidadEditExpenseFragment && shown().isResumed());
            app.callActivityOnPause(main);
            app.callActivityOnStop(main);
            // A fresh Bundle stands in for the state the system saves when the app is left.
            app.callActivityOnSaveInstanceState(main, new Bundle());
        }
        // Restart, start and resume run in the order the platform uses when the app comes back.
        // This happens outside the lock, so the form must now receive its lists.
        app.callActivityOnRestart(main);
        app.callActivityOnStart(main);
        app.callActivityOnResume(main);
        waitFor(() -> ((android.widget.Spinner) shown().getView().findViewById(R.id.spinner_tipo_ingreso)).getAdapter() != null);
    }

    @Test
    public void copyExpenseFromItsView() {
        ObjectNode provider = seedProvider("Papeleria Sol", "B11111111");
        seedExpense("T-1", "Folios", 12.5, provider);
        ContabilidadViewExpenseFragment view = openExpenseView(0);
        // The copy action opens the form prefilled from the viewed expense. Only the number is
        // then changed.
        viewAction(view, R.id.create_by_copy_button);
        fill((ContabilidadEditExpenseFragment) shown(), R.id.et_expense_number, "T-2");
        // The screen turns before the copy is saved.
        main = turn(main);
        waitFor(() -> shown() instanceof ContabilidadEditExpenseFragment && shown().isResumed());
        ContabilidadEditExpenseFragment edit = (ContabilidadEditExpenseFragment) shown();
        waitFor(() -> ((android.widget.Spinner) edit.getView().findViewById(R.id.spinner_tipo_ingreso)).getAdapter() != null);
        // After the turn the title must still read as a new expense, not as an edit of the
        // original.
        assertEquals(main.getString(R.string.Nuevo_gasto), main.getSupportActionBar().getTitle().toString());
        edit.getView().findViewById(R.id.btn_save).performClick();

        waitFor(() -> main.getString(R.string.Gasto_introducido_correctamente).equals(ShadowToast.getTextOfLatestToast()));
        // The copy is a second record: the original stays, and the copy keeps its concept and
        // supplier id but has the new number T-2.
        assertEquals(2, stored().size());
        ObjectNode copy = stored().get(1);
        assertEquals("T-2", copy.get("number").asText());
        assertEquals("Folios", copy.get("concept").asText());
        assertEquals(provider.get("id").asLong(), copy.get("issuer").get("id").asLong());
    }

    @Test
    public void deleteExpenseFromItsView() {
        ObjectNode provider = seedProvider("Papeleria Sol", "B11111111");
        seedExpense("T-1", "Folios", 12.5, provider);
        ContabilidadViewExpenseFragment view = openExpenseView(0);
        // Delete is a menu item of the activity, and the positive button of its AlertDialog
        // confirms it.
        shadowOf(main).clickMenuItem(R.id.delete_action);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> stored().isEmpty());
        // After deleting, the app leaves the expense's view and shows the deletion toast.
        waitFor(() -> !(shown() instanceof ContabilidadViewExpenseFragment));
        assertEquals(main.getString(R.string.Ticket_eliminado_correctamente), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteKeepingTheCertifiedTicket() {
        ObjectNode provider = seedProvider("Papeleria Sol", "B11111111");
        // An expense flagged with a certified file gets a three-way delete dialog that offers to
        // keep the ticket.
        ObjectNode seeded = seedExpense("T-1", "Folios", 12.5, provider).put("hasAeatAprovedFile", true);
        ContabilidadViewExpenseFragment view = openExpenseView(0);
        shadowOf(main).clickMenuItem(R.id.delete_action);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains(main.getString(R.string.Dialog_answer_no_delete_but_ticket_yes)));
        // The neutral button deletes the expense. The flag is read back from the seeded node,
        // which the server has cleared.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        waitFor(() -> stored().isEmpty());
        assertFalse(seeded.get("hasAeatAprovedFile").asBoolean());
    }
}
