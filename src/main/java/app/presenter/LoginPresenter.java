/*
 * Runs the login screen. onStart shows or hides email login and the recovery link according to
 * FeatureFlags. Login goes through LoginFlow, either by password after credential validation or by
 * an authorization code taken from a redirect URL. Both paths end in onLoginSuccess, which records
 * the session type and opens configuration or the main screen depending on the user's company.
 * Password reset requests and registration, which is gated by a domain check, are handled here as
 * well.
 */
package app.presenter;

import android.text.TextUtils;

import com.jalnonix.core.JalnonixApplication;
import com.jalnonix.core.AppSession.SessionType;
import com.jalnonix.core.api.models.ApiError;
import com.jalnonix.core.api.models.user.Company;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.telnenix.jalnonix.alpha.R;

import app.api2.ApiCallbacks;
import app.api2.LoginFlow;
import config.FeatureFlags;
import app.ui.contract.ActionView;
import form.ValidationCallback;
import app.support.CredentialValidator;
import support.DomainAccess;
import app.support.SessionManager;
import app.ui.EmailValidator;

public class LoginPresenter extends BaseController<ActionView> {

    private void navigateAfterLogin() {
        Company company = getApplication().getMeUser().getCompany();

        // A user with no company is sent to configuration, the same as one whose company requires
        // it.
        if (company == null || company.requiresConfiguration()) {
            view.openConfiguration();
        } else {
            view.openMainScreen();
        }
    }

    private boolean isValidEmail(String s) {
        // Rejects null and whitespace-only input before EmailValidator is consulted.
        return s != null && !s.trim().equals("") && EmailValidator.isValid(s);
    }

    private boolean isRecoveryAllowed() {
        // Returns true unconditionally, so showRecoveryForm depends only on the view being
        // attached.
        return true;
    }

    private void showMessage(String title, String message) {
        view.showAlert(title, message);
    }

    @Override
    public void onStart() {
        if (FeatureFlags.emailLoginEnabled) {
            view.showEmailLogin();
        } else {
            view.hideEmailLogin();
        }
        if (FeatureFlags.recoveryEnabled) {
            view.showRecoveryLink();
        } else {
            view.hideRecoveryLink();
        }
    }

    public void loginFromRedirect(String redirectUrl) {
        // Without "?code=" the call returns without showing progress or an error.
        int index = redirectUrl.indexOf("?code=");
        if (index < 0) {
            return;
        }
        // Takes everything after the marker as the code. For example, "x?code=abc&state=1" yields
        // "abc&state=1".
        String code = redirectUrl.substring(index + "?code=".length());
        if (view != null) {
            view.showProgress();
        }
        LoginFlow.loginWithAuthorizationCode(code, new LoginFlow.LoginCallback() {
            @Override
            public void onComplete() {
                if (view != null) view.hideProgress();
                onLoginSuccess(SessionType.JALNONIX);
            }

            @Override
            public void onFailure(Throwable error) {
                if (view != null) {
                    view.hideProgress();
                    view.showError(error.getMessage());
                }
            }
        });
    }

    public void onLoginSuccess(SessionType sessionType) {
        // Logs the session type to Crashlytics and stores it on the application singleton before
        // choosing the next screen.
        FirebaseCrashlytics.getInstance().log("User login performed successfully with " + sessionType.toString());

        JalnonixApplication app = JalnonixApplication.getInstance();
        app.setSessionType(sessionType);

        navigateAfterLogin();
    }

    public void login(String user, String password) {
        ValidationCallback callback = new ValidationCallback();
        // On failure the validator writes its message into callback, and that message is shown.
        if (!CredentialValidator.validateCredentials(getContext(), user, password, callback)) {
            showMessage(getString(R.string.Atencion), callback.getErrorMessage());
            return;
        }

        // The previous session is cleared before the new login request is sent.
        SessionManager.clearSession(getContext());
        view.showProgress();

        LoginFlow.loginWithPassword(user, password, new LoginFlow.LoginCallback() {
            @Override
            public void onComplete() {
                view.hideProgress();
                onLoginSuccess(SessionType.JALNONIX);
            }

            @Override
            public void onFailure(Throwable error) {
                view.hideProgress();
                // Falls back to the generic login error when the throwable is null or its message
                // is empty.
                String message = (error != null && !TextUtils.isEmpty(error.getMessage())) ? error.getMessage() : getString(R.string.Login_error);
                view.showError(message);
            }
        });
    }

    public void recoverPassword(String email) {
        if (!isValidEmail(email)) {
            showMessage(getString(R.string.Atencion), getString(R.string.error_email_invalido));
            return;
        }
        view.showProgress();
        LoginFlow.requestPasswordReset(email, new ApiCallbacks.Callback<Void>() {
            @Override
            public void onFailure(Throwable error, ApiError apiError) {
                view.hideProgress();
                showMessage(getString(R.string.Atencion), getString(R.string.error_recovering_pwd));
            }

            @Override
            public void onSuccess(Void v) {
                view.hideProgress();
                showMessage(getString(R.string.Atencion), getString(R.string.We_sent_password_change_instructions_email));
            }
        });
    }

    public void proceedToRegistration() {
        // A denied domain stops registration before the flag is read. The flag chooses the in-app
        // form, opened with an empty argument, or the web registration.
        if (!checkDomainAccess()) return;
        if (FeatureFlags.registrationEnabled) {
            view.openRegistration("");
        } else {
            view.openWebRegistration();
        }
    }

    public boolean checkDomainAccess() {
        // When the domain is denied, storage is initialized even without an attached view, and
        // false is returned in either case.
        if (DomainAccess.isDenied()) {
            if (view != null) {
                showMessage(getString(R.string.Atencion), getString(R.string.Login_acces_dinied_for_domain));
            }
            getApplication().initializeStorage();
            return false;
        }
        return true;
    }

    public void showRecoveryForm() {
        if (isRecoveryAllowed() && view != null) {
            view.openPasswordRecovery();
        }
    }
}
