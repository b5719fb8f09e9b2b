/*
 * Changes the signed-in user's password. changePassword shows loading and sends the old and new
 * passwords through LoginFlow. The callback then either stores the returned user on the current
 * MeUser and closes the screen, or shows an error. Nothing needs to happen when the session
 * becomes ready.
 */
package app.presenter;

import com.jalnonix.core.api.models.ApiError;
import com.jalnonix.core.api.models.user.User;
import com.jalnonix.core.objets.NotFoundException;
import com.telnenix.jalnonix.alpha.R;

import app.api2.ApiCallbacks;
import app.api2.LoginFlow;
import app.ui.contract.ChangePasswordView;

public class ChangePasswordController extends
        AuthenticatedController<ChangePasswordView> {

    @Override
    protected void onSessionReady() {

    }

    public void changePassword(String oldPassword, String newPassword) {
        view.showLoading();

        LoginFlow.changePassword(oldPassword, newPassword, new ApiCallbacks.Callback<User>() {
            @Override public void onFailure(Throwable t, ApiError error) {
                if (ChangePasswordController.this.view != null) {
                    ChangePasswordController.this.view.hideLoading();

                    // This compares the exact class, so only a NotFoundException itself, not a
                    // subclass, maps to the localized wrong-password text. Any other failure shows
                    // the throwable's own message.
                    if ((t.getClass() == NotFoundException.class)) {
                        ChangePasswordController.this.view.showError(getString(R.string.Changepassword_wrong_password));
                    } else {
                        ChangePasswordController.this.view.showError(t.getMessage());
                    }
                }
            }

            @Override public void onSuccess(User user) {
                // The user is stored before the view check, so the session gets the new data even
                // if the screen was destroyed in the meantime.
                getApplication().getMeUser().setUser(user);

                if (ChangePasswordController.this.view != null) {
                    ChangePasswordController.this.view.hideLoading();
                    ChangePasswordController.this.view.showSuccess();
                    ChangePasswordController.this.view.finish();
                }
            }
        });
    }
}
