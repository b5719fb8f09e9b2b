/*
 * Robolectric tests of the settings screen and the screens it leads to: change password, time
 * zone, sign out, language, licences and the information page. Each test signs in, opens settings
 * through the drawer with openSettings, and then acts on the views. It checks the views and the
 * in-memory store behind server.store(). The helpers at the end find the fragment in main_content
 * and click RecyclerView rows by their text.
 */
package com.jalnonix.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.api2.SessionStore;
import app.support.LocaleUtils;

import com.jalnonix.core.ui.activities.ChangePasswordActivity;
import com.jalnonix.core.ui.activities.ConfigurationActivity;
import com.jalnonix.core.ui.activities.MainActivity;
import com.jalnonix.core.ui.activities.SelectTimezoneActivity;
import com.jalnonix.core.ui.activities.WelcomeActivity;
import com.jalnonix.core.ui.activities.SplashActivity;
import com.jalnonix.core.ui.fragments.ChangeLanguageFragment;
import com.jalnonix.core.ui.fragments.ConfigurationFragment;
import com.jalnonix.core.ui.fragments.InformacionFragment;
import com.telnenix.jalnonix.alpha.R;
import com.google.android.material.textfield.TextInputLayout;

import java.io.InputStream;
import java.security.Permission;
import java.util.Locale;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class ConfigurationTest extends AppTest {

    /**
     * Id of the signed-in demo user, used as the key into the store's passwords and users maps.
     */
    private static final long DEMO_USER = 1;

    @Test
    public void settingsShowTheAccountFromTheDrawerAndOnTheirOwnScreen() {
        MainActivity main = signIn();
        View settings = openSettings(main);
        List<String> shown = texts(settings);
        assertTrue(shown.contains("demo@example.com"));
        assertTrue(shown.contains(main.getString(R.string.Estas_disfrutando_del_plan_XXX, "Basico")));
        assertTrue(((TextView) settings.findViewById(R.id.datos_facturacion)).getText().toString()
                .startsWith("Demo Consulting SL\nB12345678\nCalle Mayor 1"));
        // The time zone label is matched with endsWith because it has text before the zone id, and
        // it is waited for rather than read at once.
        waitFor(() -> ((TextView) settings.findViewById(R.id.userTimeZone)).getText().toString().endsWith("Europe/Madrid"));

        // The same screen is built on its own, outside the drawer. Its email view is waited for
        // because it is only found once the screen's content is in place.
        ConfigurationActivity alone = Robolectric.buildActivity(ConfigurationActivity.class).setup().get();
        waitFor(() -> alone.findViewById(R.id.email) != null);
        assertEquals("demo@example.com", ((TextView) alone.findViewById(R.id.email)).getText().toString());
    }

    @Test
    public void passwordIsChangedFromTheSettings() {
        MainActivity main = signIn();
        openSettings(main).findViewById(R.id.CambiarPassword).performClick();
        // Robolectric only records started intents, so the recorded intent is built into the
        // password screen by hand.
        Intent intent = waitForStart(main);
        assertEquals(ChangePasswordActivity.class.getName(), intent.getComponent().getClassName());
        ChangePasswordActivity change = changePasswordScreen(intent);
        savePassword(change, "secret1", "newsecret");
        // The screen finishing is the sign that the save went through. The store then holds the
        // new password.
        waitFor(change::isFinishing);
        assertEquals("newsecret", server.store().passwords.get(DEMO_USER));
    }

    @Test
    public void passwordChangeRefusesEmptyWrongOldAndShortNew() {
        signIn();
        // A bare intent is enough here: the screen is opened directly, not from settings.
        ChangePasswordActivity change = changePasswordScreen(new Intent());
        // The empty old password is refused on the screen itself, as an error on its input layout.
        savePassword(change, "", "newsecret");
        assertNotNull(((TextInputLayout) change.findViewById(R.id.til_old_password)).getError());

        // A wrong old password is answered with a dialog carrying the resource text.
        savePassword(change, "wrong", "newsecret");
        String invalid = change.getString(R.string.error_contranya_antigua_invalida);
        waitFor(() -> SignInTest.dialogTexts().contains(invalid));

        // The too-short new password is matched on literal text, not on a resource.
        savePassword(change, "secret1", "abc");
        waitFor(() -> SignInTest.dialogTexts().contains("The new password is too short."));
        // After all three refusals the stored password is still the original.
        assertEquals("secret1", server.store().passwords.get(DEMO_USER));
    }

    @Test
    public void userTimezoneIsChosenAndShownInTheSettings() {
        MainActivity main = signIn();
        View settings = openSettings(main);
        // Kept so that the fragment shown after reopening settings can be told apart from this
        // one.
        Fragment before = current(main);
        settings.findViewById(R.id.changeUserTimezone).performClick();
        // The picker is started for a result. Its intent is taken and built into
        // SelectTimezoneActivity so the picker gets the same extras.
        waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        SelectTimezoneActivity select = Robolectric.buildActivity(SelectTimezoneActivity.class, pick).setup().get();
        clickRow(select.findViewById(R.id.recyclerview), "Atlantic/Canary");
        waitFor(select::isFinishing);
        assertEquals("Atlantic/Canary", server.store().users.get(DEMO_USER).get("timeZone").asText());

        // The settings opened again show it.
        main.findViewById(R.id.configuracion).performClick();
        // Reopening puts a new ConfigurationFragment in place. Waiting for an instance other than
        // the earlier one stops the old view from passing the next wait.
        waitFor(() -> current(main) != before && current(main) instanceof ConfigurationFragment && current(main).isResumed());
        waitFor(() -> ((TextView) current(main).getView().findViewById(R.id.userTimeZone)).getText().toString().endsWith("Atlantic/Canary"));
    }

    @Test
    public void signOutAfterConfirmingGoesToWelcomeWithoutSession() {
        MainActivity main = signIn();
        openSettings(main).findViewById(R.id.Salir).performClick();
        // Sign-out asks first; the positive button confirms it, then the welcome screen starts and
        // no session is left.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent welcome = waitForStart(main);
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        assertFalse(SessionStore.hasSession());
    }

    @Test
    public void languageIsChangedAndTheAppRestartsInIt() {
        MainActivity main = signIn();
        openSettings(main).findViewById(R.id.CambiarIdioma).performClick();
        waitFor(() -> current(main) instanceof ChangeLanguageFragment && current(main).isResumed());
        View catalan = current(main).getView().findViewById(R.id.catalan);
        // Drains the starts recorded before the tap, so the set checked at the end holds only what
        // the language change started.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // earlier starts are not this screen's
        }
        // The default locale and security manager are saved so the finally block can put both back
        // for later tests.
        Locale before = Locale.getDefault();
        SecurityManager previous = System.getSecurityManager();
        // The app ends its process to restart; the test keeps the process and only sees the attempt.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            catalan.performClick();
            // Reached only if the click returned without an exit attempt. The AssertionError it
            // throws is not caught by the SecurityException clause.
            fail("the app did not restart");
        } catch (SecurityException expected) {
            // the restart
        } finally {
            System.setSecurityManager(previous);
            Locale.setDefault(before);
        }
        assertEquals("ca", LocaleUtils.getSavedLocale(main).getLanguage());
        Set<String> started = new HashSet<>();
        // Drains every start made by the restart into a set, so repeats collapse. It must be
        // exactly MainActivity and SplashActivity.
        for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) started.add(i.getComponent().getClassName());
        assertEquals(Set.of(MainActivity.class.getName(), SplashActivity.class.getName()), started);
    }

    @Test
    public void openSourceLicencesAreListedWithTheirText() {
        MainActivity main = signIn();
        openSettings(main).findViewById(R.id.linearLayoutLicenciasOpenSource).performClick();
        // rowWith looks only at rows already attached, so this repeats until the list exists and
        // the Retrofit row is in it.
        waitFor(() -> main.findViewById(R.id.recyclerview) != null && rowWith(main.findViewById(R.id.recyclerview), "Retrofit") != null);
        clickRow(main.findViewById(R.id.recyclerview), "Retrofit");
        waitFor(() -> texts(main.findViewById(R.id.main_content)).stream().anyMatch(t -> t.contains("Apache License")));
    }

    @Test
    public void informationPageIsLoadedFromTheAssets() throws Exception {
        MainActivity main = signIn();
        main.findViewById(R.id.informacion).performClick();
        waitFor(() -> current(main) instanceof InformacionFragment && current(main).isResumed());
        WebView web = current(main).getView().findViewById(R.id.web_view);
        String url = shadowOf(web).getLastLoadedUrl();
        // The Spanish page is loaded by its asset URL. The asset itself is then opened, and a read
        // of 0 or more shows it has at least one byte.
        assertEquals("file:///android_asset/web_informacion/index_es.html", url);
        try (InputStream page = main.getAssets().open("web_informacion/index_es.html")) {
            assertTrue(page.read() >= 0);
        }
    }

    // ---- helpers ----

    static Fragment current(FragmentActivity activity) {
        // Returns null when main_content holds no fragment.
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_content);
    }

    static View openSettings(MainActivity main) {
        main.findViewById(R.id.configuracion).performClick();
        waitFor(() -> current(main) instanceof ConfigurationFragment && current(main).isResumed());
        return current(main).getView();
    }

    /** The screen uses the window's action bar: AppTheme.ActionBar, as its manifest entry is to say. */
    private static ChangePasswordActivity changePasswordScreen(Intent intent) {
        ActivityController<ChangePasswordActivity> controller = Robolectric.buildActivity(ChangePasswordActivity.class, intent);
        // setTheme must come before setup(), since setup runs onCreate and the window's decor is
        // built then.
        controller.get().setTheme(R.style.AppTheme_ActionBar);
        return controller.setup().get();
    }

    private static void savePassword(Activity change, String oldPassword, String newPassword) {
        ((EditText) change.findViewById(R.id.et_old_password)).setText(oldPassword);
        ((EditText) change.findViewById(R.id.et_new_password)).setText(newPassword);
        change.findViewById(R.id.btn_save).performClick();
        waitFor(() -> true);
    }

    /**
     * Returns the first attached row with any text containing the given text as a substring, or
     * null. Rows not laid out are not seen.
     */
    static View rowWith(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (texts(row).stream().anyMatch(t -> t.contains(text))) return row;
        }
        return null;
    }

    static void clickRow(View list, String text) {
        RecyclerView recycler = (RecyclerView) list;
        // The host does not lay the list out itself. Measuring and laying it out at 1080 by 10000
        // each try binds enough rows to find the one wanted, even once the adapter's data arrives
        // late.
        waitFor(() -> {
            recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
            recycler.layout(0, 0, 1080, 10000);
            return rowWith(recycler, text) != null;
        });
        rowWith(recycler, text).performClick();
    }
}
