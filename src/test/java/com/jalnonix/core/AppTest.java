package com.jalnonix.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import app.lookup.HttpClientProvider;
import app.support.PrivacyChecker;
import app.support.WizardPreferences;

import com.jalnonix.core.ui.activities.MainActivity;
import com.jalnonix.core.ui.activities.login.LoginEmailPassActivity;
import com.telnenix.jalnonix.alpha.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Base of the app's tests: one local server for the whole run on a free loopback port (the app's
 * ApiConfig is pointed at it), reset before each test, and helpers that follow the app from screen
 * to screen as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static LocalServer server;

    /** The year of today's documents: the server numbers a new one after its date (F2026-0001). */
    protected static final String YEAR = String.valueOf(java.time.LocalDate.now().getYear());

    static {
        // As on a device, Retrofit hands its callbacks to the main thread.
        System.setProperty("java.vm.name", "Dalvik");
    }

    @BeforeClass
    public static void startServer() throws IOException {
        if (server == null) {
            server = new LocalServer().start(0);
            System.setProperty(ApiConfig.API_URL_PROPERTY, server.url());
        }
    }

    @Before
    public void resetServer() {
        server.store().reset();
        // The user has allowed notifications before (the dashboard asks once otherwise).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    /** Pauses what is still on screen (polling timers stop) and lets running calls end before the next test. */
    @After
    public void closeScreens() {
        for (Activity a : new ArrayList<>(ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED))) {
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(a);
        }
        waitForCalls();
    }

    /** Waits until no call is running and the answers they posted to the main thread have run. */
    protected static void waitForCalls() {
        waitFor(() -> HttpClientProvider.getClient().dispatcher().runningCallsCount() == 0
                && HttpClientProvider.getRetryClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, letting background calls answer, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the activity to start another one and returns that intent. */
    protected static Intent waitForStart(Activity from) {
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(from).peekNextStartedActivity()) != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /** Waits for the activity to start the expected one, and starts it. */
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = waitForStart(from);
        assertNotNull(intent.getComponent());
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The main screen rebuilt from its saved state, as after a turn. */
    protected static MainActivity turn(MainActivity main) {
        Bundle state = new Bundle();
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(main, state);
        return Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup(state).get();
    }

    /**
     * Signs in from the login screen as a user would (privacy accepted and wizard seen, as after a
     * first run) and returns the main screen the app opens.
     */
    protected static MainActivity signIn() {
        return signIn("demo@example.com", "secret1");
    }

    protected static MainActivity signIn(String email, String password) {
        Context context = RuntimeEnvironment.getApplication();
        PrivacyChecker.setPolicyAccepted(context);
        WizardPreferences.setWizardDone(context);
        LoginEmailPassActivity login = Robolectric.buildActivity(LoginEmailPassActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_email)).setText(email);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.button_login).performClick();
        return next(login, MainActivity.class);
    }

    /** The texts of the visible text views under the view, in order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
