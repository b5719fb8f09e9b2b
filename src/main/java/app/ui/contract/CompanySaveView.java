package app.ui.contract;

/**
 * Contract of the company configuration save step driven by CompanySavePresenter.
 */
public interface CompanySaveView extends BaseView {

    // Called by the presenter

    void refreshVatFields();

    void clearFocus();

    void hideLoading();

    void showError(String error);

    void finishSaving();

    void showLoading();

    void showCashCriteriaWarning(ConfirmListener listener);

    void showVatChangeWarning(ConfirmListener listener);

    /**
     * Receives the user's confirmation of a warning.
     */
    interface ConfirmListener {
        void onConfirm();
    }
}
