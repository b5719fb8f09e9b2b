package contract;

import app.ui.contract.BaseView;

/**
 * Contract of the working-hours entry/exit screen driven by WorkingHoursPresenter. Hours are
 * "HH:mm" texts.
 */
public interface WorkingHoursView extends BaseView {

    void showLoading();

    void hideLoading();

    void setButtonsEnabled(boolean enabled);

    String getHourIn();

    void setHourIn(String hour);

    String getHourOut();

    void setHourOut(String hour);

    /**
     * Lets the user pick the entry hour.
     */
    void bindHoursInPicker();

    /**
     * Lets the user pick the exit hour.
     */
    void bindHoursOutPicker();

    /**
     * The entry hour can not be picked.
     */
    void hideEntryDate();

    /**
     * The exit hour can not be picked.
     */
    void hideExitDate();

    /**
     * Registering an entry: there is no exit hour yet.
     */
    void hideHoursOut();

    void setRegisterButtonText(int stringId);

    String getDescription();

    void setDescription(String description);
}
