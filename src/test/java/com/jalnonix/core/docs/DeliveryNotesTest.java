package com.jalnonix.core.docs;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.Fragment;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jalnonix.core.ui.activities.CreateEditDeliveryNoteActivity;
import com.jalnonix.core.ui.activities.MainActivity;
import com.jalnonix.core.ui.activities.ViewDeliveryNoteActivity;
import com.telnenix.jalnonix.alpha.R;

import org.junit.Test;

import java.util.List;

public class DeliveryNotesTest extends DocsTest {

    @Test
    public void createDeliveryNote() {
        customer("Acme SL");
        MainActivity main = signIn();
        Fragment list = open(main, R.id.albaranes, "FRAGMENT_DELIVERY_NOTES");
        click(list.getView().findViewById(R.id.extended_fab));
        CreateEditDeliveryNoteActivity editor = next(main, CreateEditDeliveryNoteActivity.class);
        pickCustomer(editor, R.id.et_client);
        addLine(editor, "Material", "3", "10");
        click(editor.findViewById(R.id.btn_save));
        try { waitFor(() -> server.store().all(COMPANY, "deliveryNotes").size() > 0); waitFor(() -> false); } catch (AssertionError e) {
            System.out.println("DBG " + server.store().all(COMPANY, "deliveryNotes"));
            android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            System.out.println("DLG " + (d == null ? null : texts(d.getWindow().getDecorView())));
            System.out.println("TOAST " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            System.out.println("EDTEXTS " + texts(editor.getWindow().getDecorView()));
        }
        ViewDeliveryNoteActivity view = next(editor, ViewDeliveryNoteActivity.class);
        List<ObjectNode> stored = server.store().all(COMPANY, "deliveryNotes");
        assertEquals(1, stored.size());
        System.out.println("STORED " + stored.get(0));
        System.out.println("TEXTS " + texts(view.getWindow().getDecorView()));
    }
}
