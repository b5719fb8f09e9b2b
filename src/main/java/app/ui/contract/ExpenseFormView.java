package app.ui.contract;

import android.content.DialogInterface;

import app.dialog.DatePickerDialogFragment;

import com.jalnonix.core.api.models.entity.Entity;
import com.jalnonix.core.api.models.expense.Expense;
import com.jalnonix.core.api.models.invoices.classes.AccountGroup;
import com.jalnonix.core.api.models.logbook.RealEstateLocationType;
import com.jalnonix.core.api.models.tags.Tag;

import java.util.List;

/**
 * Expense form contract.
 */
public interface ExpenseFormView extends BaseView {

    void setEditable(boolean editable);

    void close();

    void setIconRes(int resId);

    void setCategory(String name);

    void clearCategory();

    void setSupplier(String supplier);

    /**
     * Amounts arrive as text, unlike the double totals of the estimate and invoice forms.
     */
    void setAmount(String amount);

    void setPaymentMethod(String paymentMethod);

    void setInvoiceNumber(String invoiceNumber);

    void setTotal(String amount);

    void setReference(String reference);

    void setCurrency(String currency);

    void setBaseAmount(String baseAmount);

    void setAutoCalculate(boolean auto);

    void setDescription(String description);

    void setNotes(String notes);

    void setVatAmount(String vatAmount);

    void setExpense(Expense expense);

    void setTitleRes(int stringResId);

    void setAccountGroups(List<AccountGroup> groups, AccountGroup selected);

    /**
     * Validation is read from the view, separately from isValidDate.
     */
    boolean isValid();

    void clearErrors();

    void showAmountError();

    void showDateError(String dateLabelError);

    String getCategory();

    String getSupplier();

    String getDate();

    void showEmptyState();

    void clearTags();

    void setTags(List<Tag> tags);

    void setLocationTypes(List<RealEstateLocationType> locationTypes);

    void setDeductible(boolean deductible);

    void setPaid(boolean paid);

    void setRealEstate(boolean realEstate);

    void setEntity(Entity entity);

    /**
     * Dates are passed in as long millisecond values, but getDate returns a String.
     */
    void setDueDate(long dueDateMillis);

    void showTags(List<Tag> tags);

    void addTag(Tag tag);


    void showSaveSuccess();

    void showLoading();

    /**
     * Pairs with showLoading in this contract.
     */
    void hideLoader();

    void clearDate();

    void setDate(long dateMillis);


    void showExpense(Expense expense);

    /**
     * Both dismiss and close are declared.
     */
    void dismiss();

    boolean isValidDate(String date);

    void showDatePicker(DatePickerDialogFragment.DatePickerListener callback);


    /**
     * The message is a CharSequence here, as in EntityFormView.
     */
    void showConfirmDialog(String title, CharSequence content, String confirmLabel, DialogInterface.OnClickListener confirmListener, String cancelLabel, DialogInterface.OnClickListener cancelListener);
}
