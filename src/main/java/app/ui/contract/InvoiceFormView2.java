package app.ui.contract;

import android.content.DialogInterface;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import app.adapter.ImputationAdapter;
import app.adapter.NumericFormatAdapter;
import app.dialog.DatePickerDialogFragment;
import app.event.BienTypeEvent;

import com.jalnonix.core.api.models.ApiErrorExtraErrors;
import com.jalnonix.core.api.models.configuration.Serie;
import com.jalnonix.core.api.models.cultures.LanguageCultures;
import com.jalnonix.core.api.models.cultures.NumericFormatCultures;
import com.jalnonix.core.api.models.entity.Entity;
import com.jalnonix.core.api.models.invoices.Invoice;
import com.jalnonix.core.api.models.invoices.Line;
import com.jalnonix.core.api.models.invoices.classes.AccountGroup;
import com.jalnonix.core.api.models.invoices.footer.InvoiceFooter;
import com.jalnonix.core.api.models.invoices.operationtype.OperationType;
import com.jalnonix.core.api.models.invoices.typegood.BienInversionMetodoAmortizacion;
import com.jalnonix.core.api.models.logbook.RealEstateLocationType;
import com.jalnonix.core.api.models.tags.Tag;
import com.jalnonix.core.api.models.user.RetentionType;

import java.util.List;

/**
 * Invoice form contract. setSerie, setSerieIndex and close are overloaded by argument type alone,
 * so the argument's type decides which method runs.
 */
public interface InvoiceFormView2  extends BaseView {
    /**
     * set the title label
     * @param resid label resource
     */
    void setTitleRes(int resid);

    void setMessageRes(int resId);

    void setSerie(Serie serie);

    void setReference(String reference);

    String getReference();

    void setNotes(String notes);

    String getNotes();

    void setCustomer(Entity customer);

    void setCustomerName(String customerName);

    void clearTags();

    void setTags(List<Tag> tags);

    void hideSerieSpinner();

    void setVatError(String error);

    /**
     * set the invoice status
     *
     * @param status status code
     */
    void setStatus(int status);

    void setFooter(String text);

    void setRetention(String retention);

    void clearSerie();

    void hideFooter();

    void clearAmounts();

    void setSubject(String text);

    String getSubject();

    void setAddress(String address);

    void setSerieIndex(int position);

    void setTotal(double total);

    /**
     * All five values are doubles in the order subtotal, taxes, retention, surcharge, total.
     * Swapped arguments still compile.
     */
    void setTotals(double subtotal, double taxes, double retention, double surcharge, double total);

    void setTitle(String title);
    void setDate(String date);

    /**
     * show the add line
     */
    void showAdd();

    void clearTaxes();


    /**
     * The adapter is returned directly to callers.
     */
    ImputationAdapter getImputationAdapter();

    AccountGroup getAccountGroup();


    /**
     * Same name as setSerie(Serie). A boolean argument selects this overload.
     */
    void setSerie(boolean enabled);

    /**
     * A String overload of setSerieIndex(int). setSeriesIndex(int) is a separate method with a
     * similar name.
     */
    void setSerieIndex(String serieNumber);

    void setSeriesIndex(int position);

    void scrollToLine(int position);

    void setCustomerCode(String code);

    /**
     * checks if the user can edit the invoice
     *
     * @param invoice invoice to edit
     * @return can edit
     */
    boolean canEdit(Invoice invoice);

    /**
     * get the tax identifier
     *
     * @return tax identifier
     */
    String getTaxIdentifier();

    void setCity(String city);

    String getCity();

    void setCountry(String country);

    void setAutoCalculate(boolean autoCalculate );

    /**
     * is tax included in the amount
     *
     * @return if the tax is included in the amount
     */
    boolean isTaxIncluded();

    /**
     * is the invoice editable
     *
     * @return invoice editable
     */
    boolean isEditable();
    /**
     * getDueDate2 is also declared and also returns a String.
     */
    String getDueDate();

    /**
     * is deductible
     *
     * @return is deductible
     */
    boolean isDeductible();

    boolean isSigned();

    void hideMail();

    void hideSubtitle();

    void setInvoiceDetails(Invoice invoice);

    @Override
    void setLabels(String message, String buttonText);

    void setEditableLines(boolean canEdit);

    void setReadOnly(boolean readonly);

    void addTag(Tag tag);

