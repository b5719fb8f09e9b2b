package com.jalnonix.core.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api2.LoginFlow;
import app.api2.SessionStore;
import base.BaseActivity;
import app.presenter.LoginPresenter;
import app.support.CrashlyticsReporter;
import app.support.IntentFactory;
import app.support.WizardPreferences;
import ui.DialogUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalnonix.core.JalnonixApplication;
import com.jalnonix.core.api.models.user.Company;
import com.jalnonix.core.ui.activities.login.RegisterEmailPassActivity;
import com.jalnonix.core.ui.fragments.LoginFragment;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.telnenix.jalnonix.alpha.R;

/**
 * Login screen shown when the wizard has already been done. With a stored session it tries to log
 * in automatically; otherwise it shows LoginFragment in R.id.content.
 */
public class WelcomeActivity extends BaseActivity implements LoginFragment.LoginRegisterListener {

    @BindView(R.id.layout_header)
    ViewGroup layoutHeader;

    @BindView(R.id.imageViewLogo)
    ImageView imageViewLogo;

    @BindView(R.id.textViewName)
    TextView textViewName;

    private LoginFragment loginFragment;

    /**
     * Screen to open after login, taken from EXTRA_GOTO_FROM_SHORTCUT. It stays 0 when the extra
     * is absent.
     */
    private int gotoCode = 0;

    /**
     * Starts empty, so onResume shows nothing unless the intent carried a message. It is set to
     * null once shown.
     */
    private String messageToDisplay = "";

    public static Intent createShortcutIntent7(final Context context) {
        return createShortcutIntent(context, 7);
    }

    public static Intent createShortcutIntent2(final Context context) {
        return createShortcutIntent(context, 2);
    }

    public static Intent createShortcutIntent6(final Context context) {
        return createShortcutIntent(context, 6);
    }

    /**
     * Builds on createIntent, so shortcut launches also clear the existing task and start fresh.
     */
    private static Intent createShortcutIntent(Context context, int goToCode) {
        final Intent intent = createIntent(context);
        intent.putExtra("EXTRA_GOTO_FROM_SHORTCUT", goToCode);
        return intent;
    }

    private void checkSessionAndLogin() {
        if (!SessionStore.hasSession()) {
            FirebaseCrashlytics.getInstance().log("Performing user first login");
            // Without a session, every code adds the login fragment to the content area.
            switch (gotoCode) {
                case 0:
                    showLoginFragment();
                    break;
                case 5:
                    showLoginFragment();
                    break;
                case 6:
                    showLoginFragment();
                    break;
                default:
                    showLoginFragment();
                    break;
            }
        } else {
            // A failed domain check stops here with an alert. No autologin runs and no login
            // fragment is added.
            if (!((new LoginPresenter()).checkDomainAccess())){
                showAlert(getString(R.string.Atencion), getString(R.string.Login_acces_dinied_for_domain));
                return;
            }

            FirebaseCrashlytics.getInstance().log("Performing user autologin");
            showLoading();
            LoginFlow.refreshSession(new LoginFlow.LoginCallback() {
                @Override
                public void onFailure(Throwable t) {
                    // On a failed refresh the user falls back to the login form. A missing or
                    // empty throwable message becomes the generic session error text.
                    showLoginFragment();
                    hideLoading();
                    JalnonixApplication.getInstance().initializeStorage();

                    final String errorMessage = (t != null && !TextUtils.isEmpty(t.getMessage())) ?
                            t.getMessage() :
                            getString(R.string.login_has_session_error);
                    DialogUtils.showAlertDialog(
                            getString(R.string.Atencion),
                            errorMessage,
                            WelcomeActivity.this
                    );
                }

                @Override
                public void onComplete() {
                    onAutologinSuccess();
                }
            });
        }
    }

    /**
     * Assigns loginFragment, which passLoginCode and onActivityResult rely on. Until this runs
     * those calls do nothing.
     */
    private void showLoginFragment() {
        loginFragment = LoginFragment.newInstance();
        getSupportFragmentManager().beginTransaction().replace(R.id.content, loginFragment).commitAllowingStateLoss();
    }

    private void passLoginCode(String url) {
        if (loginFragment != null) {
            loginFragment.setPendingEmail(url);
        }
    }

