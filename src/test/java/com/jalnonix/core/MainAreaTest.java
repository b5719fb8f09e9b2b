package com.jalnonix.core;

import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;


import com.jalnonix.core.ui.activities.MainActivity;
import com.squareup.picasso.Picasso;
import com.telnenix.jalnonix.alpha.R;


import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Helpers of the main screen's tests (drawer, dashboard, chat, working hours). */
public abstract class MainAreaTest extends AppTest {

    @Before
    public void device() {
        // Stands in for the manifest's PicassoProvider, which Robolectric does not create (Picasso.get() needs it).
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(RuntimeEnvironment.getApplication()).build());
        } catch (IllegalStateException alreadySet) {
        }
    }

    /** The user leaves the screen and comes back to it (the fragment is paused and resumed). */
    static void leaveAndReturn(Fragment f) {
        f.getParentFragmentManager().beginTransaction().setMaxLifecycle(f, Lifecycle.State.STARTED).commitNow();
        f.getParentFragmentManager().beginTransaction().setMaxLifecycle(f, Lifecycle.State.RESUMED).commitNow();
    }

    static Fragment content(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_content);
    }

    static <T extends Fragment> T waitForContent(MainActivity main, Class<T> type) {
        waitFor(() -> type.isInstance(content(main)) && content(main).getView() != null);
        return type.cast(content(main));
    }

    static AlertDialog latestDialog() {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
