package app.ui.contract;

/**
 * Contract of the change-password screen driven by ChangePasswordController.
 */
public interface ChangePasswordView extends BaseView {

    void showLoading();

    void hideLoading();

    void showError(String errorMessage);

    /**
     * The password was changed; the screen tells the user before it closes.
     */
    void showSuccess();
}