    /**
     * Read counterpart declared beside setCountry.
     */
    String getCountry2();

    void showInvoice(Invoice invoice);

    void showNoSerie();


    void setFooters(List<InvoiceFooter> footers);

    void setSeries(List<Serie> serieList, Serie selected);

    void setLine(Line line, int position);

    void showSaveSuccess();


    void setLocationTypes(List<RealEstateLocationType> locationTypes);

    void setInvoiceVisible(boolean visible);

    void setTaxVisible(boolean visible);

    void showLoading();

    void close();

    NumericFormatAdapter getNumericFormatAdapter();

    void showLinesEmpty();

    void hidePreview();

    void hideNumericFormats();

    void showPreview();

    void showRemovedLine();

    void setVisibleFooter(boolean onlySerie);

    String getCustomerName();

    void clearFooters();

    void setRetentionName(String s);

    /**
     * An overload of close() that also receives the invoice.
     */
    void close(Invoice invoice);

    void setCustomerEditable(boolean enabled);

    void showProductName(String productName);

    void showDetails();

    void hideProductsHint();

    /**
     * EstimateFormView takes this same type, so changes here affect both forms.
     */
    interface ConfirmCallback {
        public void onConfirm(String title, String message);

        public void onCancel();
    }

    void setPaymentTerms(String paymentTerms);

    String getPaymentTerms();

    void showSendDialog();

    void showQuickBars(boolean show);

    void hideDialog();

    void showRemoveLine();


    void setAmortizationMethods(List<BienInversionMetodoAmortizacion> bienInversionMetodoAmortizacion);

    void showErrors(List<Line> lines, String customer, String serie, List<ApiErrorExtraErrors> errors);

    void showCloseDialog();

    String getDueDate2();
    void setDueDate(String dueDate);

    void setEditableTotal(boolean b);

    void showDateHint(String text);

    void clearLines();

    void setAutoCalculateVisible(boolean visible);

    void setSendEnabled(boolean enabled);

    void scrollToTop();


    void setPurchaseCode(String selectedCode);

    void clearClassification();

    /**
     * The selection is an id String, where the estimate form passes a name.
     */
    void setRetentionTypes(List<RetentionType> types, String selectedId);

    /**
     * Takes an array, where the expense form takes a List.
     */
    void setAccountGroups(AccountGroup[] values, AccountGroup account);

    void showFooterDialog();

    void showError(String s);

    void showTags(List<Tag> tags);

    void showDependents();

    void setIconRes(int resId);


    void showDiscardDialog();


    void showEmptyState();

    void showTagsLoading();

    boolean isAdvanced();

    boolean isPaid();

    boolean isDraft();

    void setAdvancedVisible(boolean visible);

    void setDraft(boolean draft);

    void setConfirmCallback(ConfirmCallback confirmCallback);

    void onOpcionesAvanzadasTitleClick();

    void setRetentionType(RetentionType retention);

    void setPaid(boolean paid);

    void setEstimateVisible(boolean visible);

    void setMail(String mail);



    void setOperation(String account);

    void hideOperation();

    void onSaveClicked();

    void setOperationTypes(OperationType[] types);

    void clearOperation();

    void setFooterText(String text);

    void setLoading(boolean loading);

    void showAdvanced();

    void hideLoading();

    void setNumericFormats(List<NumericFormatCultures> numericFormatCultures);

    void showOperationEmpty();

    void setLanguages(List<LanguageCultures> languageCultures);

    void clearBienType();

    void setBienTypeEvent(BienTypeEvent bienTypeEvent);

    void hideTags();

    void setCustomerLabel(String text);

    /**
     * A separate picker for the operation date. Both pickers report to the listener passed in.
     */
    void showOperationDatePicker(DatePickerDialogFragment.DatePickerListener datePickerListener);

    void showDatePicker(DatePickerDialogFragment.DatePickerListener datePickerListener);

    void showConfirmDialog(String title, String message, String positiveLabel, DialogInterface.OnClickListener positiveListener, String negativeLabel, DialogInterface.OnClickListener negativeListener);

    /**
     * Exposes Spinner widgets and their adapter, so callers depend on android.widget types as well
     * as this contract.
     */
    Spinner getSerieSpinner();
    void setSeriesName(String name);
    SpinnerAdapter getSerieAdapter();
    Spinner getTypeSpinner();
}
