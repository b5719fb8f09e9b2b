/*
 * Checks that the OCR screen lists both queued and processed requests. addOcr seeds pending
 * records straight into the local server's store, and one of them is then finished with an amount.
 * The test signs in, opens the OCR fragment from the main screen and reads the rendered rows. The
 * rows only appear after the main looper advances and the RecyclerView is measured and laid out,
 * so both steps run inside the wait condition each time it is checked.
 */
package com.jalnonix.core.files;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnonix.core.AppTest;
import com.jalnonix.core.ui.activities.MainActivity;
import com.jalnonix.core.ui.fragments.ocr.OCRFragment;
import com.telnenix.jalnonix.alpha.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import localserver.LocalServer;
import localserver.Store;

public class OcrTest extends AppTest {

    /**
     * Stores a pending, cancellable request in the demo company's ocr collection under the next
     * store id, queued now, and returns that id so a test can finish it later.
     */
    static long addOcr(Store store, String type) {
        long id = store.nextId();
        store.coll(Store.DEMO_COMPANY_ID, "ocr").put(id, LocalServer.JSON.createObjectNode().put("id", id).put("type", type)
                .put("status", "Pending").put("queueTime", Store.now()).put("canBeCancelled", true));
        return id;
    }

    @Test
    public void listShowsPendingAndFinishedRequests() {
        Store store = server.store();
        addOcr(store, "Expense");
        long done = addOcr(store, "ReceivedInvoice");
        store.finishOcr(Store.DEMO_COMPANY_ID, done, 77L, "R-0007", "121.00", null);

        MainActivity main = signIn();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // A permission prompt raised at sign-in is answered as cancelled, so the test goes on as
        // if it were declined.
        if (asked != null) main.getActivityResultRegistry().dispatchResult(asked.requestCode, Activity.RESULT_CANCELED, null);
        main.findViewById(R.id.buttonIconTintedOCR).performClick();
        // A one-slot array holds the fragment because the lambda can only capture effectively
        // final locals.
        final OCRFragment[] ocr = new OCRFragment[1];
        waitFor(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof OCRFragment && f.getView() != null) ocr[0] = (OCRFragment) f;
            }
            return ocr[0] != null;
        });
        RecyclerView list = ocr[0].getView().findViewById(R.id.recyclerview);
        String pending = main.getString(R.string.promp_pendiente_ocr_row);
        String processed = main.getString(R.string.promp_procesado_ocr_row);
        waitFor(() -> {
            // The list publishes its page 100 ms after it arrives.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // An exact 1080 by 4000 size gives the list room to bind its rows, whose texts are
            // read next.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
            return texts(list).contains(pending) && texts(list).contains(processed);
        });
        // The finished request carried 121.00, so its row must show 121 in some form.
        assertTrue(texts(list).toString(), String.join(" ", texts(list)).contains("121"));
    }
}
