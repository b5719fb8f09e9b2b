package contract;

import app.ui.contract.BaseView;

/**
 * Contract of the registration screen (RegisterEmailPassActivity) driven by RegisterPresenter.
 */
public interface RegisterView extends BaseView {

    void showLogin();

    void showLoading();

    void hideLoading();

    /**
     * The new user's company still has to be configured.
     */
    void showConfiguration();

    void showMainScreen();

    void hideNameAndEnlargeLogo();
}
