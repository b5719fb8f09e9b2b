/*
 * Tests of where SplashActivity sends the user: the privacy policy and wizard on first run, the
 * welcome screen once both are done, the sign-in form for a launcher shortcut, and the update
 * screen when the local server publishes a newer version. Each step is driven by hand:
 * waitForStart takes the intent the current screen started, a new activity is built from it, and
 * results are fed back with receiveResult.
 */
package com.jalnonix.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.support.PrivacyChecker;
import app.support.WizardPreferences;

import com.jalnonix.core.ui.activities.PrivacyPoliticActivity;
import com.jalnonix.core.ui.activities.SplashActivity;
import com.jalnonix.core.ui.activities.WelcomeActivity;
import com.jalnonix.core.ui.activities.WizardActivity;
import com.telnenix.jalnonix.alpha.R;
import com.telnenix.jalnonix.debug.UpdateAppActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTest {

    @Test
    public void firstRunGoesThroughPrivacyAndWizardToWelcome() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // On a fresh install nothing is accepted yet, so the splash starts with the privacy
        // policy.
        Intent privacyIntent = waitForStart(splash);
        assertEquals(PrivacyPoliticActivity.class.getName(), privacyIntent.getComponent().getClassName());

        // Leaving the policy without accepting brings it back.
        shadowOf(splash).receiveResult(privacyIntent, Activity.RESULT_CANCELED, null);
        Intent again = waitForStart(splash);
        assertEquals(PrivacyPoliticActivity.class.getName(), again.getComponent().getClassName());

        // The policy screen is built from the intent the splash started, just as the system would
        // launch it.
        PrivacyPoliticActivity privacy = Robolectric.buildActivity(PrivacyPoliticActivity.class, again).setup().get();
        privacy.findViewById(R.id.button_aceptar).performClick();
        assertTrue(privacy.isFinishing());
        // Robolectric does not pass one activity's result to another, so the test delivers the
        // accept result to the splash itself.
        shadowOf(splash).receiveResult(again, Activity.RESULT_OK, null);

        WizardActivity wizard = next(splash, WizardActivity.class);
        // The splash finishes once it hands off to the wizard, so Back cannot return to it.
        assertTrue(splash.isFinishing());
        // The wizard's last page is the login form.
        ViewPager pager = wizard.findViewById(R.id.viewpager);
        // The last page index is the count minus one; with four pages, for example, this selects
        // page 3.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        waitFor(() -> wizard.findViewById(R.id.tv_already_have_account) != null && wizard.findViewById(R.id.tv_already_have_account).isShown());

        // The next start skips the policy and the wizard.
        SplashActivity second = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The first run stored acceptance and wizard completion, so a second splash goes straight
        // to welcome.
        next(second, WelcomeActivity.class);
    }

    @Test
    public void launcherShortcutWhileSignedOutShowsTheSignInForm() {
        Context context = RuntimeEnvironment.getApplication();
        PrivacyChecker.setPolicyAccepted(context);
        WizardPreferences.setWizardDone(context);
        // With no stored session, this launch intent must end on the welcome screen with its
        // sign-in link visible.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, SplashActivity.createGotoIntent1(context)).setup().get();
        WelcomeActivity welcome = next(splash, WelcomeActivity.class);
        waitFor(() -> welcome.findViewById(R.id.tv_already_have_account) != null
                && welcome.findViewById(R.id.tv_already_have_account).isShown());
    }

    @Test
    public void offeredUpdateCanBeSkipped() {
        // The false here is what separates this offer from the forced one in the next test, where
        // true hides Continue.
        server.store().publishVersion("com.telnenix.jalnonix.alpha", 99, "9.9", false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent updateIntent = waitForStart(splash);
        UpdateAppActivity update = Robolectric.buildActivity(UpdateAppActivity.class, updateIntent).setup().get();
        update.findViewById(R.id.tvContinue).performClick();
        assertTrue(update.isFinishing());
        // The update screen's own result code is passed back, so the splash reacts to whatever
        // Continue actually set.
        shadowOf(splash).receiveResult(updateIntent, shadowOf(update).getResultCode(), null);
        // Skipping the update resumes the normal first-run path, starting with the privacy policy.
        assertEquals(PrivacyPoliticActivity.class.getName(), waitForStart(splash).getComponent().getClassName());
    }

    @Test
    public void forcedUpdateHasNoContinue() {
        server.store().publishVersion("com.telnenix.jalnonix.alpha", 99, "9.9", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        UpdateAppActivity update = next(splash, UpdateAppActivity.class);
        // With a forced update the user cannot continue past this screen.
        assertFalse(update.findViewById(R.id.tvContinue).isShown());
    }
}
