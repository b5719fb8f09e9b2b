package app.ui.contract;

public interface ActionView extends BaseView {

    void showAdd();

    void showRemove();

    void hideRemove();

    void showCancel();

    /**
     * Takes a String, so callers resolve the text before calling.
     */
    void setActionTitle(String title_id);

    void showSave();

    void hideSave();

    /**
     * Takes a String, like setActionTitle.
     */
    void setActionMessage(String invoice_print_msg);

    void showUpdate();

    void hideUpdate();

    void showSuccess();

    void showError();
}
