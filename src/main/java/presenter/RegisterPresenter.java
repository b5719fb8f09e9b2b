/*
 * Local credential checks decide between an alert and a sign-up request. A sign-up failure becomes
 * an alert. Success records a JALNONIX session type and routes the user by whether their company
 * still needs configuration. The presenter also offers navigation to the login screen.
 */
package presenter;

import com.jalnonix.core.AppSession;
import com.jalnonix.core.JalnonixApplication;
import com.jalnonix.core.api.models.user.Company;
import com.jalnonix.core.api.models.user.MeUser;
import com.telnenix.jalnonix.alpha.R;

import app.api2.LoginFlow;
import app.support.CredentialValidator;
import form.ValidationCallback;

import app.presenter.BaseController;
import contract.RegisterView;

/**
 * The registration screen's presenter. A valid registration runs LoginFlow.signUp.
 */
public class RegisterPresenter extends BaseController<RegisterView>
{
    public void showLoginScreen()
    {
        // canLogin returns true, so this depends only on an attached view.
        if(canLogin()) {
            if(view != null)
                view.showLogin();
        }
    }

    private boolean canLogin() {
        return true;
    }

    /**
     * Nothing is shown when the view is detached. The server key for an already registered
     * email becomes a localized text, and other messages are shown as they are.
     */
    private void showError(Throwable throwable)
    {
        if(view == null)
            return;
        view.hideLoading();

        String message = throwable.getMessage();
        if("Registration_EmailAlreadyExists".equals(message)) {
            message = getString(R.string.error_login_email_exists);
        }

        view.showAlert(getString(R.string.Atencion), message);
    }

    private void handleLoginSuccess(AppSession.SessionType sessionType)
    {
        // The session type is stored before the view check, so it is recorded even after the
        // screen has gone.
        JalnonixApplication.getInstance().setSessionType(sessionType);
        if(view == null)
            return;
        view.hideLoading();

        MeUser loggedInUser = JalnonixApplication.getInstance().getMeUser();

        // A missing user or company after success is shown as an alert carrying the exception's
        // message rather than being thrown.
        if(loggedInUser == null) {
            showError(new IllegalStateException("Login Succeeded but MeUser is null"));
            return;
        }

        Company company = loggedInUser.getCompany();
        if(company == null) {
            showError(new IllegalStateException("Login Succeeded but MeUser.Company is null"));
            return;
        }

        // Companies that still need setup go to configuration first; others go straight to the
        // main screen.
        if(company.requiresConfiguration()) {
            view.showConfiguration();
        } else {
            view.showMainScreen();
        }
    }

    public void register(String email, String password) {

        ValidationCallback callback = new ValidationCallback();
        // The validator writes its error text into callback, which is read only when validation
        // fails; invalid input sends no sign-up request.
        boolean valid = CredentialValidator.validateCredentials(getContext(), email, password, callback);

        if(!valid) {
            // validation failed
            String title = getString(R.string.Atencion);
            view.showAlert(title, callback.getErrorMessage());

        } else {
            // proceed to sign up
            view.showLoading();
            // Both callbacks end in showError or handleLoginSuccess, and each of those hides the
            // loading shown above when the view is attached.
            LoginFlow.signUp(email, password, new LoginFlow.LoginCallback() {
                @Override
                public void onFailure(Throwable error) {
                    showError(error);
                }

                @Override
                public void onComplete() {
                    handleLoginSuccess(AppSession.SessionType.JALNONIX);
                }
            });
        }
    }
}
