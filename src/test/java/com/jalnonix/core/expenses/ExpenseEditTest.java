package com.jalnonix.core.expenses;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jalnonix.core.ui.fragments.contabilidad.ContabilidadEditExpenseFragment;
import com.jalnonix.core.ui.fragments.contabilidad.ContabilidadViewExpenseFragment;
import com.leinardi.android.speeddial.SpeedDialView;
import com.telnenix.jalnonix.alpha.R;

import org.junit.Test;

import java.util.List;

import localserver.Store;

public class ExpenseEditTest extends ExpenseTestBase {

    @Test
    public void createExpenseFromExpensesTab() {
        seedProvider("Papeleria Sol", "B11111111");
        openExpenses();
        SpeedDialView dial = invoicing.getView().findViewById(R.id.speed_dial_view);
        dial.getMainFab().performClick();
        shadowOf(main.getMainLooper()).idle();
        if (!(shown() instanceof ContabilidadEditExpenseFragment)) {
            System.out.println("DIAL open=" + dial.isOpen() + " items=" + dial.getActionItems().size() + " shown=" + shown());
            ((com.leinardi.android.speeddial.FabWithLabelView) dial.findViewById(R.id.nuevo_gasto)).getFab().performClick();
        }
        waitFor(() -> shown() instanceof ContabilidadEditExpenseFragment);
        ContabilidadEditExpenseFragment edit = (ContabilidadEditExpenseFragment) shown();
        edit.getView().findViewById(R.id.layout_client).performClick();
        pickSupplier(0);
        System.out.println("CLIENT [" + ((EditText) edit.getView().findViewById(R.id.et_client)).getText() + "]");
        edit.onActivityResult(3000, -1, lastPick);
        System.out.println("CLIENT2 [" + ((EditText) edit.getView().findViewById(R.id.et_client)).getText() + "]");
        ((EditText) edit.getView().findViewById(R.id.et_expense_number)).setText("T-1");
        ((EditText) edit.getView().findViewById(R.id.et_importe)).setText("12,50");
        ((EditText) edit.getView().findViewById(R.id.et_concept)).setText("Folios");
        System.out.println("FORM " + texts(edit.getView()));
        System.out.println("PERIOD [" + edit.getSelectedPeriod() + "] allowed=" + edit.isPeriodAllowed(edit.getSelectedPeriod()));
        edit.getView().findViewById(R.id.btn_save).performClick();
        shadowOf(main.getMainLooper()).idle();
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        System.out.println("DIALOG " + (d == null ? null : texts(d.getWindow().getDecorView())));
        System.out.println("TOAST " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        waitFor(() -> !server.store().all(Store.DEMO_COMPANY_ID, "expenses").isEmpty());
        List<ObjectNode> stored = server.store().all(Store.DEMO_COMPANY_ID, "expenses");
        System.out.println("STORED " + stored);
        assertEquals(12.5, stored.get(0).get("amount").asDouble(), 0.001);
        waitFor(() -> shown() instanceof ContabilidadViewExpenseFragment);
        System.out.println("VIEW " + texts(shown().getView()));
    }
}
