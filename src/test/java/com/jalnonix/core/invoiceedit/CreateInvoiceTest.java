package com.jalnonix.core.invoiceedit;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jalnonix.core.ui.activities.ContabilidadEditDocumentLineActivity;
import com.jalnonix.core.ui.activities.SelectEntityActivity;
import com.jalnonix.core.ui.fragments.contabilidad.ContabilidadViewFacturaFragment;
import com.jalnonix.core.ui.fragments.contabilidad.EditInvoiceFragment;
import com.telnenix.jalnonix.alpha.R;

import localserver.Store;

import org.junit.Test;

public class CreateInvoiceTest extends InvoiceEditTestBase {

    @Test
    public void createIssuedInvoice() {
        entity("Customer", "Cliente Uno", "B11111111");
        EditInvoiceFragment editor = openEditor(0);
        editor.getView().findViewById(R.id.et_client).performClick();
        SelectEntityActivity select = started(SelectEntityActivity.class);
        RecyclerView list = select.findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        clickItem(list, 0);
        returnResult(select);
        System.out.println("CLIENT " + texts(editor.getView()));
        System.out.println("NEXT " + org.robolectric.Shadows.shadowOf(main).peekNextStartedActivityForResult());

        editor.getView().findViewById(R.id.button_add_concept).performClick();
        ContabilidadEditDocumentLineActivity line = started(ContabilidadEditDocumentLineActivity.class);
        ((EditText) line.findViewById(R.id.et_concept)).setText("Consultoría");
        ((EditText) line.findViewById(R.id.et_base_imponible)).setText("100");
        ((EditText) line.findViewById(R.id.et_cantidad)).setText("2");
        line.findViewById(R.id.btn_save).performClick();
        returnResult(line);
        System.out.println("EDITOR " + texts(editor.getView()));

        editor.getView().findViewById(R.id.btn_save).performClick();
        waitFor(() -> !server.store().all(Store.DEMO_COMPANY_ID, "invoices").isEmpty());
        ObjectNode inv = server.store().all(Store.DEMO_COMPANY_ID, "invoices").get(0);
        System.out.println("STORED " + inv);
        waitFor(() -> content() instanceof ContabilidadViewFacturaFragment);
        System.out.println("DETAIL " + texts(content().getView()));
    }
}
