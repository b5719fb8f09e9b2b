/*
 * Specifies the invoice editing screen, for either a customer or a supplier. The driver pushes
 * series, dates, the client or supplier, lines, totals, retention, footers, tags, cultures,
 * accounting imputation, cash-basis mode, amortization and cadastral data into the view, and reads
 * typed values back through getters. Unlike the other form contracts here, it exposes Android
 * widgets and adapters directly (Spinner, SpinnerAdapter, ImputationAdapter), so a caller can work
 * with the view's own controls. attachPresenter gives the view a reference back to its
 * EditInvoiceController. Some checks are answered by the view: validateForm and applyPeriod take
 * an Invoice and return a boolean.
 */
package app.ui.contract;

import android.content.DialogInterface;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import app.adapter.ImputationAdapter;
import app.adapter.NumericFormatAdapter;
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
import dialogs.DatePickerDialogFragment;
import events.BienTypeEvent;
import java.util.List;
import app.presenter.EditInvoiceController;

/**
 * Contract of the invoice form (EditInvoiceFragment) driven by EditInvoiceController.
 */
public interface InvoiceFormView2 extends BaseView {

    /**
     * Returns the adapter object itself, so the caller reads account data from the same list the
     * imputation spinner shows.
     */
    ImputationAdapter getImputationAdapter();

    SpinnerAdapter getTipoIngresoAdapter();

    AccountGroup getSelectedAccountGroup();

    NumericFormatAdapter getFormatAdapter();

    boolean isPeriodVisible();

    void showFooterPicker(List<InvoiceFooter> footers);

    String getPeriod();

    void showInvoiceDatePicker(DatePickerDialogFragment.DatePickerListener listener);

    void onInvoiceSaved(Invoice invoice);

    /**
     * Sets the whole line list with the VAT label, the currency symbol and the API extra errors;
     * updateLine changes one line by index and resetLines is a separate call.
     */
    void showLines(List<Line> lines, String vatName, String symbol, List<ApiErrorExtraErrors> extraErrors);

    void showCriterioCajaSwitch();

    void hideCriterioCajaSwitch();

    void showFooter();

    void hideFooter();

    void setFooterText(String text);

    void setFooterContent(String text);

    void showNoFooters();

    void showNoConcepts();

    void showConcepts();

    void setIdentifier(String identifier);

    void setAmortizationHint(String hint);

    String getAmortizationValue();

    void setRetentionName(String name);

    void setVatName(String name);

    void setLocationTypes(List<RealEstateLocationType> locationTypes);

    void selectLocation(int index);

    String getCatastralReference();

    void setCadastralReference(String cadastralReference);

    void setCadastralVisible(boolean visible);

    void setCadastralReferenceVisible(boolean visible);

    void hideProgress();

    void setCadastralError(String error);

    void refreshTags(List<Tag> tags);

    void setTags(List<Tag> tags);

    void showImputation();

    void hideImputation();

    void showVatImputation();

    void hideVatImputation();

    /**
     * Returns the Spinner widget itself, so a caller can read or change its selection directly as
     * well as through selectImputation.
     */
    Spinner getImputationSpinner();

    Spinner getVatImputationSpinner();

    void setCriterioCaja(boolean enCriterioCaja);

    /**
     * The parameter name ties the switch's visibility to whether inventory assets are present.
     */
    void setSwitchCadastralVisible(boolean hasInventoryAssets);

    void setCadastralSwitch(boolean checked);

    String getInvoiceNumber();

    void setInvoiceNumber(String number);

    void showNumberRefresh();

    void hideNumberRefresh();

    void setOperationDate(String operationDate);

    void scrollToTipoIngreso();

    void showOperationDatePicker(DatePickerDialogFragment.DatePickerListener listener);

    void scrollToInvoiceNumber();

    void setOperationType(String operationType);

    void showOperationTypes(OperationType[] operationTypes);

    String getFooterContent();

    boolean isCadastralSwitchOn();

    void setLocationVisible(boolean visible);

    void showRectifyError(boolean showError);

    void setRectifiesVisible(boolean visible);

    void setCulturesVisible(boolean visible);

    void setDuaVisible(boolean visible);

    void setIdentifierVisible(boolean visible);

    boolean isCadastralSwitchChecked();

    void setAmortizationMethod(int index);

    void setAmortizationMethods(List<BienInversionMetodoAmortizacion> methods);

    void setBienAmortiza(String bienAmortiza);

    void setAmortizationValue(String value);

    void setBienAmortizaError(String error);

    void setInvoiceDate(String invoiceDate);

    void setExpirationDate(String expirationDate);

    void setDuaH7(String value);

    void setRetentionVisible(boolean visible);

    boolean isAmortizationInfoVisible();

    void setAmortizationInfoVisible(boolean visible);

    void showCriterioCajaMessage();

    void setCriterioCajaMessage(boolean enCriterioCaja);

    void hideCriterioCajaMessage();

    /**
     * Takes the full array together with the current group, so filling the list and marking the
     * selection happen in one call.
     */
    void setAccountGroups(AccountGroup[] groups, AccountGroup currentGroup);

    void selectPeriod(String currentPeriod);

    void showYearPeriod(String year);

    /**
     * Imputations are selected by subaccount id; selectNoVatImputation is the separate call for
     * choosing no VAT imputation.
     */
    void selectImputation(int subaccountId);

