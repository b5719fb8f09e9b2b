/*
 * Declares a stock regularization form. The driver toggles the product section and the new-stock
 * field, enables or disables parts of the form, fills the reason list, shows messages and errors,
 * and reads back the amount text and the selected reason index.
 */
package app.ui.contract;

import java.util.List;

/**
 * Contract of the stock regularization form driven by StockRegularizationPresenter.
 */
public interface TagListView extends BaseView {

    // Called by the presenter

    void setProductSectionVisible(boolean visible);

    void setCurrentStockText(String text);

    void setProductName(String name);

    void setNewStockVisible(boolean visible);

    void setNewStockTitle(String title);

    void setNewStockEnabled(boolean enabled);

    void setFormEnabled(boolean enabled);

    void setReasonsEnabled(boolean enabled);

    void setProductSelectorEnabled(boolean enabled);

    void showProductSelector();

    void showSaving();

    void hideSaving();

    void setAmountText(String text);

    void clearForm();

    void showMessage(String message);

    void finishScreen();

    String getAmountText();

    void showFieldError(String error);

    void showFormError(String error);

    /**
     * Reasons are read back as an index rather than a value, matching the list of strings passed
     * to setReasons.
     */
    int getSelectedReasonIndex();

    void setReasons(List<String> strings);


    void showError(String message);
}
