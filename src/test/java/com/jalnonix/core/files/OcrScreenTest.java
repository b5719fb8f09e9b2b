package com.jalnonix.core.files;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jalnonix.core.AppTest;
import com.jalnonix.core.ui.activities.MainActivity;
import com.jalnonix.core.ui.fragments.ocr.OCRFragment;
import com.telnenix.jalnonix.alpha.R;

import java.time.Duration;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import localserver.Store;

/** Helpers of the OCR screen's tests: the list opened from the main screen, its rows and dialogs. */
public abstract class OcrScreenTest extends AppTest {

    protected MainActivity main;

    /** Signs in and opens the OCR list from the main screen's button. */
    protected OCRFragment openOcr() {
        main = signIn();
        return openOcr(main);
    }

    static OCRFragment openOcr(MainActivity main) {
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        if (asked != null) main.getActivityResultRegistry().dispatchResult(asked.requestCode, Activity.RESULT_CANCELED, null);
        main.findViewById(R.id.buttonIconTintedOCR).performClick();
        return waitForOcr(main);
    }

    static OCRFragment waitForOcr(MainActivity main) {
        final OCRFragment[] ocr = new OCRFragment[1];
        waitFor(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof OCRFragment && f.getView() != null && f.isResumed()) ocr[0] = (OCRFragment) f;
            }
            return ocr[0] != null;
        });
        return ocr[0];
    }

    /** Waits until a row of the list shows the text and returns that row, laid out as on a screen. */
    protected static View row(OCRFragment ocr, String text) {
        RecyclerView list = ocr.getView().findViewById(R.id.recyclerview);
        final View[] found = new View[1];
        waitFor(() -> {
            // The list publishes its page 100 ms after it arrives.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (String.join(" ", texts(list.getChildAt(i))).contains(text)) found[0] = list.getChildAt(i);
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The user leaves the screen and comes back to it (the fragment is paused and resumed). */
    protected static void leaveAndReturn(Fragment f) {
        f.getParentFragmentManager().beginTransaction().setMaxLifecycle(f, Lifecycle.State.STARTED).commitNow();
        f.getParentFragmentManager().beginTransaction().setMaxLifecycle(f, Lifecycle.State.RESUMED).commitNow();
    }

    protected static AlertDialog latestDialog() {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    protected static String message(AlertDialog dialog) {
        return String.join(" ", texts(dialog.getWindow().getDecorView()));
    }

    protected static ObjectNode request(long id) {
        return server.store().find(Store.DEMO_COMPANY_ID, "ocr", id);
    }
}
