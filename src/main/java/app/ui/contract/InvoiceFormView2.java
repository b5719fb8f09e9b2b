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
import contract.EditInvoiceView;
import dialogs.DatePickerDialogFragment;
import events.BienTypeEvent;
import java.util.List;

/**
 * Contract of the invoice form (EditInvoiceFragment) driven by EditInvoiceController.
 */
public interface InvoiceFormView2 extends BaseView {

    ImputationAdapter getImputationAdapter();

    SpinnerAdapter getTipoIngresoAdapter();

    AccountGroup getSelectedAccountGroup();

    NumericFormatAdapter getFormatAdapter();

    boolean isPeriodVisible();

    void showFooterPicker(List<InvoiceFooter> footers);

    String getPeriod();

    void showInvoiceDatePicker(DatePickerDialogFragment.DatePickerListener listener);

    void onInvoiceSaved(Invoice invoice);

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

    Spinner getImputationSpinner();

    Spinner getVatImputationSpinner();

    void setCriterioCaja(boolean enCriterioCaja);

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

    void setAccountGroups(AccountGroup[] groups, AccountGroup currentGroup);

    void selectPeriod(String currentPeriod);

    void showYearPeriod(String year);

    void selectImputation(int subaccountId);

    void setImputationEnabled(boolean enabled);

    void selectVatImputation(int subaccountId);

    void selectNoVatImputation();

    void setVatImputationEnabled(boolean enabled);

    void setTotals(double base, double vat, double amortization, double retention, double total);

    void showProgress();

    void openCreateEntity(Entity newEntity);

    void showInvoice(Invoice invoice);

    void showClientRequired();

    void setSeries(List<Serie> series, Serie selectedSerie);

    void showSerie(Serie selectedSerie);

    void enableAddConcept();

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

    void confirmDiscountRefresh(double newDiscount);

    void setupTagAutocomplete();

    void onOpcionesAvanzadasTitleClick();

    String getPrivateAnnotations();

    void setPrivateAnnotations(String annotations);

    void showOtherOptions();

    void onSaveClicked();

    void onBienTypeEvent(BienTypeEvent bienTypesEvent);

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

    void showCreateFooterDialog(EditInvoiceView.FooterListener listener);

    void showConfirmDialog(String title, String message, String textoBotonPositivo, DialogInterface.OnClickListener listenerPositivo, String negativo, DialogInterface.OnClickListener listenerNegativo);

    /**
     * EstimateFormView takes this same type, so changes here affect both forms.
     */
    interface ConfirmCallback {
        public void onConfirm(String title, String message);

        public void onCancel();
    }

    // Called by the presenter

    void showProviderLabel();

    void showCustomerLabel();

    void setEntityOrganization(String text);

    void setDuaOrH7Number(String number);

    void setOperationTypeText(String text);

    void setRealEstateVisible(boolean visible);

    void setRealEstateChecked(boolean checked);

    void showIssuedCashSection();

    void showCashCriteriaSection();

    void setCashCriteria(boolean value);

    void showReceivedCashSection();

    void hideCashCriteriaSection();

    void setCashCriteriaChecked(boolean checked);

    void showRetentionTypes(java.util.List<com.jalnonix.core.api.models.user.RetentionType> retentionTypes, String text);

    void setSelectedRetention(com.jalnonix.core.api.models.user.RetentionType retentionType);

    void setComputablePercentageEnabled(boolean enabled);

    void setComputableVatEnabled(boolean enabled);

    void setComputablePercentage(int percentage);

    void clearComputableVat();

    void setNotes(String notes);

    void showFooterSection();

    void hideFooterSection();

    void attachPresenter(app.presenter.EditInvoiceController editInvoiceController);

    void hideComputablePercentage();

    void showComputablePercentage();

    void hideComputableVatSection();

    void showComputableVatSection();

    void setComputableVat(Integer value);

    void showNoProvider();

    void showNoCustomer();

    void showNoLines();

    void setRectifyWithoutInvoice(boolean value);

    boolean isCadastralSectionShown();

    void showCadastralSection();

    void focusCadastralField();

    void setCadastralReferenceEnabled(boolean enabled);

    String getDuaOrH7Number();

    void showDuaError(String error);

    void showUpdatedMessage();

    void returnInvoice(com.jalnonix.core.api.models.invoices.Invoice invoice);

    void showInvoiceDetail(com.jalnonix.core.api.models.invoices.Invoice invoice);

    boolean isAmortizationSectionShown();

    void showAmortizationSection();

    void showAmortizationError(String error);

    void showAmortizationFieldError();

    void showAmortizationError(String error);

    String getAmortizationValueInput();

    void setAmortizationValueError(String error);

    void setAmortizationValueError(String error);

    void focusExternalReference();

    void setSeriesLoading(boolean value);

    void showCulturePicker(boolean value);

    void setCultures(java.util.List<com.jalnonix.core.api.models.cultures.LanguageCultures> languageCulturess);

    void setSelectedCulture(int value);

    String getNumberInput();

    android.widget.SpinnerAdapter getAccountGroupSpinnerAdapter();

    void showAccountGroupError();

    String getFooterText();

    String getNotesText();

    void focusNumberField();

    void showNumberError(String number);

    android.view.View getComputablePercentageView();

    android.widget.Spinner getComputablePercentageSpinner();

    android.widget.AdapterView getComputableVatView();

    boolean validateForm(com.jalnonix.core.api.models.invoices.Invoice invoice);

    String getExternalReference();

    String getAmortizationValueText();

    boolean isRealEstateSectionVisible();

    String getCadastralReference();

    void setAmortizationMethodIndex(int index);

    void setSelectedRealEstateLocation(int value);

    void showErrorDialog(String error);

    void setPeriod(String period);

    void showTags(java.util.List<com.jalnonix.core.api.models.tags.Tag> tags);

    void showTagExists();

    void removeTag(int value);

    app.adapter.NumericFormatAdapter getNumericFormatAdapter();

    void setSelectedNumericFormat(int value);

    void setRealEstateLocationVisible(boolean visible);

    void showOperationTypeList(com.jalnonix.core.api.models.invoices.operationtype.OperationType[] operationTypes);

    void showRectifyNotice();

    void setPeriodYear(String period);

    void setAmortizationType(String text);

    void setAmortizationTitle(String title);

    void resetLines();

    void showLineEditor(com.jalnonix.core.api.models.invoices.Line line, int value);

    boolean isCustomPeriod();

    String getCustomPeriod();

    boolean isPeriodSelected();

    void setFooterTitle(String title);

    void showFooterList(java.util.List<com.jalnonix.core.api.models.invoices.footer.InvoiceFooter> invoiceFooters);

    void showCustomerPicker();

    void showProviderPicker();

    void showEntityDetail(com.jalnonix.core.api.models.entity.Entity entity);

    void showNumberLoading();

    void setSelectedSerie(com.jalnonix.core.api.models.configuration.Serie serie);

    void setRectifyingVisible(boolean visible);

    void applyDiscount(double count);

    void showFooterDialog(app.ui.contract.InvoiceFormView2.ConfirmCallback confirmCallback);

    void setAmortizationVisible(boolean visible);

    void setAmortizationSectionVisible(boolean visible);

    void setAmortizationFieldsEnabled(boolean enabled);

    void setExternalReference(String text);

    void hideRefreshing();

    void showTotals(double value, double value1, double value2, double value3, double value4);

    boolean isRealEstateSelected();

    void showStockControl();

    void showIssuedNumberField();

    void showReceivedNumberField();
}
