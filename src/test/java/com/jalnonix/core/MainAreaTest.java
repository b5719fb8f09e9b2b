package com.jalnonix.core;

import android.Manifest;
import android.app.Activity;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import app.lookup.HttpClientProvider;

import com.jalnonix.core.ui.activities.MainActivity;
import com.squareup.picasso.Picasso;
import com.telnenix.jalnonix.alpha.R;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** Helpers of the main screen's tests (drawer, dashboard, chat, working hours). */
public abstract class MainAreaTest extends AppTest {

    @Before
    public void device() {
        // Stands in for the provider that the Picasso AAR's manifest brings on a device (Picasso.get() needs it).
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(RuntimeEnvironment.getApplication()).build());
        } catch (IllegalStateException alreadySet) {
        }
        // The user has allowed notifications before (the dashboard asks once otherwise).
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    /** Pauses what is still on screen, so the screens' polling timers stop before the next test. */
    @After
    public void closeScreens() {
        for (Activity a : new ArrayList<>(ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED))) {
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(a);
        }
        // Calls still running would answer into the next test.
        waitFor(() -> HttpClientProvider.getClient().dispatcher().runningCallsCount() == 0
                && HttpClientProvider.getRetryClient().dispatcher().runningCallsCount() == 0);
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
