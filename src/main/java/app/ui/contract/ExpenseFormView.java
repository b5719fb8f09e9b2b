/*
 * Lists what an expense editing screen offers its driver. There are setters for number, date,
 * amount, concept, provider and notes; spinners for account class, imputation, payment method and
 * property location type; a cadastral reference section behind a properties switch; tags; and
 * accounting period selection. A few methods read state back: the switch, the cadastral reference,
 * the amount text, the selected period and whether a period is allowed. Results leave through
 * notifyExpenseChanged or showExpenseDetail, and failures through showError or showErrorAndClose.
 */
package app.ui.contract;

import android.content.DialogInterface;
import com.jalnonix.core.api.models.entity.Entity;
import com.jalnonix.core.api.models.expense.Expense;
import com.jalnonix.core.api.models.invoices.classes.AccountGroup;
import com.jalnonix.core.api.models.logbook.RealEstateLocationType;
import com.jalnonix.core.api.models.payment.PaymentMethod;
import com.jalnonix.core.api.models.tags.Tag;
import dialogs.DatePickerDialogFragment;
import java.util.List;

/**
 * Contract of the expense form (ContabilidadEditExpenseFragment) driven by EditExpenseController.
 */
public interface ExpenseFormView extends BaseView {

    void setExpenseNumber(String number);

    void setExpenseDate(String date);

    void setAmount(String amount);

    void setConcept(String concept);

    void setProvider(String provider);

    void setNotes(String notes);

    void setPropertiesSwitchVisible(boolean visibility);

    void showAmountError(String message);

    void showErrorAndClose(String message);

    void setupSpinners();

    void setExpenseClasses(List<AccountGroup> accountAdapterList, AccountGroup selectedAccount);

    void showTags(List<Tag> tags);

    void setupTagSuggestions();

    /**
     * Imputation and payment method are selected by id, whereas selectLocationType takes a list
     * position.
     */
    void selectImputation(long imputationId);

    void selectPaymentMethod(long paymentId);

    void openSupplierSelection();

    void setLocationTypes(List<RealEstateLocationType> realEstateLocationTypes);

    void selectLocationType(int position);

    /**
     * Lets the driver read the switch state back, so the switch can be checked before the property
     * fields are used.
     */
    boolean isPropertiesSwitchChecked();

    void setLocationPropertyVisible(boolean isVisible);

    void setPropertiesSwitchChecked(boolean isChecked);

    void setCadastralReferenceVisible(boolean isVisible);

    void setCadastralReference(String reference);

    String getCadastralReference();

    void showCadastralReferenceError(String message);

    void setCadastralPropertyVisible(boolean isVisible);

    void onTagDeleteClicked(int position);

    void hideProgress();

    void showProgress();

    void showError(String message);

    void showExpenseCreated();

    void showExpenseModified();

    void notifyExpenseChanged(Expense expense);

    void showExpenseDetail(Expense expense);

    void clearProvider();

    void showNewPaymentMethodDialog();

    void onResult(PaymentMethod value);

    /**
     * The view answers whether a period is acceptable, so that check sits on the screen side
     * rather than in the driver.
     */
    boolean isPeriodAllowed(String period);

    void setPeriodYear(String year);

    void restoreMainToolbar();

    void showPeriod(String period);

    String getSelectedPeriod();

    void openEntityEditor(Entity providerCreator);

    /**
     * The picked date comes back through the listener, not as a return value.
     */
    void showDatePicker(DatePickerDialogFragment.DatePickerListener pickerListener);

    void showAddedTag(Tag tag);

    void updateTags(List<Tag> tags);

    /**
     * The message is a CharSequence, so styled text can be passed; each button has its own label
     * and listener.
     */
    void showConfirmDialog(String title, CharSequence message, String positiveLabel, DialogInterface.OnClickListener onClickPositive, String negativeLabel, DialogInterface.OnClickListener onClickNegative);

    void clearTagInput();

    void removeTagAt(int position);

    String getAmountText();

    // Called by the presenter

    void setComputablePercentage(long percentage);

    void refresh();

    void showInvalidTag();

    void showNoTags();

}