    private void onAutologinSuccess() {
        final JalnonixApplication application = (JalnonixApplication) getApplication();
        final Company company = application.getMeUser().getCompany();

        FirebaseCrashlytics.getInstance().log("User autologin performed successfully");

        CrashlyticsReporter.setCrashlyticsKeys(getApplicationContext(), application);

        Intent activityIntent;
        // A missing company, or one that still needs configuration, goes to company setup. Only a
        // ready company gets the shortcut target forwarded to MainActivity.
        if(company != null && !company.requiresConfiguration()) {
            activityIntent = MainActivity.createShortcutIntent(this, gotoCode);
        } else {
            activityIntent = CompanyConfigurationActivity.buildDefaultIntent(this);
        }
        startActivity(activityIntent);
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
        // Finishing keeps Back from returning to the welcome screen after login.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach the fragment only if one has been created.
        if(loginFragment != null) {
            loginFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before setContentView so a first launch leaves without binding views. The return
        // keeps the rest of onCreate from running on a finishing activity.
        if (!WizardPreferences.hasWizardBeenDone(this)) {
            startActivity(WizardActivity.createIntent(this));
            finish();
            return;
        }

        setContentView(R.layout.activity_new_welcome);
        ButterKnife.bind(this);
        applyLogoLayout();

        // Must come before checkSessionAndLogin, which switches on gotoCode.
        readIntentExtras();
        checkSessionAndLogin();

        // Runs after checkSessionAndLogin because that call is what may create loginFragment. If
        // none exists yet, the code in the URL is not passed on.
        if(this.getIntent().getData()!=null && this.getIntent().getData().toString().contains("?code")){
            passLoginCode(this.getIntent().getData().toString());
        }
    }

    /**
     * With launchMode singleTask the OAuth redirect (app://...?code=) reaches the running screen
     * here instead of through onCreate.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (intent.getData() != null && intent.getData().toString().contains("?code")) {
            passLoginCode(intent.getData().toString());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both the initial empty string and the null set below count as nothing to show. The
        // message therefore appears on the first resume only.
        if (messageToDisplay != null && !messageToDisplay.isEmpty()) {
            showAlert(getString(R.string.Atencion), messageToDisplay);
            messageToDisplay = null;
        }
    }

    private boolean shouldEnlargeLogo() {
        return true;
    }

    /**
     * shouldEnlargeLogo always returns true, so this always hides the name and widens the logo.
     * Only the right margin is replaced, and only under a LinearLayout parent. getDimension is
     * truncated by the int cast.
     */
    public void applyLogoLayout() {
        if (shouldEnlargeLogo()) {
            textViewName.setVisibility(View.GONE);
            imageViewLogo.setImageResource(R.drawable.ic_launcher_large);
            ViewGroup.LayoutParams layoutParams = imageViewLogo.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            if (layoutParams instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) layoutParams;
                int dimensionPixelSize = (int) getResources().getDimension(R.dimen.margin_horizontal_logo_login);
                linearLayoutParams.setMargins(linearLayoutParams.leftMargin, linearLayoutParams.topMargin, dimensionPixelSize, linearLayoutParams.bottomMargin);
            }
            // Reassigning the params is what makes the changed width and margin take effect.
            imageViewLogo.setLayoutParams(layoutParams);
        }
    }

    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null && !extras.isEmpty()) {
            if (extras.containsKey("EXTRA_GOTO_FROM_SHORTCUT")) {
                gotoCode = extras.getInt("EXTRA_GOTO_FROM_SHORTCUT");
            }

            if (extras.containsKey("EXTRA_MESSAGE_TO_DISPLAY")) {
                messageToDisplay = extras.getString("EXTRA_MESSAGE_TO_DISPLAY");
            }
        }
    }

    public static Intent createIntent(final Context context) {
        final Intent intent = new Intent(context, WelcomeActivity.class);
        // NEW_TASK with CLEAR_TASK drops any existing task, so this screen becomes its root.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    /**
     * Same task flags as createIntent but no shortcut extra, so gotoCode stays 0.
     */
    public static Intent createMessageIntent(final Context context, final String message) {
        final Intent intent = new Intent(context, WelcomeActivity.class);
        intent.putExtra("EXTRA_MESSAGE_TO_DISPLAY", message);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    public static Intent createShortcutIntent3(final Context context) {
        return createShortcutIntent(context, 3);
    }

    public static Intent createShortcutIntent4(final Context context) {
        return createShortcutIntent(context, 4);
    }

    public static Intent createShortcutIntent1(final Context context) {
        return createShortcutIntent(context, 1);
    }

    public static Intent createShortcutIntent5(final Context context) {
        return createShortcutIntent(context, 5);
    }

    public void setHeaderVisible(boolean visible){
        if (visible){
            layoutHeader.setVisibility(View.VISIBLE);
        } else{
            // GONE rather than INVISIBLE so the header also gives up its space.
            layoutHeader.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRegisterWithEmailRequested() {
        Intent intent = RegisterEmailPassActivity.createIntent(this);
        startActivity(intent);
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    @Override
    public void onLoginRequested() {
        final Intent intent = IntentFactory.createLoginIntent();
        startActivity(intent);
    }

    @Override
    public void onLoginCompleted() {
        final Intent intent = MainActivity.createIntent(this);
        startActivity(intent);
        finish();
    }

    @Override
    public void onCompanyConfigurationRequired() {
        Intent intent = CompanyConfigurationActivity.buildDefaultIntent(this);
        IntentFactory.applyClearTaskFlags(intent);
        startActivity(intent);
        finish();
    }
}
