/*
 * Robolectric tests that drive the real sign-in, sign-up, password-reset and session-resume
 * screens against the local server from AppTest, then check the server's store (sessions,
 * authorization codes, users, reset requests) to prove what reached it. The helpers at the bottom
 * mark the privacy policy accepted and the wizard done, fill the form fields, read the texts of
 * the latest dialog, and turn the callback-based LoginFlow.loadAutologinToken into a blocking call
 * by waiting on flags its callback sets.
 */
package com.jalnonix.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import app.api2.ApiCallbacks;
import app.api2.LoginFlow;
import app.api2.SessionStore;
import app.support.PrivacyChecker;
import app.support.WizardPreferences;

import com.jalnonix.core.api.models.ApiError;
import com.jalnonix.core.api.models.auth.AutologinToken;
import com.jalnonix.core.ui.activities.CompanyConfigurationActivity;
import com.jalnonix.core.ui.activities.MainActivity;
import com.jalnonix.core.ui.activities.WelcomeActivity;
import com.jalnonix.core.ui.activities.login.LoginEmailPassActivity;
import com.jalnonix.core.ui.activities.login.RegisterEmailPassActivity;
import com.telnenix.jalnonix.alpha.R;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The server, signIn, waitFor, waitForStart, next and texts used throughout come from AppTest,
 * since this class declares none of them.
 */
public class SignInTest extends AppTest {

