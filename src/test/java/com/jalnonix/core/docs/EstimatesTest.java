package com.jalnonix.core.docs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jalnonix.core.ui.activities.CreateEditEstimateActivity;
import com.jalnonix.core.ui.activities.MainActivity;
import com.jalnonix.core.ui.activities.ViewEstimateActivity;
import com.telnenix.jalnonix.alpha.R;

import org.junit.Test;

import java.util.List;

public class EstimatesTest extends DocsTest {

    @Test
    public void createEstimate() {
        timber.log.Timber.plant(new timber.log.Timber.DebugTree());
        org.robolectric.shadows.ShadowLog.stream = System.out;
        customer("Acme SL");
        MainActivity main = signIn();
        Fragment list = open(main, R.id.presupuestos, "FRAGMENT_ESTIMATES");
        click(list.getView().findViewById(R.id.fab_new));
        CreateEditEstimateActivity editor = next(main, CreateEditEstimateActivity.class);
        pickCustomer(editor, R.id.et_client);
        addLine(editor, "Consultoría", "2", "100");
        click(editor.findViewById(R.id.btn_save));
        try { waitFor(() -> server.store().all(COMPANY, "estimates").size() > 0); waitFor(() -> false); } catch (AssertionError e) {
            System.out.println("DBG " + server.store().all(COMPANY, "estimates"));
            try {
                java.lang.reflect.Field pf = CreateEditEstimateActivity.class.getDeclaredField("presenter"); pf.setAccessible(true);
                Object p = pf.get(editor);
                java.lang.reflect.Field ef = p.getClass().getDeclaredField("estimate"); ef.setAccessible(true);
                com.jalnonix.core.api.models.estimate.Estimate est = (com.jalnonix.core.api.models.estimate.Estimate) ef.get(p);
                System.out.println("JSON " + app.json.ObjectMapperFactory.createMapper().writeValueAsString(com.jalnonix.core.api.models.estimate.EstimateForCreate.fromEstimate(est)));
            } catch (Throwable t) { t.printStackTrace(System.out); }
            android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            System.out.println("DLG " + (d == null ? null : texts(d.getWindow().getDecorView())));
            System.out.println("TOAST " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            System.out.println("EDTEXTS " + texts(editor.getWindow().getDecorView()));
        }
        ViewEstimateActivity view = next(editor, ViewEstimateActivity.class);
        List<ObjectNode> stored = server.store().all(COMPANY, "estimates");
        assertEquals(1, stored.size());
        System.out.println("STORED " + stored.get(0));
        System.out.println("TEXTS " + texts(view.getWindow().getDecorView()));
    }
}
