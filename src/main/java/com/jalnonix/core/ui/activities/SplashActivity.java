/*
 * Entry screen that first asks VersionChecker for a newer version and, once that is settled,
 * routes the user on. It goes to the privacy screen while the policy is not accepted, to the
 * wizard until it has been done, and otherwise to WelcomeActivity, optionally at one of the
 * shortcut targets. The target number comes from intents built by the createGotoIntent factories
 * and survives recreation through saved state. The update and privacy screens are started for a
 * result, and onActivityResult calls proceed again, so each pass re-checks the conditions from the
 * top.
 */
package com.jalnonix.core.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.api2.ApiCallbacks;
import app.api2.VersionChecker;
import app.support.LocaleUtils;
import app.support.PrivacyChecker;
import app.support.WizardPreferences;

import com.jalnonix.core.api.models.ApiError;
import com.jalnonix.core.api.models.application.ApplicationVersion;
import com.telnenix.jalnonix.alpha.R;
import com.telnenix.jalnonix.debug.UpdateAppActivity;

import logging.Logger2;

public class SplashActivity extends AppCompatActivity {
    /**
     * The same key names the intent extra and the saved-state entry, so restoreGotoTarget can read
     * either one.
     */
    private static final String KEY_GOTO_TARGET = "EXTRA_GOTO_FROM_SHORTCUT";
    /**
     * onActivityResult uses these codes to tell the update screen from the privacy screen.
     */
    private static final int REQUEST_UPDATE = 1500;
    private static final int PRIVACY_POLITIC = 1501;
    @BindView(R.id.loadingPB) ProgressBar loadingPB;

    /**
     * 0 means no shortcut; values 1 to 7 pick a WelcomeActivity shortcut intent in proceed.
     */
    private int gotoTarget = 0;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context applies the saved language before any of this screen's
        // resources are loaded.
        super.attachBaseContext(LocaleUtils.wrapWithSavedLanguage(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        ButterKnife.bind(this);
        restoreGotoTarget(savedInstanceState);

        // A successful check that returns null shows no update screen. A failed check also goes
        // straight on, so a failed version request does not stop startup.
        VersionChecker.checkLatestVersion(this, new ApiCallbacks.Callback<ApplicationVersion>() {

            @Override
            public void onSuccess(ApplicationVersion applicationVersion) {
                if(applicationVersion == null) {
                    proceed();
                } else {
                    Intent intent = UpdateAppActivity.newIntent(SplashActivity.this, applicationVersion);
                    startActivityForResult(intent, REQUEST_UPDATE);
                }
            }

            @Override
            public void onFailure(Throwable throwable, ApiError apiError) {
                proceed();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_GOTO_TARGET, gotoTarget);
    }

    /**
     * An absent or empty saved state falls back to the intent extras. getInt yields 0 when the key
     * is absent, so a plain launch has no shortcut.
     */
    private void restoreGotoTarget(Bundle savedInstanceState) {
        Bundle extras = savedInstanceState;

        if(extras == null || extras.isEmpty()) {
            extras = getIntent().getExtras();
        }

        if(extras != null && !extras.isEmpty()) {
            gotoTarget = extras.getInt(KEY_GOTO_TARGET);
        }
    }

    private void proceed() {
        Logger2.d("----- Proceed()");
        Intent intent;

        // Default destination, used when the wizard is done and gotoTarget is 0 or outside 1 to 7.
        intent = WelcomeActivity.createIntent(this);

        // isPrivacyRequired returns true, so this branch depends only on whether the policy was
        // accepted. The splash is not finished here because onActivityResult calls proceed again.
        if(isPrivacyRequired() && !PrivacyChecker.isPrivacyAccepted(this)) {
            intent = PrivacyPoliticActivity.createIntent(this);
            startActivityForResult(intent, PRIVACY_POLITIC);
            return;

        }

        if (!WizardPreferences.hasWizardBeenDone(this)) {
            intent = WizardActivity.createIntent(this);
        } else {
            // For example, createGotoIntent3 puts 3 in the extras, which selects
            // createShortcutIntent3 here.
            switch (gotoTarget) {
                case 1:
                    intent = WelcomeActivity.createShortcutIntent1(this);
                    break;
                case 2:
                    intent = WelcomeActivity.createShortcutIntent2(this);
                    break;
                case 3:
                    intent = WelcomeActivity.createShortcutIntent3(this);
                    break;
                case 4:
                    intent = WelcomeActivity.createShortcutIntent4(this);
                    break;
                case 5:
                    intent = WelcomeActivity.createShortcutIntent5(this);
                    break;
                case 6:
                    intent = WelcomeActivity.createShortcutIntent6(this);
                    break;
                case 7:
                    intent = WelcomeActivity.createShortcutIntent7(this);
                    break;
            }
        }

        // Finishing right after the start removes the splash from the back stack, and the fade
        // replaces the default transition.
        startActivity(intent);
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The privacy screen re-enters proceed for any result, which shows it again if the policy
        // is still not accepted. The update screen continues only on RESULT_OK.
        if (requestCode == REQUEST_UPDATE && resultCode == RESULT_OK) { //Update
            proceed();
        }
        else if (requestCode == PRIVACY_POLITIC) {
            proceed();
        }
    }

    public static Intent createSplashIntent(Context context) {
        Intent intent = new Intent(context, SplashActivity.class);
        // NEW_TASK together with CLEAR_TASK starts the splash as the root of a fresh task,
        // removing the activities of the existing one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    public static Intent createGotoIntent1(Context context) {
        return createGotoIntent(context, 1);
    }

    public static Intent createGotoIntent2(Context context) {
        return createGotoIntent(context, 2);
    }

    public static Intent createGotoIntent3(Context context) {
        return createGotoIntent(context, 3);
    }

    public static Intent createGotoIntent5(Context context) {
        return createGotoIntent(context, 5);
    }

    public static Intent createGotoIntent6(Context context) {
        return createGotoIntent(context, 6);
    }

    public static Intent createGotoIntent7(Context context) {
        return createGotoIntent(context, 7);
    }

    /**
     * Builds the task-clearing splash intent and adds the target under KEY_GOTO_TARGET for
     * restoreGotoTarget.
     */
    private static Intent createGotoIntent(Context context, int gotoTarget) {
        Intent intent = createSplashIntent(context);
        intent.putExtra(KEY_GOTO_TARGET, gotoTarget);

        return intent;
    }

    private boolean isPrivacyRequired() {
        return true;
    }

}