    void setImputationEnabled(boolean enabled);

    void selectVatImputation(int subaccountId);

    void selectNoVatImputation();

    void setVatImputationEnabled(boolean enabled);

    /**
     * Takes figures already worked out by the caller, in the parameter order base, VAT,
     * amortization, retention and total; this order differs from EstimateFormView.showTotals.
     */
    void setTotals(double base, double vat, double amortization, double retention, double total);

    void showProgress();

    void openCreateEntity(Entity newEntity);

    void showInvoice(Invoice invoice);

    void showClientRequired();

    void setSeries(List<Serie> series, Serie selectedSerie);

    void showSerie(Serie selectedSerie);

    void enableAddConcept();

    /**
     * The list of retention types and the current label go in, and the choice is applied
     * afterwards through setRetention.
     */
    void showRetentionPicker(List<RetentionType> retentions, String label);

    void setRetention(RetentionType retention);

    boolean isAdvancedOptionsVisible();

    boolean isAdvancedOptionsHidden();

    void scrollToAdvancedOptions();

    void toggleAdvancedOptions();

    void toggleAmortizationInfo();

    void showNoConceptsError();

    void setFormatCultures(List<NumericFormatCultures> cultures);

    void setLanguages(List<LanguageCultures> cultures);

    void selectFormat(int indexOfActiveCulture);

    void selectLanguage(int indexOfActiveLanguage);

    void openSelectSupplier();

    void openSelectEntity();

    /**
     * Receives the new discount value, so the view can show it when asking the user whether to
     * apply it.
     */
    void confirmDiscountRefresh(double newDiscount);

    void setupTagAutocomplete();

    /**
     * onOpcionesAvanzadasTitleClick, onSaveClicked, onBienTypeEvent and onAuxIndexSelected are
     * inbound events declared on the contract itself, so anything holding the interface can
     * trigger them, not only the widgets.
     */
    void onOpcionesAvanzadasTitleClick();

    String getPrivateAnnotations();

    void setPrivateAnnotations(String annotations);

    void showOtherOptions();

    void onSaveClicked();

    void onBienTypeEvent(BienTypeEvent bienTypesEvent);

    /**
     * Returns a boolean from the view's side, so whether the period applies to the given Invoice
     * is decided in the view rather than in the driver.
     */
    boolean applyPeriod(Invoice invoice);

    String getSelectedPeriod();

    void showDialog(String mensajeTitulo, String mensajeContenido);

    void showFinishDialog(String message);

    void showWarningMessage(String message);

    void refreshMenu();

    void showClientNotSelected();

    void scrollToAmortization();

    void updateLine(Line line, int index);

    void addTag(Tag tag);

    boolean isPeriodFilterVisible();

    void dismissDialogs();

    void setRectifiedInvoice(Invoice rectifiedInvoice);

    String getDuaH7();

    void clearTagInput();

    void setSerieVisible(boolean visible);

    void showInvoiceModified();

    void showSupplierRequiredError();

    void showSupplierRequired();

    void setClient(String name);

    void showInvoiceCreated();

    String getIdentifier();

    void focusIdentifier();

    void setAmortizationError(String error);

    String getAmortizationText();

    void showErrorMessage(String mensaje);

    void setDuaError(String error);

    void onAuxIndexSelected(int position);

    void removeTagAt(int position);

    /**
     * Footer creation reports back through ConfirmCallback; EstimateFormView uses this same nested
     * type.
     */
    void showCreateFooterDialog(ConfirmCallback callback);

    void showConfirmDialog(String title, String message, String textoBotonPositivo, DialogInterface.OnClickListener listenerPositivo, String negativo, DialogInterface.OnClickListener listenerNegativo);

    /**
     * Nested here so other contracts can refer to it as InvoiceFormView2.ConfirmCallback;
     * onConfirm delivers a title and a message, and onCancel carries nothing.
     */
    interface ConfirmCallback {
        public void onConfirm(String title, String message);

        public void onCancel();
    }

    // Called by the presenter

    void showProviderLabel();

    void showCustomerLabel();

    /**
     * Hands the view its EditInvoiceController; no other contract here has such a call, so this
     * view can hold a reference back to its driver.
     */
    void attachPresenter(EditInvoiceController editInvoiceController);

    void setRectifyWithoutInvoice(boolean value);

    void showCadastralSection();

    void focusCadastralField();

    void setCadastralReferenceEnabled(boolean enabled);

    void showAmortizationSection();

    void showAmortizationFieldError();

    void setSeriesLoading(boolean value);

    void showAccountGroupError();

    void showTagExists();

    void showNumberError(String number);

    /**
     * Form validation against an Invoice is answered by the view with a boolean.
     */
    boolean validateForm(Invoice invoice);

    void showRectifyNotice();

    void resetLines();

    void showLineEditor(Line line, int value);

    /**
     * Both period queries return booleans; the interface does not state how isCustomPeriod and
     * isPeriodSelected relate to each other.
     */
    boolean isCustomPeriod();

    boolean isPeriodSelected();

    void setAmortizationFieldsEnabled(boolean enabled);

    void showStockControl();

    /**
     * showIssuedNumberField and showReceivedNumberField are separate calls, so the driver chooses
     * which number field appears.
     */
    void showIssuedNumberField();

    void showReceivedNumberField();

}