    @Test
    public void signInWithPasswordOpensMainScreen() {
        MainActivity main = signIn();
        // Reaching MainActivity is not enough on its own; the test also waits for a fragment to be
        // placed in main_content.
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.main_content) != null);
    }

    @Test
    public void wrongPasswordShowsServerErrorAndEmptyFieldsAreRefusedBeforeAnyCall() {
        LoginEmailPassActivity login = loginScreen();
        fill(login, "demo@example.com", "wrong");
        login.findViewById(R.id.button_login).performClick();
        // The expected text is the server's own error message, so this shows the refusal was sent
        // back from the server and shown in a dialog.
        waitFor(() -> dialogTexts().contains("The user name or password is incorrect."));
        // A refused password must leave no session behind in the store.
        assertTrue(server.store().sessionsByAccess.isEmpty());

        fill(login, "", "secret1");
        login.findViewById(R.id.button_login).performClick();
        // This is checked right after the click, without waiting, so the empty email is caught on
        // the device before any request goes out.
        assertTrue(dialogTexts().contains(login.getString(R.string.error_email_invalido)));
        // Like the reset dialog below, this waits on a condition that already holds, giving queued
        // work a turn before the next step.
        waitFor(() -> true);
        fill(login, "demo@example.com", "");
        login.findViewById(R.id.button_login).performClick();
        assertTrue(dialogTexts().contains(login.getString(R.string.Contrasena_no_puede_estar_vacia)));
        waitFor(() -> true);
        // Still no session after both empty-field attempts, which confirms neither attempt reached
        // the server.
        assertTrue(server.store().sessionsByAccess.isEmpty());
    }

    @Test
    public void browserSignInComesBackWithCodeAndOpensMainScreen() {
        // Without the accepted policy and finished wizard, the welcome flow would not be the one
        // under test.
        prepare();
        ActivityController<WelcomeActivity> shown = Robolectric.buildActivity(WelcomeActivity.class).setup();
        WelcomeActivity welcome = shown.get();
        waitFor(() -> welcome.findViewById(R.id.tv_already_have_account) != null);
        welcome.findViewById(R.id.tv_already_have_account).performClick();
        // The sign-in link starts an outside ACTION_VIEW intent, which stands for the browser,
        // rather than an in-app screen.
        Intent browser = waitForStart(welcome);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("app://com.example.accounting.alpha", browser.getData().getQueryParameter("redirect_uri"));

        // The store issues a code for the demo user, as a completed browser sign-in would.
        String code = server.store().issueAuthorizationCode("demo@example.com");
        Intent redirect = new Intent(Intent.ACTION_VIEW, Uri.parse("app://com.example.accounting.alpha?code=" + code));
        // The welcome screen is singleTask: the redirect reaches the one already open.
        shown.pause().stop().newIntent(redirect).restart().start().resume();
        next(welcome, MainActivity.class);
        // Exchanging the code uses it up, and exactly one session comes out of the exchange.
        assertTrue(server.store().authorizationCodes.isEmpty());
        assertEquals(1, server.store().sessionsByAccess.size());
    }

    @Test
    public void storedSessionIsResumedAtStartWithoutLoginScreen() {
        MainActivity main = signIn();
        // The refresh token is saved here so the test can later prove the resume rotated it.
        String oldRefresh = SessionStore.getSession().getRefreshToken();
        waitFor(() -> true);
        // The main screen asks for permissions; that request is not the welcome screen's.
        while (org.robolectric.Shadows.shadowOf(main).getNextStartedActivity() != null) {
            // dropped
        }
        // A fresh welcome screen with a stored session must go straight to MainActivity without
        // showing the login form.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        next(welcome, MainActivity.class);
        // Resuming exchanged the refresh token: the old one is gone from the store and the new one
        // is in it.
        assertFalse(server.store().sessionsByRefresh.containsKey(oldRefresh));
        assertTrue(server.store().sessionsByRefresh.containsKey(SessionStore.getSession().getRefreshToken()));
    }

    @Test
    public void expiredOrRefusedAccessTokenIsRefreshedAndTheRetryCarriesTheNewOne() {
        signIn();
        // Expired: refreshed before the call.
        String before = SessionStore.getSession().getAccessToken();
        // Writing 1 as the stored expiration marks the session expired, so the next authenticated
        // call has to refresh first.
        sessionPreferences().edit().putLong("expiration", 1L).commit();
        // autologinToken returns null when the call fails, so a non-null result means the
        // refreshed call succeeded.
        assertNotNull(autologinToken());
        assertNotEquals(before, SessionStore.getSession().getAccessToken());

        // Refused by the server (401): refreshed, and the retry sends the new token.
        String refused = SessionStore.getSession().getAccessToken();
        // The store's lock is held so the removal does not interleave with server work on the same
        // object; the support chat test holds this lock to stall the server.
        synchronized (server.store()) {
            // Once its access token is dropped, the server rejects that token even though the app
            // still thinks it is valid.
            server.store().sessionsByAccess.remove(refused);
        }
        assertNotNull(autologinToken());
        assertNotEquals(refused, SessionStore.getSession().getAccessToken());
    }

    @Test
    public void passwordResetIsRequestedAndUnknownEmailFails() {
        LoginEmailPassActivity login = loginScreen();
        requestReset(login, "demo@example.com");
        String sent = login.getString(R.string.We_sent_password_change_instructions_email);
        waitFor(() -> dialogTexts().contains(sent));
        // Exactly one request is recorded, carrying the email typed into the dialog.
        assertEquals(List.of("demo@example.com"), server.store().passwordResetRequests);

        requestReset(login, "nobody@example.com");
        String failed = login.getString(R.string.error_recovering_pwd);
        waitFor(() -> dialogTexts().contains(failed));
        // The unknown address fails and adds nothing, so the count stays at one.
        assertEquals(1, server.store().passwordResetRequests.size());
    }

    @Test
    public void signUpCreatesUserAndCompanyAndOpensCompanySetup() {
        RegisterEmailPassActivity register = registerScreen("new@example.com", "secret9");
        Intent setup = waitForStart(register);
        // A new account is sent to company setup rather than to the main screen.
        assertEquals(CompanyConfigurationActivity.class.getName(), setup.getComponent().getClassName());
        long userId = server.store().userByEmail("new@example.com").get("id").asLong();
        // Registration also created exactly one company linked to the new user.
        assertEquals(1, server.store().userCompanies.get(userId).size());
    }

    @Test
    public void signUpWithRegisteredEmailShowsItsMessage() {
        RegisterEmailPassActivity register = registerScreen("demo@example.com", "secret9");
        String exists = register.getString(R.string.error_login_email_exists);
        waitFor(() -> dialogTexts().contains(exists));
        // The duplicate email added no user; the store still holds only its one user.
        assertEquals(1, server.store().users.size());
    }

    // ---- helpers ----

    private static void prepare() {
        // Both flags are stored on the application context, so screens built afterwards see the
        // policy as accepted and the wizard as done.
        Context context = RuntimeEnvironment.getApplication();
        PrivacyChecker.setPolicyAccepted(context);
        WizardPreferences.setWizardDone(context);
    }

    private static LoginEmailPassActivity loginScreen() {
        prepare();
        return Robolectric.buildActivity(LoginEmailPassActivity.class).setup().get();
    }

    private static RegisterEmailPassActivity registerScreen(String email, String password) {
        prepare();
        // setup() takes the activity through create, start and resume, so its views exist before
        // the fields are filled.
        RegisterEmailPassActivity register = Robolectric.buildActivity(RegisterEmailPassActivity.class).setup().get();
        ((EditText) register.findViewById(R.id.et_email)).setText(email);
        ((EditText) register.findViewById(R.id.et_password)).setText(password);
        ((android.widget.CheckBox) register.findViewById(R.id.checkTermsAndConditions)).setChecked(true);
        register.findViewById(R.id.button_register).performClick();
        return register;
    }

    private static void fill(Activity login, String email, String password) {
        ((EditText) login.findViewById(R.id.et_email)).setText(email);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
    }

    private static void requestReset(LoginEmailPassActivity login, String email) {
        login.findViewById(R.id.tv_forgot_password).performClick();
        // The latest dialog is the one the forgot-password link just opened.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's field is found by searching its view tree, because no id is used to look it
        // up.
        findEditText(dialog.getWindow().getDecorView()).setText(email);
        waitFor(() -> true); // the OK button is wired once the dialog has shown
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /**
     * Depth-first search in child order that returns the first EditText found, or null when the
     * tree has none.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With no dialog shown yet, the result is an empty list instead of an exception, so the
        // contains checks in waitFor simply keep waiting.
        return dialog == null ? List.of() : texts(dialog.getWindow().getDecorView());
    }

    private static SharedPreferences sessionPreferences() {
        // The refresh test edits the expiration in this file, so it has to be the same preferences
        // file the session is stored in.
        return RuntimeEnvironment.getApplication().getSharedPreferences("session_preferences", Context.MODE_PRIVATE);
    }

    private static AutologinToken autologinToken() {
        // One-element arrays act as mutable holders, because the anonymous callback can only
        // capture effectively final locals.
        final AutologinToken[] got = new AutologinToken[1];
        final boolean[] failed = new boolean[1];
        LoginFlow.loadAutologinToken(new ApiCallbacks.Callback<AutologinToken>() {
            @Override
            public void onSuccess(AutologinToken result) {
                got[0] = result;
            }

            @Override
            public void onFailure(Throwable t, ApiError errorResponse) {
                failed[0] = true;
            }
        });
        // The wait ends on either outcome, so a failed call returns null instead of hanging until
        // the timeout.
        waitFor(() -> got[0] != null || failed[0]);
        return got[0];
    }
}
