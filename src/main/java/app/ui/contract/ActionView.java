package app.ui.contract;

/**
 * Contract of the login screens (LoginEmailPassActivity, LoginFragment) driven by LoginPresenter.
 */
public interface ActionView extends BaseView {

    void showProgress();

    void hideProgress();

    /**
     * Takes a String, so callers resolve the text before calling. A null message means the
     * generic login error.
     */
    void showError(String message);

    void showEmailLogin();

    void hideEmailLogin();

    void showRecoveryLink();

    void hideRecoveryLink();

    void openPasswordRecovery();

    /**
     * Opens the native registration screen with the e-mail already typed (may be empty).
     */
    void openRegistration(String email);

    void openWebRegistration();

    void openConfiguration();

    void openMainScreen();

    // Screen-side members that LoginPresenter does not call; a screen overrides the ones it has.

    default void hideNameAndEnlargeLogo() {
    }

    default void hideCancelButton() {
    }

    default void cancelLogin() {
    }

    default void startRegister() {
    }

    default void showRegisterMessage() {
    }

    default void showRegisterMessageWithoutClaim() {
    }

    default void hideRegisterWithEmail() {
    }

    default void showForgotPassword() {
    }

    default void openUrl(String url) {
    }

    default void onLoginStarted() {
    }

    default void onLoginSucceeded() {
    }

    default void onLoginFailed(String message) {
    }

    default void onPasswordResetSent() {
    }

    default void onRegisterRequested() {
    }

    default void onConnectionError() {
    }

    default void onViewReady() {
    }
}
