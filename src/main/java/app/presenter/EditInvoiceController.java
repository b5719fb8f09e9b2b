/*
 * Runs the invoice form screen for issued, received and amortized invoices. It works in six
 * presentation modes: edit, new, copy, rectify, from delivery notes and from an estimate.
 * onSessionReady checks that mode, type and invoice are set, then builds the working Invoice for
 * the mode. In most modes the counterpart entity is then resolved through asynchronous calls that
 * end in refreshAll, which pushes every section of the form to the view. Lookup lists such as
 * series, account groups, operation types, amortization methods and locations are cached in fields
 * and reused. Saving runs collectForm, then the checks in save(), where each confirm dialog sets a
 * flag and calls save() again, and finally saveInvoice, which creates or edits the invoice on the
 * server.
 */
package app.presenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.AdapterView;
import android.widget.SpinnerAdapter;

import androidx.fragment.app.Fragment;

import com.jalnonix.core.JalnonixApplication;
import com.jalnonix.core.api.models.ApiError;
import com.jalnonix.core.api.models.ApiErrorExtraErrors;
import com.jalnonix.core.api.models.configuration.ReceivedInvoiceInvalid;
import com.jalnonix.core.api.models.configuration.Serie;
import com.jalnonix.core.api.models.configuration.StockControlConfiguration;
import com.jalnonix.core.api.models.cultures.LanguageCultures;
import com.jalnonix.core.api.models.cultures.NumericFormatCultures;
import com.jalnonix.core.api.models.deliverynote.DeliveryNote;
import com.jalnonix.core.api.models.entity.Entity;
import com.jalnonix.core.api.models.estimate.Estimate;
import com.jalnonix.core.api.models.invoices.Invoice;
import com.jalnonix.core.api.models.invoices.Line;
import com.jalnonix.core.api.models.invoices.TableElementsItem.StateUseHelper;
import com.jalnonix.core.api.models.invoices.classes.AccountGroup;
import com.jalnonix.core.api.models.invoices.footer.InvoiceFooter;
import com.jalnonix.core.api.models.invoices.operationtype.OperationType;
import com.jalnonix.core.api.models.invoices.typegood.BienInversionMetodoAmortizacion;
import com.jalnonix.core.api.models.invoices.typegood.TableElementsItem;
import com.jalnonix.core.api.models.logbook.RealEstateLocationType;
import com.jalnonix.core.api.models.product.DeliveryNoteStockControlledProductInfo;
import com.jalnonix.core.api.models.product.DeliveryNoteStockControlledProductInfoRelatedDocument;
import com.jalnonix.core.api.models.tags.Tag;
import com.jalnonix.core.api.models.user.Company;
import com.jalnonix.core.api.models.user.ExtraInformation;
import com.jalnonix.core.api.models.user.MeUser;
import com.jalnonix.core.api.models.user.RetentionType;
import com.telnenix.jalnonix.alpha.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import app.adapter.AccountGroupAdapter;
import app.adapter.NumericFormatAdapter;
import app.api2.ApiCallbacks;
import app.api2.ConfigurationService;
import app.api2.CultureApi;
import app.api2.EntityService;
import app.api2.InvoiceApi;
import app.api2.InvoiceFooterApi;
import app.api2.ProductService;
import app.api2.RealEstateLocationTypeApi;
import app.api2.SeriesService;
import app.api2.TagApi;
import app.ui.contract.InvoiceFormView2;
import dialog.TypeChooserCallback;
import events.BienTypeEvent;
import logging.Logger2;
import network.ApiErrors;
import ui.DialogUtils;
import app.support.DateUtils;
import app.support.QuarterUtils;

/**
 * Holds one invoice draft and the context it came from. The view reference comes from the base
 * controller and may be null when an asynchronous answer arrives, so almost every callback checks
 * it before use. Methods that cast the view to InvoiceFormView2 rely on the attached view being of
 * that type.
 */
public class EditInvoiceController extends AuthenticatedController<InvoiceFormView2> implements TypeChooserCallback {

    /**
     * Bundle key for the line-discount checkbox, written by saveInstanceState and read by
     * restoreViewState.
     */
    private final String keyShowLinesDiscount = "KEY_IS_SHOWING_LINES_DISCOUNT";
    /**
     * Bundle key for the selected position in the amortization method list.
     */
    private final String keyAmortizationMethod = "KEY_POSITION_AMORTIZATION_METHOD";
    /**
     * Bundle key for the selected real estate location position; it is written only when a
     * location has been chosen.
     */
    private final String keyCadastralReference = "KEY_POSITION_CADASTRAL_REFERENCE";
    /**
     * Becomes true only after the user accepts the duplicate-invoice dialog, and is then passed to
     * every later create or edit request.
     */
    private boolean allowDuplicate = false;
    /**
     * Index of the line open in the line editor, with -1 when no line is being edited; it survives
     * saveState/restoreState.
     */
    private int editingLineIndex = -1;
    /**
     * Must be set before onSessionReady, which throws IllegalStateException when it is null;
     * createInvoiceFromEstimate overwrites it with CREATE_FROM_ESTIMATE.
     */
    private PresentationMode presentationMode;
    private boolean showAfterInsert;
    /**
     * Decides customer versus provider handling, which account group and operation type lists are
     * requested, and whether series, footers and cultures apply, since those are used only for
     * Issued.
     */
    private Invoice.TYPES invoiceType;
    /**
     * The draft that every show/apply method reads and writes; it is rebuilt per mode in
     * onSessionReady and persisted in saveState.
     */
    private Invoice invoice;
    /**
     * Origin invoice for CREATE_BY_COPY and RECTIFY; it is cloned before use, so the drafts do not
     * write into it.
     */
    private Invoice sourceInvoice;
    /**
     * Invoice being corrected: in RECTIFY mode it is a clone of the source, otherwise it is
     * fetched by loadRectifiedInvoice or chosen by the user. applyRectify reads its retention, so
     * it must be set first.
     */
    private Invoice rectifiedInvoice = null;
    /**
     * Delivery notes being invoiced in CREATE_FROM_DELIVERY_NOTES; the first note supplies the
     * customer, and when there is exactly one note it also supplies the footer.
     */
    private DeliveryNote[] sourceDeliveryNotes;
    /**
     * Estimate being invoiced; a non-null value also makes getDocumentType report Estimate and
     * triggers the estimate stock check.
     */
    private Estimate sourceEstimate;
    /**
     * Cache filled by the operation type request in showOperationTypes; loadOperationTypes hands
     * it to the view and applyRectify uses it to label the operation type.
     */
    private OperationType[] operationTypes;
    /**
     * Cached account groups; loadAccountGroups answers from it without a request whenever it holds
     * at least one group.
     */
    private AccountGroup[] accountGroups;
    /**
     * Stock control settings from the server, kept after a successful load and exposed through
     * getStockControlConfiguration.
     */
    private StockControlConfiguration stockControlConfiguration;
    /**
     * Current numbering series set by setSerie; null writes numbering format id 0 on the invoice
     * and skips the rectifying-series checks in save().
     */
    private Serie serie = null;
    /**
     * Stored under the DiscountPercentage bundle key and restored as 0.0 when that key is absent.
     */
    private Double discount = 0.0; // Porcentaje aplicado al Entity
    /**
     * Last series list received by loadSeries, stored even when the answer is null.
     */
    List<Serie> series = null;
    /**
     * Set through setRestoredFromState; while true, loadRectifiedInvoice, the deleted-rectified
     * warning and the number fetch in setSerie are all skipped.
     */
    private boolean suppressNumbering = false;
    /**
     * True from applyRectify until the end of the next refreshAll. During that pass the show
     * methods treat the rectify draft like a stored invoice and display its number, footer,
     * retention and cash criteria.
     */
    private boolean rectifyingDraft = false; // NOTE: Esto no se restaura desde un Bundle
    /**
     * Position in the amortization method list; 0 is left to the view's default and is not pushed
     * by showAmortizationMethodList.
     */
    private int amortizationMethodIndex = 0;
    /**
     * Position in the real estate location list, with -1 meaning none chosen; saveInstanceState
     * skips the key while it is -1.
     */
    private int cadastralReferenceIndex = -1;
    /**
     * Tags shown on the form; fetch results replace the list wholesale, and saveInvoice attaches
     * it to the invoice only when it has entries.
     */
    private List<Tag> tags = new ArrayList<>();

    /**
     * Necesario para poder persistir el valor del checkbox para aplicar descuentos a la hora de guardar el estado
     */
    private boolean showLinesDiscount;
    /**
     * Set by applyPeriod(String) for any selection other than the "other period" entry.
     */
    private String period;
    /**
     * Loaded once by loadAmortizationMethods; a failed load leaves it null, so the next call tries
     * again.
     */
    private List<BienInversionMetodoAmortizacion> amortizationMethods;
    /**
     * Server rules for received invoices, read by validateAccountGroup through findInvalidRule;
     * they stay null until loadReceivedInvalidRules answers.
     */
    private List<ReceivedInvoiceInvalid> invalidDocumentRules;
    /**
     * Set once the user answers yes to an account group warning, so validateAccountGroup lets the
     * next pass through without asking again.
     */
    private boolean confirmedSave;
    /**
     * Set when the user ignores the missing investment-good identifier; it is sent with create and
     * edit requests.
     */
    private boolean ignoreExternalReference;
    /**
     * Set when the user accepts lines over 300 on a limited-value good, so hasLineOver300 returns
     * false from then on.
     */
    private boolean ignoreMore300Warning;
    /**
     * Set as soon as the zero-VAT warning is shown, so a second save goes past
     * checkVatZeroNational.
     */
    private boolean ignoreZeroVatWarning;
    /**
     * Cached location types; null means not loaded yet, and updateRealEstateSection resets an
     * empty list to null so it is fetched again.
     */
    private List<RealEstateLocationType> realEstateLocationTypes;

    /**
     * Leaves mode, type and invoice unset; they must be supplied before onSessionReady runs.
     */
    public EditInvoiceController() {
    }

    /**
     * Rebuilds the controller from a saved Bundle when one is given; a null Bundle gives the same
     * state as the default constructor.
     */
    public EditInvoiceController(Bundle savedInstanceState) {
        if (null != savedInstanceState) {
            restoreState(savedInstanceState);
        }
    }

    public void attachPresenterView() {
        if (null != view)
            view.attachPresenter(this);
    }

    /**
     * Reapplies view-level choices saved by saveInstanceState. A restored discount checkbox
     * reapplies the counterpart's discount, which reads the invoice's entity, so the invoice must
     * already exist.
     */
    public void restoreViewState(Bundle state) {
        if (null == state)
            return;

        if (state.containsKey(keyShowLinesDiscount)) {
            showLinesDiscount = state.getBoolean(keyShowLinesDiscount);
            if(showLinesDiscount) {
                // Can open the discount confirmation again when the entity has a discount and the
                // invoice has lines.
                applyEntityDiscount(getInvoiceEntity());
            }
        }

        if(state.containsKey(keyAmortizationMethod)) {
            amortizationMethodIndex = state.getInt(keyAmortizationMethod);
        }

        if(state.containsKey(keyCadastralReference)) {
            cadastralReferenceIndex = state.getInt(keyCadastralReference);
        }

        if(state.containsKey(keyAmortizationMethod)){
            amortizationMethodIndex = state.getInt(keyAmortizationMethod);
        }
    }

    /**
     * Writes the view-level choices read back by restoreViewState; the cadastral key is left out
     * while nothing is chosen, so restore keeps -1.
     */
    public void saveInstanceState(Bundle state) {
        if (null != state) {
            state.putBoolean(keyShowLinesDiscount, showLinesDiscount);
            state.putInt(keyAmortizationMethod, amortizationMethodIndex);
            if (cadastralReferenceIndex != -1) {
                state.putInt(keyCadastralReference, cadastralReferenceIndex);
            }
        }
    }

    /**
     * Fetches the numbering series and picks the one to preselect. EDIT keeps the invoice's
     * series. CREATE_BY_COPY keeps it only when active and replaces it otherwise. RECTIFY prefers
     * the default rectifying series. Other modes use the invoice's series id when positive, else
     * the default normal series. Each branch falls back to the "without series" entry.
     */
    private void loadSeries() {
        if (null != view) {
            view.showProgress();
            view.setSeriesLoading(true);
        }

        SeriesService.fetchSeries(new ApiCallbacks.Callback<List<Serie>>() {
            @Override
            public void onSuccess(List<Serie> series) {
                // Kept in the field before any view check, so the list survives even if the view
                // detached meanwhile.
                EditInvoiceController.this.series = series;
                if (null != view) {
                    view.hideProgress();
                }
                if (null != series && null != view) {
                    Serie selectedSerie = null;
                    // EDIT and copies start from the numbering format id already on the invoice.
                    if ((getPresentationMode() == PresentationMode.EDIT) || (presentationMode == PresentationMode.CREATE_BY_COPY)) {
                        selectedSerie = Serie.searchSerieByIdInCollection(EditInvoiceController.this.series, invoice.getNumberingFormatId());
                        if (presentationMode == PresentationMode.CREATE_BY_COPY) {
                            // A missing or inactive series on a copy is replaced by the default
                            // series matching the source kind (rectifying source gives Rectifying,
                            // else Normal), and the user is told.
                            if (null == selectedSerie || !selectedSerie.isActive()) {
                                Serie.SerieTypes serieType = sourceInvoice.isRectified() ? Serie.SerieTypes.Rectifying : Serie.SerieTypes.Normal;
                                selectedSerie = Serie.searchDefaultSerieInCollection(EditInvoiceController.this.series, serieType);
                                view.showAlert(getString(R.string.Atencion), getString(R.string.Accounting_error_disabled_serie));
                            }

                            // A normal series cannot carry a rectified invoice, so a copy of a
                            // rectifying invoice loses its link in both the source and the view,
                            // with an alert explaining why.
                            if(null != selectedSerie && selectedSerie.isNormal() && sourceInvoice.isRectified()) {
                                EditInvoiceController.this.sourceInvoice.setRectifiesInvoiceId(null);
                                EditInvoiceController.this.view.setRectifiedInvoice(null);
                                view.showAlert(getString(R.string.Atencion), getString(R.string.Accounting_error_not_matching_serie_and_rectifiedInvoicetype));
                            }
                        }

                        // An EDIT or copy whose id matches no series shows the "without series"
                        // entry instead of nothing.
                        if (null == selectedSerie) {
                            selectedSerie = Serie.getWithoutSerie(getContext());
                        }
                    } else if (EditInvoiceController.this.presentationMode == PresentationMode.RECTIFY) {
                        // Rectify mode tries the default rectifying series, then any default
                        // series, then the "without series" entry.
                        selectedSerie = Serie.searchDefaultSerieInCollection(EditInvoiceController.this.series, Serie.SerieTypes.Rectifying);
                        if (null == selectedSerie) {
                            selectedSerie = Serie.searchDefaultSerieInCollection(series, Serie.SerieTypes.Any);
                        }

                        if (null == selectedSerie) {
                            selectedSerie = Serie.getWithoutSerie(getContext());
                        }

                    } else {
                        // A positive numbering format id, such as one taken from an estimate or
                        // set earlier, is honoured before falling back to the default normal
                        // series.
                        if (invoice.getNumberingFormatId() > 0) {
                            selectedSerie = Serie.searchSerieByIdInCollection(series, invoice.getNumberingFormatId());
                        }
                        if (selectedSerie == null) {
                            selectedSerie = Serie.searchDefaultSerieInCollection(series, Serie.SerieTypes.Normal);
                            if (null == selectedSerie) {
                                selectedSerie = Serie.getWithoutSerie(getContext());
                            }
                        }
                    }

                    ((InvoiceFormView2) view).setSeries(series, selectedSerie);
                }
            }

            // A failed series load leaves the series list unchanged and only informs the user.
            @Override
            public void onFailure(Throwable t, ApiError error) {
                if (null != view) {
                    view.hideProgress();
                    view.showAlert(getString(R.string.Atencion), getString(R.string.Accounting_error_loading_series));
                }
            }
        });
    }

    /**
     * First warns about a rectifying series without a link, then fetches the linked invoice when
     * the id is positive. The request is built from a stub holding only id, period and type
     * Issued. On success setRectifiedInvoice writes the id back and updates the view; on failure
     * the view's link is cleared.
     */
    public void loadRectifiedInvoice() {
        checkRectifiedInvoiceSerie();

        if (invoice.getRectifiesInvoiceId() != null && invoice.getRectifiesInvoiceId() > 0) {
            rectifiedInvoice = new Invoice();
            rectifiedInvoice.setId(invoice.getRectifiesInvoiceId());
            rectifiedInvoice.setPeriod(invoice.getPeriod());
            rectifiedInvoice.setType(Invoice.TYPES.Issued);
            Log.d("Rectified Invoice", "GetInvoice from server: " + rectifiedInvoice.getId());

            InvoiceApi.fetchDetail(rectifiedInvoice, new ApiCallbacks.Callback<Invoice>() {
                @Override
                public void onSuccess(Invoice response) {
                    Log.d("Rectified Invoice", "GetInvoice from server response " + response.getId());
                    setRectifiedInvoice(response);
                    if (null != view)
                        view.setRectifiedInvoice(rectifiedInvoice);
                }

                @Override
                public void onFailure(Throwable t, ApiError error) {
                    Log.d("Rectified Invoice", "Error GetInvoice from server response ");
                    if (null != view) {
                        view.hideProgress();
                        view.setRectifiedInvoice(null);
                        view.showAlert(getString(R.string.Atencion), getString(R.string.Accounting_Error_cargando_factura_rectificativa));
                    }
                }
            });
        }
    }

    /**
     * Warns only in EDIT mode with a rectifying series whose invoice has no positive rectified id,
     * and only when numbering is not suppressed by a state restore.
     */
    private void checkRectifiedInvoiceSerie() {
        if (presentationMode == PresentationMode.EDIT && serie != null && serie.isRectifying()) {
            if (!(invoice.getRectifiesInvoiceId() != null && invoice.getRectifiesInvoiceId() > 0) && !suppressNumbering) {
                view.showAlert(getString(R.string.Atencion), getString(R.string.Accounting_error_rectified_invoice_deleted));
            }
        }
    }

    public Invoice getInvoice() {
        return this.invoice;
    }

    @Override
    protected void onSessionReady() {
        // Mode, invoice type and, outside create modes, an existing invoice are preconditions;
        // each missing one raises IllegalStateException with its own message.
        if (null == presentationMode)
            throw new IllegalStateException("EditInvoiceController.init has been called without setting its mode");
        if (null == invoiceType)
            throw new IllegalStateException("EditInvoiceController.init has been called without setting its Create/Receive mode");
        if (!presentationMode.isCreateMode() && (null == invoice))
            throw new IllegalStateException("EditInvoiceController.mode has been set to EDIT without setting an Invoice");


        // Si el controller ya se habia llamado con OnReady entonces no tenemos que reconfigurar nuestro estado
        if (isInitialized()) {
            // A second session-ready call after markInitialized keeps the current draft and only
            // redraws it.
            refreshAll();
        } else {
            // Each branch builds this.invoice for its mode; several finish asynchronously after an
            // entity lookup that ends in refreshAll.
            switch (presentationMode) {
                case EDIT:
                    loadInvoiceForEdit();
                    break;
                case CREATE_NEW:
                    createNew();
                    break;
                case CREATE_BY_COPY:
                    createFromCopy();
                    break;
                case RECTIFY:
                    createRectify();
                    break;
                case CREATE_FROM_DELIVERY_NOTES:
                    createFromDeliveryNotes();
                    break;
                case CREATE_FROM_ESTIMATE:
                    createFromEstimate();
                    break;
            }
        }
        // Series and rectified-invoice loading only apply to issued invoices; after a state
        // restore the rectified invoice is not fetched again and the progress is hidden instead.
        if (invoiceType == Invoice.TYPES.Issued) {
            loadSeries();
            if (!suppressNumbering) {
                loadRectifiedInvoice();
            } else {
                hideProgress();
            }

        } else {
            // Received and amortized invoices never show the rectified invoice row.
            view.setRectifiesVisible(false);
        }

        // Si estamos trabajando con facturas recibidas al momento de saved ver si es Bien de inversion
        if (invoice.isFacturaRecibida()) {
            // Loads the investment-good and expense rules that validateAccountGroup needs when a
            // received invoice is saved.
            loadReceivedInvalidRules();
        }

        // Runs in every mode; the stock warnings for estimates and delivery notes come from its
        // answer.
        loadStockControlConfig();
        // Marks the controller so a later onSessionReady takes the refreshAll branch instead of
        // rebuilding the invoice.
        markInitialized();
    }

    /**
     * Pushes every section of the draft to the view in order; it does nothing but clear
     * rectifyingDraft when no view is attached. The draft flag is cleared after the pass, so it
     * affects one refresh only.
     */
    public void refreshAll() {
        if (null != view) {
            showInvoiceNumber();
            showDates();
            loadAccountGroupsAndShow();
            showEntityPanel();
            // Amortized invoices get no retention picker; updateAmortizationSection further down
            // sets the final visibility of the amortization block.
            if ((invoiceType != Invoice.TYPES.Amortized)) {
                showRetentionTypes();
            } else if (invoiceType == Invoice.TYPES.Amortized) {
                view.setAmortizationInfoVisible(false);
            }
            showNotes();
            showComputablePercentage();
            showFooter();
            showVatPercentage();
            // Also redraws the lines through refreshLines, which updates totals as well.
            checkDeletedProducts();
            showUserTaxNames();
            showOperationType();
            updateRealEstateFields();
            showImportFields();
            updateAmortizationSection();
            loadTags();
            stopLoading();

            // Document language and number format only exist for issued invoices.
            if (invoiceType == Invoice.TYPES.Issued) {
                showCultures();
            }

            // Totals are recomputed last so they match the lines drawn above.
            updateTotals();
        }
        rectifyingDraft = false;
    }

    /**
     * Shows and enables the amortization block only for amortized invoices, starting the method
     * list load and filling value and identifier when present.
     */
    public void updateAmortizationSection() {
        if(null == view)
            return;

        if (invoiceType == Invoice.TYPES.Amortized) {
            view.setAmortizationInfoVisible(true);
            view.setAmortizationFieldsEnabled(true);
            showAmortizationType();
            loadAmortizationMethods();

            if (null != invoice.getAmortizationInformation().getAmortizationValue()) {
                // The stored value is formatted for display, so the field shows the invoice's
                // number rather than raw user text.
                view.setAmortizationValue(DialogUtils.formatDecimal(invoice.getAmortizationInformation().getAmortizationValue().doubleValue()));
            }

            if (invoice.getAmortizationInformation() != null && !TextUtils.isEmpty(invoice.getAmortizationInformation().getExternalReference())) {
                view.setIdentifier(invoice.getAmortizationInformation().getExternalReference());
            }

        } else {
            view.setAmortizationInfoVisible(false);
            view.setAmortizationFieldsEnabled(false);
        }
    }

    private void stopLoading() {
        if (null != view)
            view.hideNumberRefresh();
    }

    /**
     * Recomputes the invoice totals before reading them, so lines changed since the last pass are
     * included, then sends taxable base, VAT, RE, retention and total to the view.
     */
    private void updateTotals() {
        invoice.computeTotalValues(false);
        double baseImponible = invoice.getTotalTaxableAmount();
        double totalVat = invoice.getTotalVatAmount();
        double totalRe = invoice.getTotalReAmount();
        double retencion = invoice.getRetentionAmount();
        double total = invoice.getTotalAmount();
        if (null != view)
            view.setTotals(baseImponible, totalVat, totalRe, retencion, total);
    }

    /**
     * Three cases: switch off clears both reference and location; a location from
     * isCadastralLocation takes the reference typed in the view; any other location stores an
     * empty reference.
     */
    private void updateCadastralReference() {
        if (view == null) {
            return;
        }

        if (!view.isCadastralSwitchOn()) {
            invoice.setRealEstateCadastralReference(null);
            invoice.setRealEstateLocation(null);
        } else if (isCadastralLocation(invoice.getRealEstateLocation())) {
            // guardar el valor del control
            invoice.setRealEstateCadastralReference(view.getCatastralReference());
        } else {
            // Debido a que el reference no esta seleccionado, poner
            // vacio el reference
            invoice.setRealEstateCadastralReference("");
        }
    }

    /**
     * Id 0 makes the clone a new invoice. An existing expiration date is moved relative to the new
     * invoice date through DateUtils.dateOffsetToday.
     */
    private void createFromCopy() {
        invoice = this.sourceInvoice.clone();
        invoice.setId(0);
        if (!TextUtils.isEmpty(invoice.getExpirationDate()))
            updateExpirationDate();

        // Resolves the counterpart from the cloned target or issuer, which ends in refreshAll.
        loadEntityForInvoice();
    }

    /**
     * Builds one issued invoice from the selected delivery notes. It checks whether they share
     * customer, retention and language, warns where they differ, and copies the shared retention
     * and culture. It then fetches the combined lines, the first note's customer and the tags of
     * all notes. Example: notes for customers 5, 5 and 7 set differentTargets at the third note.
     */
    private void createFromDeliveryNotes() {
        view.showProgress();
        invoice = createNewInvoice();
        // The customer is taken from the notes later, so the own-company entity set by
        // createNewInvoice is cleared here.
        invoice.setTarget(null);
        // A footer is copied only when exactly one note is invoiced.
        applyDeliveryNoteFooter();

        String uiCulture = null;
        // -1 marks "no retention seen yet", so the first note always sets the reference value.
        double deliveryNoteRetentionPercentage = -1;
        long lastUsedEntityId = 0;

        boolean differentTargets = false;
        boolean differentRetention = false;
        boolean differentLanguageCulture = false;

        List<Long> deliveryNoteIds = new ArrayList<>();

        for (DeliveryNote sourceDeliveryNote : sourceDeliveryNotes
        ) {

            // The first non-null culture becomes the reference that every other note is compared
            // against.
            if (uiCulture == null) {
                uiCulture = sourceDeliveryNote.getUiCulture();
            }

            deliveryNoteIds.add(sourceDeliveryNote.getId());

            // Verificacion de destino Customer
            if (lastUsedEntityId != 0 && lastUsedEntityId != sourceDeliveryNote.getOriginalTargetEntityID()) {
                // Any id different from the remembered non-zero one marks mixed customers; while
                // the remembered id is still 0 the next note's id is taken instead.
                differentTargets = true;
            } else {
                lastUsedEntityId = sourceDeliveryNote.getOriginalTargetEntityID();
            }


            // Verificacion de Retencion
            if (deliveryNoteRetentionPercentage >= 0 && !DialogUtils.isSameValue(deliveryNoteRetentionPercentage, sourceDeliveryNote.getRetentionPercentage())) {
                differentRetention = true;
            } else {
                // A note without retention counts as 0; e.g. retentions 15, 15 and 7 keep 15 as
                // reference and mark a difference at the third note.
                deliveryNoteRetentionPercentage = null != sourceDeliveryNote.getRetentionPercentage() ? sourceDeliveryNote.getRetentionPercentage() : 0;
            }

            // Once a different culture is found the flag stays true for the rest of the loop.
            if (!differentLanguageCulture) {
                differentLanguageCulture = !TextUtils.equals(uiCulture, sourceDeliveryNote.getUiCulture());
            }
        }

        // With mixed languages the user is warned and the invoice keeps no culture; otherwise the
        // shared one is applied.
        if (differentLanguageCulture && null != view) {
            view.showAlert(getString(R.string.Atencion), getString(R.string.message_delivery_notes_has_different_cultures));
        } else {
            invoice.setUiCulture(uiCulture);
        }

        // Receives "same" flags, hence the negations.
        showDeliveryNoteWarnings(!differentTargets, !differentRetention);
        invoice.setRelatedDeliveryNotesId(deliveryNoteIds);

        // Copies the first note's retention only when hasSameRetention finds every note equal, so
        // mixed retentions leave the invoice's retention untouched.
        if (hasSameRetention(sourceDeliveryNotes)) {
            DeliveryNote deliveryNoteReference = sourceDeliveryNotes[0];
            invoice.setRetentionPercentage(deliveryNoteReference.getRetentionPercentage());
        }

        // On success the lines are applied first, then the customer lookup that ends in
        // refreshAll, then the tags of all notes.
        InvoiceApi.getLinesFromNotes(sourceDeliveryNotes, new ApiCallbacks.Callback<List<Line>>() {
            @Override
            public void onSuccess(List<Line> lines) {
                applyLines(lines);
                loadCustomer();
                loadDeliveryTags();
            }

            // Lines without a product id whose name and SKU are both empty strings get null name
            // and SKU, so checkDeletedProducts does not take them for removed products.
            private void applyLines(List<Line> lines) {

                for (Line line : lines
                ) {
                    if (null == line.getProductId() && "".equals(line.getProductName()) && "".equals(line.getProductSku())) {
                        line.setProductSku(null);
                        line.setProductName(null);
                    }
                }
                invoice.setLines(lines);
            }

            // On failure the invoice keeps no lines and no customer is loaded; the user sees the
            // exception message.
            @Override
            public void onFailure(Throwable t, ApiError error) {
                Logger2.logError(t, "initCreateFromDeliveryNote -> onError: ");
                if (null != view) {
                    view.hideProgress();
                    view.showAlert(getString(R.string.Atencion), t.getMessage());
                }
            }

            // Tags come from all delivery notes, since loadTags skips this mode; they are stored
            // only while a view is attached.
            private void loadDeliveryTags() {
                TagApi.fetchTagsByDocuments(TagApi.TagElementType.DeliveryNote, deliveryNoteIds, new ApiCallbacks.Callback<List<Tag>>() {
                    @Override
                    public void onSuccess(List<Tag> tags) {
                        if (null != view) {
                            view.hideProgress();
                            EditInvoiceController.this.tags = tags;
                            if (tags != null && !tags.isEmpty()) {
                                ((InvoiceFormView2) view).setTags(tags);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, ApiError error) {

                        // Prefers the server's error message and falls back to the exception text.
                        String message =  null != error? error.getErrorMessage() : t.getMessage();
                        if (null != view) {
                            view.showErrorMessage(getFormattedString(R.string.message_error_multiple_tags_deliveries, message));
                            view.hideProgress();
                        }
                    }
                });
            }

            // Only the first note's customer is used; differing customers were already reported.
            // Without notes the form is simply refreshed.
            private void loadCustomer() {
                if (sourceDeliveryNotes == null || sourceDeliveryNotes.length == 0) {
                    refreshAll();
                    return;
                }

                long entityId = sourceDeliveryNotes[0].getOriginalTargetEntityID();
                String nif =  sourceDeliveryNotes[0].getTarget() != null ? sourceDeliveryNotes[0].getTarget().getNif() : null;
                Entity sourceEntity =  sourceDeliveryNotes[0].getTarget();

                // Looks the customer up by id first; a non-network failure falls back to the NIF
                // and then to creating the customer from the note's snapshot.
                loadEntityById(entityId,nif,"customers", sourceEntity);
            }
        });
    }

    /**
     * Builds the issued invoice from the estimate; with a target the customer is resolved and the
     * lookup refreshes, otherwise progress is hidden and the form refreshed at once.
     */
    private void createFromEstimate() {
        invoice = createNewInvoice();
        invoice.setTarget(null);
        createInvoiceFromEstimate(sourceEstimate);
        if (sourceEstimate.getTarget() != null) {
            loadEntityById(sourceEstimate.getOriginalTargetEntityID(), sourceEstimate.getTarget() != null ? sourceEstimate.getTarget().getNif() : null, "customers", sourceEstimate.getTarget());
        } else {
            view.hideProgress();
            refreshAll();
        }
    }

    /**
     * Creates an empty draft for the own company and redraws immediately, since there is no
     * counterpart to resolve.
     */
    private void createNew() {
        invoice = createNewInvoice();
        refreshAll();
    }

    /**
     * The entity lookup is asynchronous, so createRectifyInvoice runs before it answers; the
     * rectify draft is drawn once by applyRectify and again when the entity arrives.
     */
    private void createRectify() {
        invoice = this.sourceInvoice.clone();
        invoice.setId(0);
        loadEntityForInvoice();
        createRectifyInvoice();
    }

    /**
     * Shows the cloned number, resets the invoice date to today and resolves the counterpart:
     * target as customer for issued invoices, issuer as provider otherwise. A NIF search is
     * preferred; without a NIF the lookup goes by original entity id.
     */
    private void loadEntityForInvoice() {
        if (null != view)
            view.setInvoiceNumber(invoice.getNumber());

        // Writes to the view without a null check, so this path needs an attached view.
        setDefaultDates();

        // Busco el Entity
        long entityId;
        String nif = null;
        Entity selectedEntity;
        String entityType;   // "customers" / "providers"
        if (invoice.getType() == Invoice.TYPES.Issued) {
            entityId = invoice.getOriginalTargetEntityId();
            if (invoice.getTarget() != null) {
                nif = invoice.getTarget().getNif();
            }
            selectedEntity = invoice.getTarget();
            entityType = "customers";
        } else {
            entityId = invoice.getOriginalIssuerEntityId();
            if (invoice.getIssuer() != null) {
                nif = invoice.getIssuer().getNif();
            }
            selectedEntity = invoice.getIssuer();
            entityType = "providers";
        }
        if (nif != null) {
            loadEntityByNif(nif, entityType, selectedEntity);
        } else {
            loadEntityById(entityId, null, entityType, selectedEntity);
        }
    }

    /**
     * Loads stock settings, then warns when the estimate or delivery notes being invoiced hold
     * products whose stock was already counted.
     */
    private void loadStockControlConfig() {
        if (null != view) {
            view.showProgress();
        }
        ConfigurationService.getStockControlConfiguration(new ApiCallbacks.Callback<StockControlConfiguration>() {
            @Override
            public void onSuccess(StockControlConfiguration stockControlConfiguration) {
                if (null != view) {
                    view.hideProgress();
                    view.showStockControl();
                }
                if (null != stockControlConfiguration) {
                    EditInvoiceController.this.stockControlConfiguration = stockControlConfiguration;
                    if (null != sourceEstimate) {

                        // The estimate check only runs when estimates are configured to move stock
                        // at invoice time.
                        if (EditInvoiceController.this.stockControlConfiguration.getEstimateStockControlType() == StockControlConfiguration.AllEstimatesStockControlTypes.Invoice) {
                            checkStockControlledEstimate(sourceEstimate.getId());
                        }
                    }
                    if (null != sourceDeliveryNotes && sourceDeliveryNotes.length > 0) {
                        checkStockControlledDeliveryNotes(sourceDeliveryNotes);
                    }

                }
            }

            @Override
            public void onFailure(Throwable t, ApiError error) {
                if (null != view) {
                    view.hideProgress();
                    view.showAlert(getString(R.string.Atencion), getString(R.string.Catalogo_error_loading_config_stock_control));
                }
            }
        });
    }

    /**
     * Sends the ids of all notes in one request and, when any product comes back, lists each
     * product with the numbers of the documents that already moved its stock.
     */
    private void checkStockControlledDeliveryNotes(DeliveryNote[] notes) {

        if (null != view) {
            view.showProgress();
        }

        List<Long> deliveryNoteIds = new ArrayList<>();

        for (DeliveryNote sourceDeliveryNote : notes
        ) {
            deliveryNoteIds.add(sourceDeliveryNote.getId());
        }

        ProductService.getDeliveryNoteInfo(deliveryNoteIds, new ApiCallbacks.Callback<List<DeliveryNoteStockControlledProductInfo>>() {
            @Override
            public void onSuccess(List<DeliveryNoteStockControlledProductInfo> deliveryNoteStockControlledProductInfos) {
                if (null != view) {
                    view.hideProgress();
                    if (null != deliveryNoteStockControlledProductInfos && deliveryNoteStockControlledProductInfos.size() > 0) {
                        // Message shape: header line, then "- product" per entry, followed by
                        // "(N1, N2)" when that product has related documents.
                        StringBuilder message = new StringBuilder(String.format("%s\n", getString(R.string.Catalogo_stock_already_controlled_delivery_notes_to_invoice)));

                        for (DeliveryNoteStockControlledProductInfo deliveryNoteStockControlledProductInfo : deliveryNoteStockControlledProductInfos
                        ) {
                            message.append(String.format("\n- %s\n", deliveryNoteStockControlledProductInfo.getProductName()));
                            List<DeliveryNoteStockControlledProductInfoRelatedDocument> documents = deliveryNoteStockControlledProductInfo.getDocuments();
                            if (null != documents && documents.size() > 0) {
                                message.append("(");
                                for (int i = 0; i < documents.size(); i++) {
                                    // The separator goes before every number except the first, so
                                    // two documents give "(A, B)".
                                    if (i > 0) {
                                        message.append(", ");
                                    }
                                    message.append(documents.get(i).getDocumentNumber());
                                }
                                message.append(")\n");
                            }
                        }

                        view.showAlert(getString(R.string.Atencion), message.toString());
                    }
                }
            }

            // A failed check is silent apart from hiding the progress.
            @Override
            public void onFailure(Throwable t, ApiError error) {
                if (null != view) {
                    view.hideProgress();
                }
            }
        });

    }

    /**
     * Asks whether the estimate's products are already stock-locked and alerts only on an explicit
     * true.
     */
    private void checkStockControlledEstimate(long sourceEstimateId) {
        if (null != view) {
            view.showProgress();
        }
        ProductService.isProductLocked(sourceEstimateId, new ApiCallbacks.Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                if (null != view) {
                    view.hideProgress();
                    if (null != aBoolean && aBoolean) {
                        view.showAlert(getString(R.string.Atencion), getString(R.string.Catalogo_stock_already_controlled_estimate_to_invoice));
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, ApiError error) {
                if (null != view) {
                    view.hideProgress();
                }
            }
        });
    }

    /**
     * Fetches the counterpart by id; on success it becomes target (issued) or issuer (other types)
     * and the form is refreshed. A network IOException shows a generic error. Any other failure
     * tries the NIF search when a NIF is known, and otherwise creates the entity from the
     * snapshot.
     */
    private void loadEntityById(long entityId, String entityNif, String entityType, Entity selectedEntity) {
        ApiCallbacks.Callback<Entity> callback = new ApiCallbacks.Callback<Entity>() {

            @Override
            public void onSuccess(Entity entity) {
                if (null != view) {
                    view.hideProgress();
                    if (invoice.getType() == Invoice.TYPES.Issued) {
                        invoice.setTarget(entity);
                    } else {
                        invoice.setIssuer(entity);
                    }
                    refreshAll();
                }

            }

            @Override
            public void onFailure(Throwable t, ApiError error) {
                if (null != view) {
                    if (t instanceof IOException) {
                        showLoadError(t);
                    } else {
                        if (entityNif != null) {
                            loadEntityByNif(entityNif, entityType, selectedEntity);
                        } else {
                            createEntity(selectedEntity);
                        }
                    }
                }
            }

        };
        // Nothing is requested without a view, so no callback and no refresh follow in that case.
        if (null != view) {
            view.showProgress();
            EntityService.getEntity(entityId, callback);
        }
    }

    /**
     * Searches by NIF within the given entity type; the first match is used, and an empty result
     * creates the entity from the snapshot.
     */
    private void loadEntityByNif(String entityNif, String entityType, Entity selectedEntity) {
        ApiCallbacks.Callback<List<Entity>> callback = new ApiCallbacks.Callback<List<Entity>>() {

            @Override
            public void onSuccess(List<Entity> entities) {
                if (null != view) {
                    view.hideProgress();
                    if (entities.size() == 0) {
                        createEntity(selectedEntity);
                    } else {
                        if (invoice.getType() == Invoice.TYPES.Issued) {
                            invoice.setTarget(entities.get(0));
                        } else {
                            invoice.setIssuer(entities.get(0));
                        }
                        refreshAll();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, ApiError error) {
                if (null != view) {
                    if (t instanceof IOException) {
                        showLoadError(t);
                    } else {
                        createEntity(selectedEntity);
                    }
                }
            }

        };
        if (null != view) {
            view.showProgress();
            EntityService.searchEntitiesByFilter(entityNif, entityType, callback);
        }
    }

    /**
     * Creates the missing counterpart on the server and tells the user. For issued invoices a null
     * snapshot just refreshes the form. Received and amortized invoices always use the issuer
     * already on the invoice, whatever is passed in. A non-network failure clears the counterpart
     * so save() asks for one.
     */
    private void createEntity(Entity selectedEntity) {
        if (invoice.getType() == Invoice.TYPES.Issued) {
            if (null == selectedEntity) {
                if (null != view)
                    view.hideProgress();
                refreshAll();
                return;
            }
            // The type decides which list the new entity lands in on the server.
            selectedEntity.setEntityType(Entity.TYPE.Customer);
        } else {
            selectedEntity = invoice.getIssuer();
            selectedEntity.setEntityType(Entity.TYPE.Provider);
        }
        EntityService.createEntity(selectedEntity, new ApiCallbacks.Callback<Entity>() {
            @Override
            public void onSuccess(Entity entity) {
                if (invoice.getType() == Invoice.TYPES.Issued) {
                    invoice.setTarget(entity);
                } else {
                    invoice.setIssuer(entity);
                }
                // The alert wording follows the invoice type: customer for issued, provider
                // otherwise.
                String title = getString(R.string.Atencion);
                String message = invoice.getType() == Invoice.TYPES.Issued
                        ? getString(R.string.El_cliente_no_existia_se_ha_creado)
                        : getString(R.string.El_proveedor_no_existia_se_ha_creado);
                if (null != view)
                    view.showAlert(title, message);
                refreshAll();
            }

            @Override
            public void onFailure(Throwable t, ApiError error) {
                Logger2.logException(t);
                if (null != view) {
                    // A network failure keeps the current counterpart and shows only a generic
                    // error.
                    if (t instanceof IOException) {
                        view.hideProgress();
                        view.showErrorMessage(getString(R.string.error_inesperado));
                    } else {
                        String title = getString(R.string.Atencion);
                        String message;
                        if (invoice.getType() == Invoice.TYPES.Issued) {
                            message = getString(R.string.El_cliente_no_se_ha_encontrado);
                            invoice.setTarget(null);
                        } else {
                            message = getString(R.string.El_proveedor_no_se_ha_encontrado);
                            invoice.setIssuer(null);
                        }
                        view.showAlert(title, message);
                    }
                }
            }

        });
    }

    /**
     * Create modes show the editable issued number field for issued invoices and the received
     * field otherwise; EDIT always uses the received field.
     */
    private void showInvoiceNumber() {
        if (null == view)
            return;

        if (presentationMode.isCreateMode()) {
            if (invoiceType == Invoice.TYPES.Issued) {
                view.showIssuedNumberField();
            } else {
                view.showReceivedNumberField();
            }
        } else {
            view.showReceivedNumberField();
        }

        // Stored invoices and rectify drafts show their own number; plain new drafts get one later
        // from fetchInvoiceNumber.
        if (!presentationMode.isCreateMode() || rectifyingDraft) {
            String number = invoice.getNumber();
            view.setInvoiceNumber(number);
        }
    }

    /**
     * Returns null when no user is logged in. Otherwise the company's own entity becomes issuer
     * for issued invoices or target for received and amortized ones. Both dates are today at start
     * of day in API format, and the line list starts empty. Only issued invoices take the
     * company's cash criteria.
     */
    private Invoice createNewInvoice() {
        if (!getApplication().isLoggedIn())
            return null;
        Invoice newInvoice = new Invoice();
        Company company = getCompany();
        ExtraInformation extraInformation = company.getExtraInformation();

        if (extraInformation != null) {
            Entity entity = extraInformation.getEntity();
            if (invoiceType == Invoice.TYPES.Issued) {
                newInvoice.setIssuer(entity);
                newInvoice.setType(Invoice.TYPES.Issued);
                newInvoice.setCashCriteria(company.isInCashCriteria());
            } else if (invoiceType == Invoice.TYPES.Received) {
                newInvoice.setTarget(entity);
                newInvoice.setType(Invoice.TYPES.Received);
            } else if (invoiceType == Invoice.TYPES.Amortized) {
                newInvoice.setTarget(entity);
                newInvoice.setType(Invoice.TYPES.Amortized);
            }
        }

        // Start of day keeps the stored date free of the current time.
        String date = ApiErrors.formatDate(DateUtils.startOfDay(new Date()));
        newInvoice.setInvoiceDate(date);
        newInvoice.setCreationDate(date);
        newInvoice.setLines(new ArrayList<Line>());
        return newInvoice;
    }

    /**
     * Builds a fresh issued invoice from a clone of the estimate. It copies issuer, retention,
     * entity text, footer, lines, notes and culture, sets the current quarter as period and today
     * as dates, and links the estimate id. The estimate's totals are computed before they are
     * copied so they match its lines. It also switches the mode to CREATE_FROM_ESTIMATE and takes
     * the customer's discount.
     */
    private void createInvoiceFromEstimate(Estimate estimate) {
        if (estimate != null) {
            this.sourceEstimate = estimate.clone();

            Invoice invoice = new Invoice();
            invoice.setIssuer(this.sourceEstimate.getIssuer());
            invoice.setPeriod(QuarterUtils.getCurrentQuarterLabel());
            invoice.setRetentionPercentage(this.sourceEstimate.getRetentionPercentage());
            invoice.setType(Invoice.TYPES.Issued);
            invoice.setEntityString(this.sourceEstimate.getEntityString());
            invoice.setFooter(this.sourceEstimate.getFooter());
            invoice.setLines(this.sourceEstimate.getLines());
            invoice.setNotes(this.sourceEstimate.getNotes());
            this.sourceEstimate.computeTotalValues(false);
            invoice.setTotalAmount(this.sourceEstimate.getTotalAmount());
            invoice.setTotalReAmount(this.sourceEstimate.getTotalReAmount());
            String date = ApiErrors.formatDate(DateUtils.startOfDay(new Date()));
            invoice.setInvoiceDate(date);
            invoice.setCreationDate(date);
            invoice.setRelatedEstimatesId(this.sourceEstimate.getId());

            // An empty estimate culture keeps whatever culture the new invoice already has.
            if (!TextUtils.isEmpty(estimate.getUiCulture())) {
                invoice.setUiCulture(estimate.getUiCulture());
            }

            this.presentationMode = PresentationMode.CREATE_FROM_ESTIMATE;
            this.invoice = invoice;

            if (null != estimate.getTarget())
                setDiscount(estimate.getTarget().getDiscountPercentage());
        }
    }

    /**
     * Create modes always show today as invoice date; stored invoices show their own invoice and
     * operation dates, plus the expiration date when one exists.
     */
    private void showDates() {
        if (null == view)
            return;
        if (presentationMode.isCreateMode()) {
            Date currentDate = DateUtils.startOfDay(new Date());
            String currentDateText = getApplication().formatLocalDate(currentDate);
            view.setInvoiceDate(currentDateText);
        } else {
            Date invoiceDate = ApiErrors.parseDate(invoice.getInvoiceDate());
            String invoiceDateText = getApplication().formatLocalDate(invoiceDate);
            view.setInvoiceDate(invoiceDateText);

            String operationDateText = getApplication().formatLocalDate(invoice.getOperationDate());
            view.setOperationDate(operationDateText);

            if (invoice.getExpirationDate() != null) {
                Date expirationDate = ApiErrors.parseDate(invoice.getExpirationDate());
                String expirationDateText = getApplication().formatLocalDate(expirationDate);
                view.setExpirationDate(expirationDateText);
            }
        }

    }

    /**
     * Labels the entity row as provider for received and amortized invoices and as customer
     * otherwise, and shows the organization of the matching party or nothing when it is missing.
     */
    private void showEntityPanel() {
        if (null == view)
            return;

        if (invoiceType == Invoice.TYPES.Received || invoiceType == Invoice.TYPES.Amortized) {
            ((InvoiceFormView2) view).showProviderLabel();
        } else {
            ((InvoiceFormView2) view).showCustomerLabel();
        }
        Entity entity = getInvoiceEntity();

        String organization = null;
        if (null != entity) {
            organization = entity.getOrganization();
        }

        view.setClient(organization);
    }

    /**
     * True for a single note and false for none. Otherwise each note's retention is compared with
     * the first note's: null against a value fails, two nulls pass, and two values must be equal.
     * Example: [15.0, 15.0] gives true, [15.0, null] gives false.
     */
    private boolean hasSameRetention(DeliveryNote[] sourceDeliveryNotes) {

        if (sourceDeliveryNotes == null || sourceDeliveryNotes.length == 0) {
            return false;
        } else if (sourceDeliveryNotes.length == 1) {
            return true;
        }

        DeliveryNote evaluatingDeliveryNote = null;
        for (DeliveryNote currentDeliveryNote : sourceDeliveryNotes
        ) {
            if (evaluatingDeliveryNote == null) {
                evaluatingDeliveryNote = currentDeliveryNote;
            } else {
                if (evaluatingDeliveryNote.getRetentionPercentage() != null || currentDeliveryNote.getRetentionPercentage() != null) {
                    if (evaluatingDeliveryNote.getRetentionPercentage() == null && currentDeliveryNote.getRetentionPercentage() != null) {
                        return false;
                    }
                    if (evaluatingDeliveryNote.getRetentionPercentage() != null && currentDeliveryNote.getRetentionPercentage() == null) {
                        return false;
                    }
                    if (evaluatingDeliveryNote.getRetentionPercentage() == null && !currentDeliveryNote.getRetentionPercentage().equals(evaluatingDeliveryNote.getRetentionPercentage())) {
                        return false;
                    }
                    if (currentDeliveryNote.getRetentionPercentage() == null && !evaluatingDeliveryNote.getRetentionPercentage().equals(currentDeliveryNote.getRetentionPercentage())) {
                        return false;
                    }

                    if (!evaluatingDeliveryNote.getRetentionPercentage().equals(currentDeliveryNote.getRetentionPercentage())) {
                        return false;
                    }
                }


            }
        }

        return true;

    }

    /**
     * Shows the DUA/H7 field with its stored value only for received or amortized import
     * operations of companies in the Spanish fiscal region; applyOperationType hides it when the
     * operation changes.
     */
    private void showImportFields() {
        Company company = getCompany();
        if (view != null && invoice != null && (invoiceType != null && (invoiceType == Invoice.TYPES.Received || invoiceType == Invoice.TYPES.Amortized))) {
            if (!TextUtils.isEmpty(invoice.getOperationType()) && TextUtils.equals(invoice.getOperationType(), "Importacion")) {
                if (null != company && company.getFiscalRegion() != null && company.getFiscalRegion().isFiscalRegionEspaña()) {
                    view.setDuaVisible(true);
                    view.setDuaH7(invoice.getDuaOrH7Number());
                }
            }
        }
    }

    private void showOperationType() {
        if (null == view)
            return;
        view.setOperationType(invoice.getOperationType());

    }

    /**
     * Only companies in the Spanish fiscal region get the cadastral switch; it starts on when the
     * invoice already has a location, and the location list is loaded when needed.
     */
    private void updateRealEstateFields() {
        if (null == view)
            return;

        Company company = getApplication().getCompany();
        if (null != company && company.getFiscalRegion().isFiscalRegionEspaña()) {
            loadRealEstateLocations();
            view.setSwitchCadastralVisible(true);
            view.setCadastralSwitch(!TextUtils.isEmpty(invoice.getRealEstateLocation()));
            if (null != invoice && !TextUtils.isEmpty(invoice.getRealEstateCadastralReference())) {
                view.setCadastralReference(invoice.getRealEstateCadastralReference());
            }
        } else {
            view.setSwitchCadastralVisible(false);
        }
    }

    /**
     * Sets up the cash criteria controls, then requests the operation types valid for the current
     * period and shows the chosen one. Issued invoices show an editable switch, taken from the
     * company in plain create modes and from the invoice otherwise. Received invoices show a
     * message, and the switch too outside the Spanish region.
     */
    private void showOperationTypes() {
        if (null == view)
            return;

        if (invoiceType == Invoice.TYPES.Issued) {
            ((InvoiceFormView2) view).hideCriterioCajaMessage();
            view.showCriterioCajaSwitch();
            if ((presentationMode.isCreateMode() && !rectifyingDraft)) {
                if (getCompany().isInCashCriteria()) {
                    view.setCriterioCaja(true);
                } else {
                    view.setCriterioCaja(false);
                }
            } else {
                view.setCriterioCaja(invoice.isCashCriteria());
            }
        } else {
            ((InvoiceFormView2) view).showCriterioCajaMessage();
            Company company = getCompany();
            // An unknown company or region hides the switch, like the Spanish region.
            if (company == null || company.getFiscalRegion() == null || company.getFiscalRegion().isFiscalRegionEspaña()) {
                view.hideCriterioCajaSwitch();
            } else {
                view.showCriterioCajaSwitch();
            }
        }

        boolean isCashCriteria = invoice.isCashCriteria();
        //En el modo rectificativo tambien se muestran los valores seteados en la factura
        if (presentationMode.isCreateMode() && !rectifyingDraft) {
            // Plain create modes keep the invoice's own value here as well.
            isCashCriteria = isCashCriteria || false;
        } else {
            isCashCriteria = invoice.isCashCriteria();
        }
        view.setCriterioCajaMessage(isCashCriteria);

        ApiCallbacks.Callback<List<OperationType>> operationTypesCallback = new ApiCallbacks.Callback<List<OperationType>>() {
            @Override
            public void onSuccess(List<OperationType> operationTypeList) {
                // Takes the first type as default, so the answer must hold at least one entry.
                operationTypes = operationTypeList.toArray(new OperationType[0]);
                OperationType selectedOperationType = operationTypes[0];
                // Plain create modes write the match, or the first type when nothing matches, back
                // into the invoice. Copies, rectify and drafts only look up the stored operation
                // for display.
                if (presentationMode.isCreateMode() && !rectifyingDraft && presentationMode != PresentationMode.CREATE_BY_COPY && presentationMode != PresentationMode.RECTIFY) {
                    if (null != invoice.getOperationType()) {
                        for (OperationType opType : operationTypeList) {
                            if (opType.getOperation().equalsIgnoreCase(invoice.getOperationType())) {
                                selectedOperationType = opType;
                                break;
                            }
                        }
                    }
                    invoice.setOperationType(selectedOperationType.getOperation());
                } else {
                    String operactionType = invoice.getOperationType();
                    for (OperationType opType : operationTypeList) {
                        if (opType.getOperation().equalsIgnoreCase(operactionType)) {
                            selectedOperationType = opType;
                            break;
                        }
                    }
                }

                // Display text is "transaction (description)", the same format applyOperationType
                // uses.
                String text = selectedOperationType.getTransaction() + " (" + selectedOperationType.getDescription() + ")";
                if (view != null) {
                    view.setOperationType(text);
                    view.hideProgress();
                }
            }

            @Override
            public void onFailure(Throwable t, ApiError error) {
                if (null != view) {
                    view.hideProgress();
                }
                Logger2.logError(t, "onError: Error requesting operation type");
            }
        };
        // Uses the period currently chosen on screen, so a period change gives the matching list.
        String period = getPeriodOrDefault();
        // Both answers hide the progress, so the request shows it.
        view.showProgress();

        // Each invoice type has its own list of operation types.
        if (invoiceType == Invoice.TYPES.Received) {
            InvoiceApi.getReceivedOperationTypes(period, operationTypesCallback);
        } else if (invoiceType == Invoice.TYPES.Issued) {
            InvoiceApi.getIssuedOperationTypes(period, operationTypesCallback);
        } else if (invoiceType == Invoice.TYPES.Amortized) {
            InvoiceApi.getAmortizedOperationTypes(period, operationTypesCallback);
        }

    }

    private void showUserTaxNames() {
        if (null == view)
            return;

        MeUser user = getApplication().getMeUser();
        String vatName = user.getVatName();
        String retentionName = user.getRetentionName();
        view.setVatName(vatName);
        view.setRetentionName(retentionName);
    }

    /**
     * Opens the retention picker with the company's retention types and its retention name as
     * title; the view must be attached.
     */
    public void loadRetentions() {
        Company company = getCompany();
        ExtraInformation extraInformation = company.getExtraInformation();
        final List<RetentionType> retentionTypes = extraInformation.getRetentionTypes();
        RetentionType selectedRet = null;
        view.showProgress();
        if (!presentationMode.isCreateMode()) {
            // In EDIT mode the current percentage is matched exactly against each type's percent.
            double currentRe = invoice.getRetentionPercentage();
            for (RetentionType ret : retentionTypes) {
                if (ret.getPercent() == currentRe) {
                    selectedRet = ret;
                    break;
                }
            }
        }

        String title = extraInformation.getRetentionName();

        view.hideProgress();
        ((InvoiceFormView2) view).showRetentionPicker(retentionTypes, title);
    }

    /**
     * Preselects the retention type whose percent equals the invoice's exactly, in every mode that
     * starts from existing data or a rectify draft. Example: 15.0 on the invoice selects the type
     * with percent 15.0. No match, or a plain new invoice, shows no retention.
     */
    private void showRetentionTypes() {
        Company company = getCompany();
        ExtraInformation extraInformation = company.getExtraInformation();
        if (extraInformation != null && extraInformation.getRetentionTypes() != null) {

            List<RetentionType> retentionTypes = company.getExtraInformation().getRetentionTypes();

            RetentionType selected = null;
            if (presentationMode == PresentationMode.EDIT || presentationMode == PresentationMode.CREATE_BY_COPY || presentationMode == PresentationMode.RECTIFY || presentationMode == PresentationMode.CREATE_FROM_ESTIMATE || presentationMode == PresentationMode.CREATE_FROM_DELIVERY_NOTES || rectifyingDraft) {
                double currentRe = invoice.getRetentionPercentage();
                for (RetentionType ret : retentionTypes) {
                    if (ret.getPercent() == currentRe) {
                        selected = ret;
                        break;
                    }
                }
            }
            if (null != view)
                view.setRetention(selected);
        }
    }

    /**
     * Removing the retention sets 0 and reenables both imputation pickers. Choosing one forces
     * 100% computable and no VAT imputation and locks both pickers, so a withheld invoice is
     * always fully computable. Totals are recomputed either way.
     */
    public void applyRetention(RetentionType retention) {

        if (retention == null) {
            invoice.setRetentionPercentage(0);
            if (view != null) {
                ((InvoiceFormView2) view).setImputationEnabled(true);
                view.setVatImputationEnabled(true);
            }
        } else {

            if (view != null) {
                ((InvoiceFormView2) view).selectImputation(100);
                view.setImputationEnabled(false);
                view.selectNoVatImputation();
                view.setVatImputationEnabled(false);
            }

            invoice.setComputablePercentageVAT(null);
            invoice.setComputablePercentage(100);
            invoice.setRetentionPercentage(retention.getPercent());
        }
        if (view != null)
            ((InvoiceFormView2) view).setRetention(retention);
        updateTotals();
    }

    /**
     * Shows the invoice's private notes, which may be null.
     */
    private void showNotes() {
        String notes = this.invoice.getNotes();
        if (null != view)
            view.setPrivateAnnotations(notes);
    }

    /**
     * Footers only exist on issued invoices; plain new drafts leave the footer text to the view,
     * while other modes and rectify drafts show the invoice's footer when it has one.
     */
    private void showFooter() {

        if (null == view)
            return;

        if (invoiceType == Invoice.TYPES.Issued) {
            ((InvoiceFormView2) view).showFooter();
            if (!presentationMode.isCreateMode() || presentationMode == PresentationMode.CREATE_BY_COPY || presentationMode == PresentationMode.CREATE_FROM_DELIVERY_NOTES || presentationMode == PresentationMode.CREATE_FROM_ESTIMATE || rectifyingDraft) {
                String footer = invoice.getFooter();
                if (footer != null)
                    view.setFooterContent(footer);
            }
        } else {
            ((InvoiceFormView2) view).hideFooter();
        }
    }

    /**
     * Issued invoices hide the imputation picker. Plain create modes preselect 100, while copies
     * and stored invoices use their stored value truncated to int, e.g. 50.7 selects 50.
     */
    private void showComputablePercentage() {
        if (null == view)
            return;

        if (invoiceType == Invoice.TYPES.Issued) {
            ((InvoiceFormView2) view).hideImputation();
        } else {
            ((InvoiceFormView2) view).showImputation();
            double value = 100;
            if (presentationMode != PresentationMode.CREATE_BY_COPY && presentationMode.isCreateMode()) {
                value = 100;
            } else {
                value = invoice.getComputablePercentage();
            }
            int percentage = (int) value;
            view.selectImputation(percentage);
        }
    }

    /**
     * Plain create modes start with no VAT imputation; stored invoices and copies show their
     * stored value, with null meaning none.
     */
    private void showVatPercentage() {
        if (null == view)
            return;

        if (invoiceType == Invoice.TYPES.Issued) {
            ((InvoiceFormView2) view).hideVatImputation();
        } else {
            ((InvoiceFormView2) view).showVatImputation();
            Integer vat;
            if (presentationMode != PresentationMode.CREATE_BY_COPY && presentationMode.isCreateMode()) {
                view.selectNoVatImputation();
            } else {
                vat = invoice.getComputablePercentageVAT();
                if (vat != null) {
                    view.selectVatImputation(vat);
                } else {
                    view.selectNoVatImputation();
                }
            }
        }
    }

    /**
     * Checks the draft step by step and stops at the first problem; several steps show a dialog
     * whose answer sets a flag and calls save() again. Import operations of received or amortized
     * invoices leave through checkDuaH7, which saves directly, so the amortization and cadastral
     * checks below are only reached by other operations.
     */
    public void save() {
        if (null == view)
            return;

        // Runs first so the invoice carries the current state of the cadastral switch before the
        // later checks read it.
        updateCadastralIfNeeded();

        // Validaciones preliminares
        if ((invoice.getIssuer() == null) || (invoice.getTarget() == null)) {
            // Both parties are required; the message names the supplier for received and amortized
            // invoices and the client otherwise.
            if (invoiceType == Invoice.TYPES.Received || invoiceType == Invoice.TYPES.Amortized) {
                view.showSupplierRequired();
            } else {
                view.showClientRequired();
            }
            return;
        }

        List<Line> lines = invoice.getLines();
        if (lines == null || lines.isEmpty()) {
            // An invoice needs at least one concept line.
            view.showNoConceptsError();
            return;
        }

        // On copies and rectify drafts, lines whose product no longer exists (no id but a name or
        // SKU) lose the product data and are saved as plain concept lines.
        if (presentationMode == PresentationMode.CREATE_BY_COPY || presentationMode == PresentationMode.RECTIFY) {
            for (Line line : lines) {
                if (null == line.getProductId() && ((null != line.getProductName()) || (null != line.getProductSku()))) {
                    line.setProductId(null);
                    line.setProductName(null);
                    line.setProductSku(null);
                }
            }
            invoice.setLines(lines);
        }

        // A rectifying series needs a positive rectified invoice id; the view flags the missing
        // link and nothing is saved.
        if (invoiceType == Invoice.TYPES.Issued && null != serie && serie.isRectifying() && (invoice.getRectifiesInvoiceId() == null || invoice.getRectifiesInvoiceId() <= 0)) {
            view.setRectifyWithoutInvoice(true);
            view.showAlert(getString(R.string.Atencion), getString(R.string.Accounting_error_rectify_serie_with_no_rect_invoice));
            return;
        }

        // A non-rectifying series never sends a rectified link.
        if ((invoiceType == Invoice.TYPES.Issued) && (null != serie && !serie.isRectifying())) {
            invoice.setRectifiesInvoiceId(null);
        }
        // The "without series" entry is a local choice, so its id is sent as no numbering format.
        if (invoiceType == Invoice.TYPES.Issued && null != invoice.getNumberingFormatId() && invoice.getNumberingFormatId() == Serie.getWithoutSerie(getContext()).getId()) {
            invoice.setNumberingFormatId(null);
        }

        // New invoices get today's creation date at save time.
        if (presentationMode.isCreateMode()) {
            String creationDate = ApiErrors.formatDate(DateUtils.startOfDay(new Date()));
            invoice.setCreationDate(creationDate);
        }

        // The period chosen on screen goes with the invoice; a refused one stops the save.
        if (!view.applyPeriod(invoice))
            return;

        // The type is rewritten from invoiceType, so the saved document always matches the form it
        // was edited in.
        if (invoiceType == Invoice.TYPES.Received) {
            invoice.setType(Invoice.TYPES.Received);
        } else if (invoiceType == Invoice.TYPES.Amortized) {
            invoice.setType(Invoice.TYPES.Amortized);
        } else {
            invoice.setType(Invoice.TYPES.Issued);
        }

        // Returns true after showing the zero-VAT warning; the warning's continue button saves
        // directly.
        if (checkVatZeroNational(lines))
            return;

        boolean validationFailed = false;
        if (((invoiceType == Invoice.TYPES.Received || invoiceType == Invoice.TYPES.Amortized)) && isImportOperation()) {
            checkDuaH7(lines);
            return;
        }

        // Only amortized invoices check the investment-good data.
        if (invoiceType == Invoice.TYPES.Amortized) {
            validationFailed = validateAmortization();
        }

        // A cadastral location with an empty reference opens the section, marks the field and
        // stops the save.
        if (!TextUtils.isEmpty(invoice.getRealEstateLocation()) && isCadastralLocation(invoice.getRealEstateLocation()) && TextUtils.isEmpty(invoice.getRealEstateCadastralReference())) {

            if (!view.isCadastralSwitchOn()) {
                view.showCadastralSection();
            }
            view.setCadastralError(getString(R.string.Debes_introducir_un_valor));
            view.focusCadastralField();
            validationFailed = true;
        }

        if (!validationFailed)
            saveInvoice();
    }

    /**
     * Exactly these three location values need a cadastral reference.
     */
    private boolean isCadastralLocation(String selectedRealEstateLocationType) {
        return selectedRealEstateLocationType != null && (selectedRealEstateLocationType.equals("PropertySpanishTerritoryExceptBasqueCountryAndNavarra") || selectedRealEstateLocationType.equals("PropertyBasqueCountry") || selectedRealEstateLocationType.equals("PropertyNavarra"));
    }

    private void updateCadastralIfNeeded() {
        if (view == null) {
            return;
        }
        updateCadastralReference();
    }

    /**
     * Enables the reference field only for locations that need one; with no location chosen the
     * field state is left as it is.
     */
    private void updateCadastralEnabled() {
        if (TextUtils.isEmpty(invoice.getRealEstateLocation()))
            return;

        if (isCadastralLocation(invoice.getRealEstateLocation()) && null != view) {
            view.setCadastralReferenceEnabled(true);
            return;
        }
        if (null != view)
            view.setCadastralReferenceEnabled(false);
    }

    /**
     * Warns once when any line names a product without a product id, then redraws the lines, which
     * also updates totals.
     */
    private void checkDeletedProducts() {
        if (null == view)
            return;

        boolean foundDeleted = false;
        List<Line> lines = invoice.getLines();
        if (null != lines) {
            for (Line line : lines) {
                if (line.getProductId() == null && (line.getProductName() != null || line.getProductSku() != null)) {
                    foundDeleted = true;
                    break;
                }
            }
        }
        if (foundDeleted && null != view) {
            view.showAlert(getString(R.string.Atencion), getString(R.string.invoice_warning_deleted_products));
        }
        refreshLines(lines, null);
    }

    /**
     * Four cases: same customer and retention shows nothing; same customer shows the retention
     * warning; same retention shows the mixed customers warning; both different shows the two
     * joined by a blank line. The dialog needs the view to be a Fragment for its activity.
     */
    private void showDeliveryNoteWarnings(boolean sameTarget, boolean sameRetention) {
        if (sameTarget) {
            if (!sameRetention) {
                DialogUtils.showAlertDialog(getString(R.string.Atencion), getString(R.string.La_retencion_de_los_albaranes),((Fragment)view).getActivity());
            }
        } else {
            if (sameRetention) {
                DialogUtils.showAlertDialog(getString(R.string.Atencion), getString(R.string.Facturar_albaranes_seleccionados_con_diferentes_clientes),((Fragment)view).getActivity());
            } else {
                DialogUtils.showAlertDialog(getString(R.string.Atencion), getString(R.string.La_retencion_de_los_albaranes) + "\n"+"\n" + getString(R.string.Facturar_albaranes_seleccionados_con_diferentes_clientes),((Fragment)view).getActivity());
            }
        }
    }


    /**
     * Decides the DUA/H7 check for imports. If any line has non-zero VAT the number is required,
     * and when it is empty an error is shown. If every line has 0% VAT but a number was entered,
     * the user must confirm before saving. Otherwise the invoice is saved.
     */
    private void checkDuaH7(List<Line> lines) {
        String duaOrH7Number = "";
        if (null == view)
            return;
        duaOrH7Number = view.getDuaH7();

        boolean mustContinueVAT = false;
        for (Line line : lines) {
            // The loop stops at the first non-zero VAT line, so the flag ends true exactly when
            // such a line exists.
            if (line.getVatPercentage() != 0) {
                mustContinueVAT = true;
            } else {
                mustContinueVAT = false;
            }
            if (mustContinueVAT) {
                break;
            }
        }

        if (mustContinueVAT) {
            if (TextUtils.isEmpty(duaOrH7Number)) {
                // Toggles the advanced options section when it is visible before flagging the
                // field.
                if (view.isAdvancedOptionsVisible()) {
                    view.onOpcionesAvanzadasTitleClick();
                }
                view.setDuaError(getString(R.string.error_dua_h7_obligatorio));
            } else {
                saveInvoice();
            }
        } else {
            if (!TextUtils.isEmpty(duaOrH7Number)) {
                String title = getString(R.string.Atencion);
                String message = getString(R.string.message_dialog_advice_dua_h7);
                String continuar = getString(R.string.Continuar);
                view.showConfirmDialog(title, message, continuar, (di, which) -> onConfirmDuaH7(di, which), getString(R.string.Corregir), null);
            } else {
                saveInvoice();
            }
        }

    }

    private void onConfirmDuaH7(DialogInterface di, int which) {
        saveInvoice();
    }

    /**
     * Sends the draft as create or edit depending on the mode, with its period and the duplicate
     * and external reference overrides.
     */
    private void saveInvoice() {

        if (null != view)
            view.showProgress();

        ApiCallbacks.Callback<Invoice> callbacks = new ApiCallbacks.Callback<Invoice>() {

            @Override
            public void onSuccess(Invoice result) {
                Logger2.logDebug("Invoice inserted successfully");
                if (null != view) {
                    view.hideProgress();
                    // Only new invoices broadcast a list refresh; edits just report success.
                    if (presentationMode.isCreateMode()) {
                        view.showInvoiceCreated();
                        broadcastInvoiceListUpdate();
                    } else {
                        view.showInvoiceModified();
                    }

                    view.onInvoiceSaved(result);
                    // The form closes before an optional display of the saved invoice.
                    view.finish();
                    if (showAfterInsert) {
                        view.showInvoice(result);
                    }
                }
            }

            // Shows a message for the error, then redraws the lines with the per-line errors when
            // the server sent any.
            @Override
            public void onFailure(Throwable t, ApiError error) {
                Logger2.logError(t, "Error inserting invoice");
                if (null != view) {
                    view.hideProgress();
                    showSaveError(t, error);
                }
                if (null != error
                        && null != error.getExtra()
                        && null != error.getExtra().getExtraErrors()
                        && error.getExtra().getExtraErrors().size() > 0
                ) {
                    showExtraErrors(error.getExtra().getExtraErrors());
                }
            }

        };
        // An empty tag list leaves the invoice's own tag value untouched.
        if (null != tags && tags.size() > 0) {
            invoice.setTags(tags);
        }
        if (presentationMode.isCreateMode()) {
            InvoiceApi.create(invoice.getPeriod(), invoice, callbacks, this.allowDuplicate, this.ignoreExternalReference);
        } else {
            InvoiceApi.edit(invoice.getPeriod(), invoice, callbacks, this.allowDuplicate, this.ignoreExternalReference);
        }

    }

    /**
     * Tells list screens to reload; the extra is 1 for issued invoices and 2 for the other types.
     */
    private void broadcastInvoiceListUpdate() {
        Intent intent = new Intent("INTENT_UPDATE_TOP_LIST");
        if (null != invoiceType) {
            intent.putExtra("INTENT_UPDATE_TYPE_INVOICE", invoiceType == Invoice.TYPES.Issued ? 1 : 2);
        }
        getApplication().sendBroadcast(intent);
    }

    /**
     * Redraws the current lines with the server's per-line errors attached.
     */
    private void showExtraErrors(List<ApiErrorExtraErrors> extraErrors) {
        refreshLines(this.invoice.getLines(), extraErrors);
    }

    /**
     * Returns true when the save must stop. Missing good type or use text, and an empty or
     * out-of-range value, each mark their field. A missing required identifier or a limited-value
     * good with a line over 300 opens a dialog and returns at once. A valid value from 0 to 100 is
     * written into the amortization information.
     */
    private boolean validateAmortization() {
        boolean validationFailed = false;

        if (TextUtils.isEmpty(invoice.getAmortizationInformation().getAmortizationUseTypeText()) || TextUtils.isEmpty(invoice.getAmortizationInformation().getAmortizationTypeName())) {
            if (!view.isAmortizationInfoVisible()) {
                view.showAmortizationSection();
            }
            view.setBienAmortizaError(getString(R.string.error_need_type_good_save_invoices));
            view.showAmortizationFieldError();
            validationFailed = true;
        } else {
            view.setBienAmortizaError(null);
        }

        if (TextUtils.isEmpty(view.getAmortizationValue())) {

            if (!view.isAmortizationInfoVisible()) {
                view.showAmortizationSection();
            }
            view.setAmortizationError(getString(R.string.Debes_introducir_un_valor));
            view.showAmortizationFieldError();
            validationFailed = true;
        } else if (!TextUtils.isEmpty(view.getAmortizationValue())) {
            // The text is parsed as a double; "25" is stored as 25.0, while "120" fails the 0 to
            // 100 range.
            Double input = Double.valueOf(view.getAmortizationValue());
            if (input < 0 || input > 100) {
                if (!view.isAmortizationInfoVisible()) {
                    view.showAmortizationSection();
                }
                view.setAmortizationError(getString(R.string.Debes_introducir_un_valor_0_100));
                view.showAmortizationFieldError();
                validationFailed = true;
            } else {
                invoice.getAmortizationInformation().setAmortizationValue(input);
                view.setAmortizationError(null);
            }
        }

        // "Ignore" clears the requirement, sets ignoreExternalReference and saves again; "Correct"
        // opens the identifier field.
        if (invoice.getAmortizationInformation().getRequiresExternalReference() && TextUtils.isEmpty(invoice.getAmortizationInformation().getExternalReference())) {
            String title = getString(R.string.Atencion);
            String message = getString(R.string.bien_inversion_message_need_identificador);
            String ignorar = getString(R.string.Ignorar);
            view.showConfirmDialog(title, message, ignorar, (di, which) -> onIgnoreExternalReference(di, which), getString(R.string.Corregir), (di, which) -> onFixExternalReference(di, which));
            return true;
        }

        if (!TextUtils.isEmpty(invoice.getAmortizationInformation().getAmortizationUseType()) && TextUtils.equals(invoice.getAmortizationInformation().getAmortizationUseType(), "LimitedValueGoods")) {
            if (hasLineOver300()) {
                String title = getString(R.string.Atencion);
                String message = getString(R.string.bien_inversion_message_more_300_free_amortization);
                String aceptar = getString(R.string.Aceptar);
                view.showConfirmDialog(title, message, aceptar, (di, which) -> onConfirmMore300(di, which), getString(R.string.Cancelar), null);
                return true;
            }
        }

        return validationFailed;
    }

    /**
     * Checks unit taxable amount times quantity per line, without discount; e.g. 2 × 200 = 400 is
     * over 300. Returns false once the user has accepted the warning.
     */
    private boolean hasLineOver300() {
        if (ignoreMore300Warning) {
            return false;
        }

        List<Line> invoiceLines = invoice.getLines();

        for (Line line : invoiceLines) {
            double lineTotal = line.getUnitTaxableAmount() * line.getQuantity();
            if (lineTotal > 300) {
                return true;
            }
        }

        return false;
    }

    /**
     * Accepting stops this check from firing again and re-enters save().
     */
    private void onConfirmMore300(DialogInterface di, int which) {
        this.ignoreMore300Warning = true;
        save();
    }

    /**
     * Clears the requirement on the draft and sends the ignore flag with the save.
     */
    private void onIgnoreExternalReference(DialogInterface di, int which) {
        invoice.getAmortizationInformation().setRequiresExternalReference(false);
        ignoreExternalReference = true;
        save();
    }

    /**
     * Toggles the advanced options section when it is visible, marks the amortization fields and
     * focuses the identifier.
     */
    private void onFixExternalReference(DialogInterface di, int which) {
        if (view.isAdvancedOptionsVisible()) {
            view.onOpcionesAvanzadasTitleClick();
        }
        view.showAmortizationFieldError();
        view.focusIdentifier();
    }

    /**
     * Prepends a "customer default" entry, so index 0 stands for no explicit language. An invoice
     * culture is matched on the part before the dash only, so "es-ES" selects the entry with ISO
     * code "es". Nothing is selected when there is no match.
     */
    private void showCultures() {
        List<LanguageCultures> culturesList = new ArrayList<>(JalnonixApplication.getInstance().getLanguageCultures());
        culturesList.add(0, new LanguageCultures(getString(R.string.prompt_language_customer_culture_defect)));
        if (null == view)
            return;
        view.setCulturesVisible(true);
        ((InvoiceFormView2) view).setLanguages(culturesList);

        if (null != invoice && !TextUtils.isEmpty(invoice.getUiCulture())) {
            LanguageCultures cultures = new LanguageCultures();
            String[] parts = invoice.getUiCulture().split("-");
            cultures.setLanguageISOCode(parts[0]);
            int cultureIndex = culturesList.indexOf(cultures);
            if (cultureIndex > -1) {
                view.selectLanguage(cultureIndex);
            }
        }
    }

    /**
     * Records the confirmation and asks the view to run its save again.
     */
    private void onConfirmSaveAnyway(DialogInterface di, int which) {
        confirmedSave = true;
        view.onSaveClicked();
    }

    /**
     * Cancel handler for the delete-line dialog; it deliberately does nothing.
     */
    private static void onCancelNoop(DialogInterface di, int which) {
        // NO SE HACE NADA
    }

    private void onConfirmRemoveLine(int position, DialogInterface di, int which) {
        removeLine(position);
    }

    /**
     * Returns false when the chosen account group must stop the save, showing either a blocking
     * alert or a yes/no dialog. When the invoice id is not -1, moving into an investment-good or
     * expense account from outside that group blocks. Moving between different investment-good
     * accounts also blocks, while keeping the same one or staying within expense asks for
     * confirmation. When the id is -1, choosing any account listed in either rule blocks.
     */
    private boolean validateAccountGroup(AccountGroup selected) {
        ReceivedInvoiceInvalid invoicesRelatedToInvestmentGood = findInvalidRule("InvestmentGood");
        ReceivedInvoiceInvalid invoicesRelatedToExpense = findInvalidRule("Expense");
        String message;
        boolean showConfirm;
        // Account numbers are compared as ints against the rule lists.
        int currentAccountNumber = (int) invoice.getInvoiceClass();
        int selectedAccountNumber = (int) selected.getAccountNumberAsNumber();
        if (invoice.getId() != -1L) {
            if (!invoicesRelatedToInvestmentGood.getAccountNumbersRelatedToValidDocumentType().contains(currentAccountNumber)
                    && invoicesRelatedToInvestmentGood.getAccountNumbersRelatedToValidDocumentType().contains(selectedAccountNumber)) {
                message = invoicesRelatedToInvestmentGood.getErrorMessage();
                showConfirm = false;
            } else if (!invoicesRelatedToExpense.getAccountNumbersRelatedToValidDocumentType().contains(currentAccountNumber)
                    && invoicesRelatedToExpense.getAccountNumbersRelatedToValidDocumentType().contains(selectedAccountNumber)) {
                message = invoicesRelatedToExpense.getErrorMessage();
                showConfirm = false;
            } else if (invoicesRelatedToInvestmentGood.getAccountNumbersRelatedToValidDocumentType().contains(currentAccountNumber)
                    && invoicesRelatedToInvestmentGood.getAccountNumbersRelatedToValidDocumentType().contains(selectedAccountNumber)) {
                if (invoice.getInvoiceClass() != selected.getAccountNumberAsNumber()) {
                    message = invoicesRelatedToInvestmentGood.getErrorMessage();
                    showConfirm = false;
                } else {
                    message = invoicesRelatedToInvestmentGood.getErrorMessage() + " " + getString(R.string.message_confirm_continue);
                    showConfirm = true;
                }
            } else if (invoicesRelatedToExpense.getAccountNumbersRelatedToValidDocumentType().contains(currentAccountNumber)
                    && invoicesRelatedToExpense.getAccountNumbersRelatedToValidDocumentType().contains(selectedAccountNumber)) {
                message = invoicesRelatedToExpense.getErrorMessage() + " " + getString(R.string.message_confirm_continue);
                showConfirm = true;
            } else {
                message = "";
                showConfirm = false;
            }
        } else {
            if (invoicesRelatedToInvestmentGood.getAccountNumbersRelatedToValidDocumentType().contains(selectedAccountNumber)) {
                message = invoicesRelatedToInvestmentGood.getErrorMessage();
            } else if (invoicesRelatedToExpense.getAccountNumbersRelatedToValidDocumentType().contains(selectedAccountNumber)) {
                message = invoicesRelatedToExpense.getErrorMessage();
            } else {
                message = "";
            }
            showConfirm = false;
        }
        if (!TextUtils.isEmpty(message)) {
            if (!showConfirm) {
                view.showAlert(getString(R.string.Atencion), message);
                return false;
            } else {

                // After a "yes" the same warning no longer stops the save.
                if (!confirmedSave) {
                    String title = getString(R.string.Atencion);
                    view.showConfirmDialog(title, message, getString(R.string.Si), (di, which) -> onConfirmSaveAnyway(di, which), getString(R.string.No), null);
                    return false;
                }

            }
        }

        return true;
    }

    /**
     * Returns the first rule whose valid document type equals the argument, or a new empty rule
     * when no rules are loaded or none match, so callers never get null.
     */
    private ReceivedInvoiceInvalid findInvalidRule(String accountGroupItem) {
        ReceivedInvoiceInvalid invalidFields = null;
        if (null != invalidDocumentRules)
            for (ReceivedInvoiceInvalid invalidDocumentField : invalidDocumentRules) {
                if (invalidDocumentField.getValidDocumentType().equals(accountGroupItem)) {
                    invalidFields = invalidDocumentField;
                    break;
                } else if (invalidDocumentField.getValidDocumentType().equals(accountGroupItem)) {
                    invalidFields = invalidDocumentField;
                    break;
                }
            }

        if (invalidFields == null) {
            ReceivedInvoiceInvalid newDocument = new ReceivedInvoiceInvalid();
            return newDocument;
        }

        return invalidFields;
    }

    /**
     * Searches depth first, checking each group before its sub-items, and returns the first group
     * with the given account number or null.
     */
    private AccountGroup findAccountGroup(AccountGroup[] accountGroups, long num) {
        if (null == accountGroups || accountGroups.length == 0)
            return null;

        for (AccountGroup ag : accountGroups) {
            if (ag.getAccountNumberAsNumber() == num)
                return ag;
            if (ag.getSubItems() != null) {
                AccountGroup child = findAccountGroup(ag.getSubItems().toArray(new AccountGroup[0]), num);
                if (child != null) return child;
            }
        }

        return null;
    }

    /**
     * A footer from the notes only applies when exactly one note is invoiced.
     */
    private void applyDeliveryNoteFooter() {
        if (sourceDeliveryNotes == null || sourceDeliveryNotes.length != 1) {
            return;
        }
        if (invoice != null) {
            invoice.setFooter(this.sourceDeliveryNotes[0].getFooter());
        }
    }

    /**
     * Exact, case-sensitive match on tag text.
     */
    private boolean containsTag(String text) {
        for (Tag tag : tags) {
            if (tag.getText().equals(text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Copies the form's fields into the invoice. With isValidating true, each failing check shows
     * its error and returns false at once, and later fields are not copied. Without validation,
     * fields are copied without checks and the method returns true. A missing invoice is replaced
     * by an empty one first.
     */
    public boolean collectForm(boolean isValidating) {
        if (null == view)
            return false;

        if (null == invoice) {
            this.invoice = new Invoice();
        }

        // The number is trimmed, so a number of only spaces counts as empty in the check below.
        this.invoice.setNumber(view.getInvoiceNumber().trim());

        AccountGroup selectedGroup = view.getSelectedAccountGroup();
        if (selectedGroup == null) {
            // Si no hay AccountGroup disponible, mira si podemos recuperarlo de alguna manera
            SpinnerAdapter adapter = view.getTipoIngresoAdapter();
            // When the view reports no selection, the adapter's own selected position is tried
            // before reporting a missing income or expense type.
            if (adapter instanceof AccountGroupAdapter) {
                AccountGroupAdapter groupAdapter = (AccountGroupAdapter) adapter;
                selectedGroup = groupAdapter.getItem(groupAdapter.getSelectedPosition());
            } else if (isValidating) {
                String message = getInvoiceType() == Invoice.TYPES.Issued ? getString(R.string.error_debes_seleccionar_tipo_ingreso) : getString(R.string.error_debes_seleccionar_tipo_gasto);
                view.showAccountGroupError();
                view.showAlert(getString(R.string.Atencion), message);
                return false;
            }
        }

        // Si tenemos un AccountGroup entonces lo usamos como InvoiceClass
        if (null != selectedGroup) {
            // Only received invoices being validated run the account rules; otherwise the group is
            // stored as the invoice class directly.
            if (invoice.isFacturaRecibida() && isValidating) {
                if (!validateAccountGroup(selectedGroup)) {
                    return false;
                }
                invoice.setInvoiceClass(selectedGroup.getAccountNumberAsNumber());
            } else {
                invoice.setInvoiceClass(selectedGroup.getAccountNumberAsNumber());
            }
        }
        // Line endings are normalised to CRLF: both "a\nb" and "a\r\nb" become "a\r\nb", since
        // CRLF is first reduced to LF so it is not doubled.
        invoice.setFooter(view.getFooterContent().replace("\r\n", "\n").replace("\n", "\r\n"));
        invoice.setNotes(view.getPrivateAnnotations());

        if (isValidating && invoice.getNumber().isEmpty()) {
            view.scrollToInvoiceNumber();
            view.showNumberError(getString(R.string.error_debes_introducir_un_numero));
            return false;
        }

        // Defaults to 100 when the view has no imputation picker; the selected item must be an
        // Integer.
        int computablePercentage = 100;
        if (null != view.getImputationSpinner()) {
            computablePercentage = (int) view.getImputationSpinner().getSelectedItem();
        }

        Integer computableVAT = null;
        AdapterView vatView = view.getVatImputationSpinner();
        if (null != vatView) {
            // Position 0 means "no VAT imputation" and stores null.
            if (vatView.getSelectedItemPosition() != 0) {
                Object selection = vatView.getSelectedItem(); // Integer
                if (selection != null) {
                    computableVAT = (Integer) selection;
                }
            }
        }

        // Imputation values are stored only on received and amortized invoices.
        if (invoice.isFacturaRecibida() || invoice.isFacturaAmortizada()) {
            invoice.setComputablePercentage(computablePercentage);
            invoice.setComputablePercentageVAT(computableVAT);
        }
        invoice.setDuaOrH7Number(view.getDuaH7());

        if (isValidating && !view.validateForm(invoice)) {
            return false;
        }

        // The amortization identifier and value are copied after the view's own validation; an
        // empty value text keeps the stored value.
        invoice.getAmortizationInformation().setExternalReference(view.getIdentifier());
        String valAmoValueStr = view.getAmortizationText();
        if (!TextUtils.isEmpty(valAmoValueStr)) {
            invoice.getAmortizationInformation().setAmortizationValue(Double.valueOf(valAmoValueStr));
        }

        // Cadastral
        if (!view.isCadastralSwitchChecked()) {
            // With the switch off, both the reference and the location are cleared.
            invoice.setRealEstateCadastralReference(null);
            invoice.setRealEstateLocation(null);
        } else {
            invoice.setRealEstateCadastralReference(view.getCatastralReference());
        }

        return true;
    }

    /**
     * Takes the discount from the target, which must not be null, then redraws the whole form;
     * applyRectify also ends here.
     */
    public void loadInvoiceForEdit() {
        setDiscount(invoice.getTarget().getDiscountPercentage());

        long entityId;
        String nif = null;
        Entity selectedEntity;
        String entityType;   // "customers" / "providers"
        if (invoice.getType() == Invoice.TYPES.Issued) {
            entityId = invoice.getTarget() != null ? invoice.getTarget().getId() : invoice.getOriginalTargetEntityId();
            if (invoice.getTarget() != null) {
                nif = invoice.getTarget().getNif();
            }
            selectedEntity = invoice.getTarget();
            entityType = "customers";
        } else {
            entityId = invoice.getOriginalIssuerEntityId();
            if (invoice.getIssuer() != null) {
                nif = invoice.getIssuer().getNif();
            }
            selectedEntity = invoice.getIssuer();
            entityType = "providers";
        }
        refreshAll();
    }

    /**
     * Loads the amortization methods once, then selects the invoice's method by value through
     * indexOf on a probe object built from that value, using 0 when it is not found. A failed load
     * leaves the list empty, so the next call tries again.
     */
    private void loadAmortizationMethods() {
        if (null == amortizationMethods || amortizationMethods.isEmpty()) {
            ConfigurationService.listAmortizationMethods(new ApiCallbacks.Callback<List<BienInversionMetodoAmortizacion>>() {
                @Override
                public void onSuccess(List<BienInversionMetodoAmortizacion> bienInversionMetodoAmortizacions) {
                    amortizationMethods = bienInversionMetodoAmortizacions;

                    if (invoice != null && invoiceType == Invoice.TYPES.Amortized) {
                        if (invoice.getAmortizationInformation() != null && !TextUtils.isEmpty(invoice.getAmortizationInformation().getAmortizationMethod())) {
                            int index = amortizationMethods.indexOf(new BienInversionMetodoAmortizacion("", invoice.getAmortizationInformation().getAmortizationMethod()));
                            if (index > -1) {
                                amortizationMethodIndex = index;
                            } else {
                                amortizationMethodIndex = 0;
                            }
                        }
                    }
                    showAmortizationMethodList();
                }

                @Override
                public void onFailure(Throwable t, ApiError error) {
                }
            });
        }
    }

    /**
     * An import is recognised only by the operation code "Importacion".
     */
    private boolean isImportOperation() {
        return invoice != null && !TextUtils.isEmpty(invoice.getOperationType()) && TextUtils.equals(invoice.getOperationType(), "Importacion");
    }

    /**
     * True as soon as one line has exactly 0% VAT.
     */
    private boolean hasZeroVatLine(List<Line> invoiceLines) {
        for (Line l : invoiceLines) {
            if (l.getVatPercentage() == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Applies only to companies in the Spanish fiscal region outside the Canary Islands, Ceuta and
     * Melilla. A "Nacional" operation with any 0% VAT line shows a warning and returns true. The
     * ignore flag is set when the warning appears, so the next save goes past it; "continue" saves
     * directly.
     */
    private boolean checkVatZeroNational(List<Line> lines) {
        if (ignoreZeroVatWarning) {
            return false;
        }
        Company company = getApplication().getCompany();
        if ((view != null && company != null && company.getFiscalRegion().isFiscalRegionEspaña() && !company.getFiscalRegion().isCanarias() && !company.getFiscalRegion().isCeutaMelilla())) {
            if (!TextUtils.isEmpty(invoice.getOperationType()) && TextUtils.equals(invoice.getOperationType(), "Nacional") && hasZeroVatLine(lines)) {
                String title = getString(R.string.Atencion);
                String message = getString(R.string.message_operation_nacional_some_iva_0);
                String continuar = getString(R.string.Continuar);

                view.showConfirmDialog(title, message, continuar, (di, which) -> onConfirmZeroVat(di, which), getString(R.string.Corregir), null);
                this.ignoreZeroVatWarning = true;
                return true;
            }
        }

        return false;
    }

    private void onConfirmZeroVat(DialogInterface di, int which) {
        saveInvoice();
    }

    /**
     * Position 0 is the view's default, so only later positions are selected explicitly.
     */
    private void showAmortizationMethodList() {
        if (null == view)
            return;
        ((InvoiceFormView2) view).setAmortizationMethods(amortizationMethods);

        if (amortizationMethodIndex > 0) {
            view.setAmortizationMethod(amortizationMethodIndex);
        }
    }

    /**
     * Loads the location types once and selects the invoice's location, found through indexOf on a
     * probe object built from its value. A location not found falls back to 0, which is not
     * selected explicitly.
     */
    private void loadRealEstateLocations() {
        if (null == realEstateLocationTypes) {
            if (null != view) {
                view.showProgress();
            }
            RealEstateLocationTypeApi.fetchLocationTypes(new ApiCallbacks.Callback<List<RealEstateLocationType>>() {
                @Override
                public void onSuccess(List<RealEstateLocationType> list) {
                    realEstateLocationTypes = list;
                    if (null != view) {
                        view.setLocationTypes(realEstateLocationTypes);
                    }
                    if (null != invoice && !TextUtils.isEmpty(invoice.getRealEstateLocation())) {
                        int index = realEstateLocationTypes.indexOf(new RealEstateLocationType("", invoice.getRealEstateLocation()));
                        if (index > -1) {
                            cadastralReferenceIndex = index;
                        } else {
                            cadastralReferenceIndex = 0;
                        }
                        if (cadastralReferenceIndex > 0) {
                            view.selectLocation(cadastralReferenceIndex);
                        }
                    }
                    if (null != view) {
                        view.hideProgress();
                    }
                }

                @Override
                public void onFailure(Throwable t, ApiError error) {
                    if (null != view) {
                        view.hideProgress();
                    }
                }
            });
        }
    }

    /**
     * Loads the rules once; a failed load leaves them null, so validateAccountGroup then works
     * with empty rules.
     */
    private void loadReceivedInvalidRules() {
        if (invalidDocumentRules == null) {
            ConfigurationService.listInvalidReceivedInvoices(new ApiCallbacks.Callback<List<ReceivedInvoiceInvalid>>() {
                @Override
                public void onSuccess(List<ReceivedInvoiceInvalid> list) {

                    invalidDocumentRules = list;

                }

                @Override
                public void onFailure(Throwable t, ApiError error) {
                }
            });
        }
    }

    /**
     * Answers from the cache when it holds groups; otherwise requests the list for the invoice
     * type and caches the result before passing it on.
     */
    private void loadAccountGroups(ApiCallbacks.Callback<AccountGroup[]> callback) {
        if (null != accountGroups && accountGroups.length > 0) {
            if (null != callback)
                callback.onSuccess(accountGroups);
            return;
        }

        if (null != view)
            view.showProgress();
        ApiCallbacks.Callback<List<AccountGroup>> innerCallback = new ApiCallbacks.Callback<List<AccountGroup>>() {

            @Override
            public void onSuccess(List<AccountGroup> accountGroupsList) {
                if (null != view)
                    view.hideProgress();
                accountGroups = accountGroupsList.toArray(new AccountGroup[0]);
                if (null != callback)
                    callback.onSuccess(accountGroups);
            }

            @Override
            public void onFailure(Throwable t, ApiError error) {
                Logger2.logError(t, "Error requesting Invoice classes");
                if (null != view)
                    view.hideProgress();
                if (null != callback)
                    callback.onFailure(t, error);
            }
        };
        if (invoiceType == Invoice.TYPES.Issued) {
            ConfigurationService.listDefaultAccountGroups(innerCallback);
        } else if (invoiceType == Invoice.TYPES.Received) {
            ConfigurationService.listAccountGroupsByType(innerCallback);
        } else if (invoiceType == Invoice.TYPES.Amortized) {
            ConfigurationService.listAccountGroups(innerCallback);
        }

    }

    /**
     * Preselects the invoice class, or a per-type default when the class is not positive: 700 for
     * issued, 600 for received, 680 for amortized. Example: a received invoice with class 0 looks
     * for 600. When no group has that number the first group is used, so the list must not be
     * empty.
     */
    private void loadAccountGroupsAndShow() {
        loadAccountGroups(new ApiCallbacks.Callback<AccountGroup[]>() {
            @Override
            public void onSuccess(AccountGroup[] accountGroups) {
                long defaultAccountNumber = 700;
                if (invoiceType == Invoice.TYPES.Received) {
                    defaultAccountNumber = 600;
                } else if (invoiceType == Invoice.TYPES.Amortized) {
                    defaultAccountNumber = 680;
                }
                long remoteAccountNumber = invoice == null || invoice.getInvoiceClass() <= 0 ? defaultAccountNumber : invoice.getInvoiceClass();
                AccountGroup selectedGroup = findAccountGroup(accountGroups, remoteAccountNumber);
                if (selectedGroup == null) {
                    selectedGroup = accountGroups[0];
                }
                if (null != view)
                    view.setAccountGroups(accountGroups, selectedGroup);
            }

            @Override
            public void onFailure(Throwable t, ApiError error) {
                if (null != view)
                    view.showErrorMessage(getString(R.string.error_generic_server_down));
            }
        });
    }

    /**
     * Keeps an untouched clone as the rectified invoice, which applyRectify reads retention from.
     * A second clone gets negated lines and a link to the source id before becoming the draft's
     * content.
     */
    private void createRectifyInvoice() {
        Invoice sourceClone = this.sourceInvoice.clone();
        rectifiedInvoice = sourceClone;
        Invoice newRectify = negateLines(this.sourceInvoice.clone());
        newRectify.setRectifiesInvoiceId(this.sourceInvoice.getId());
        applyRectify(newRectify);
    }

    /**
     * Changes the given invoice in place: quantity, VAT amount and RE amount change sign, e.g.
     * quantity 3 and VAT 21.0 become -3 and -21.0. Unit prices stay positive, so the recomputed
     * totals come out negative.
     */
    public Invoice negateLines(Invoice sourceInvoice) {
        for (int i = 0; i < sourceInvoice.getLines().size(); i++) {
            Line line = sourceInvoice.getLines().get(i);
            line.setQuantity(line.getQuantity() * -1);
            line.setVatAmount(line.getVatAmount() * -1);
            line.setReAmount(line.getReAmount() * -1);
        }
        sourceInvoice.computeTotalValues(false);
        return sourceInvoice;
    }

    /**
     * True when an EDIT or copy has no numbering format id (null or 0); other modes return false.
     */
    public boolean needsSerieNumbering() {
        if (getPresentationMode() == PresentationMode.EDIT && (invoice.getNumberingFormatId() == null || invoice.getNumberingFormatId() == 0)) {
            return true;
        }
        if (getPresentationMode() == PresentationMode.CREATE_BY_COPY && (invoice.getNumberingFormatId() == null || invoice.getNumberingFormatId() == 0)) {
            return true;
        }
        return false;
    }

    /**
     * A duplicate error on a received or amortized invoice offers to save anyway. Otherwise the
     * server message is shown, or the exception message, or a generic error.
     */
    private void showSaveError(Throwable t, ApiError error) {
        if (null != error && error.getApiErrorCode() == ApiError.ApiErrorCode.API_ERROR_CODE_EXPENSE_INVOICE_DUPLICATE) {
            if (invoiceType == Invoice.TYPES.Received || invoiceType == Invoice.TYPES.Amortized) {
                showDuplicateDialog();
                return;
            }
        }
        if (null != error && null != error.getErrorMessage()) {
            view.showErrorMessage(error.getErrorMessage());
        } else if (null != t && null != t.getMessage()) {
            view.showErrorMessage(t.getMessage());
        } else {
            view.showErrorMessage(getString(R.string.error_inesperado));
        }
    }

    /**
     * "Accept" sets allowDuplicate and re-runs save(), so the next request tells the server to
     * accept the duplicate; "Cancel" does nothing.
     */
    private void showDuplicateDialog() {
        String title = getString(R.string.Atencion);
        String message = getFormattedString(R.string.message_dialog_duplicate_factura_recibida, invoice.getPeriod());
        String aceptar = getString(R.string.Aceptar);
        DialogInterface.OnClickListener allow = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                allowDuplicate = true;
                save();
            }
        };
        String cancelar = getString(R.string.Cancelar);
        DialogInterface.OnClickListener cancel = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        };
        view.showConfirmDialog(title, message, aceptar, allow, cancelar, cancel);
    }

    /**
     * Used for network failures of entity lookups: hides progress, logs, and shows a generic
     * error.
     */
    private void showLoadError(Throwable t) {
        view.hideProgress();
        Logger2.logException(t);
        view.showErrorMessage(getString(R.string.error_inesperado));
    }

    /**
     * Opens the investment good type chooser; the choice comes back through onTypeSelected.
     */
    public void selectTipoBien() {
        if (null != view)
            view.onBienTypeEvent(new BienTypeEvent());
    }

    @Override
    public void onTypeSelected(TableElementsItem selectedItem, StateUseHelper state) {
        // Copies the chosen table element and use state into the amortization information, then
        // redraws the type text and hint.
        if (null != view)
            view.setBienAmortizaError(null);
        invoice.getAmortizationInformation().setMinMaxPercentageText(selectedItem.getMinMaxPercentageText());
        invoice.getAmortizationInformation().setMinMaxPeriodText(selectedItem.getMinMaxPeriodText());
        invoice.getAmortizationInformation().setAmortizationTypeName(selectedItem.getName());
        invoice.getAmortizationInformation().setAmortizationTableElementId(selectedItem.getId());
        invoice.getAmortizationInformation().setRequiresExternalReference(selectedItem.getRequiresExternalReference());
        invoice.getAmortizationInformation().setAmortizationUseType(state.getValue());
        invoice.getAmortizationInformation().setAmortizationUseTypeText(state.getDescription());
        showAmortizationType();
    }

    /**
     * Works only with a valid session. In create mode an invoice without a period takes the
     * application's current period, and a value containing "%" is replaced by its year plus the
     * current quarter and stored back as current period. Other cases use the invoice's period.
     * Operation types are then reloaded for it.
     */
    public void loadPeriod() {
        if (!isSessionValid())
            return;

        String periodName;
        if (presentationMode.isCreateMode() && (invoice != null) && TextUtils.isEmpty(this.invoice.getPeriod())) {
            periodName = getApplication().getCurrentPeriod();
            if (periodName.contains("%")) {
                String quarter = QuarterUtils.getCurrentQuarter();
                String year = periodName.split("-")[0];
                periodName = String.format("%s-%s", year, quarter);
                getApplication().setCurrentPeriod(periodName);
            }
        } else {
            periodName = invoice.getPeriod();
        }

        if (null != view) {
            view.selectPeriod(periodName);
            showOperationTypes();
        }
    }

    /**
     * Delivery-note drafts load their tags elsewhere and are skipped. The current list is shown at
     * once, then the source document's tags are fetched. That happens when an invoice exists in
     * EDIT or copy mode, and always in RECTIFY or from an estimate.
     */
    private void loadTags() {
        if (null == view || presentationMode == PresentationMode.CREATE_FROM_DELIVERY_NOTES)
            return;
        long idElement = getSourceDocumentId();
        ((InvoiceFormView2) view).setTags(tags);
        if ((invoice != null && (presentationMode == PresentationMode.EDIT || presentationMode == PresentationMode.CREATE_BY_COPY) || presentationMode == PresentationMode.RECTIFY || presentationMode == PresentationMode.CREATE_FROM_ESTIMATE)) {
            TagApi.TagElementType type = getDocumentType();
            // Without a known document type nothing is fetched and the shown list stays.
            if (type == null) {
                return;
            }
            view.showProgress();
            TagApi.fetchTagsByType(type, idElement, new ApiCallbacks.Callback<List<Tag>>() {
                @Override
                public void onSuccess(List<Tag> tags) {
                    EditInvoiceController.this.tags = tags;
                    if (null != view) {
                        view.hideProgress();
                        ((InvoiceFormView2) view).setTags(tags);
                    }
                }

                @Override
                public void onFailure(Throwable t, ApiError error) {
                    String errorMessage = null != error? error.getErrorMessage() : t.getMessage();
                    if (null != view) {
                        view.showErrorMessage(errorMessage);
                        view.hideProgress();
                    }
                }
            });
        }
    }

    /**
     * Copies and rectify drafts read tags from the source invoice, estimate drafts from the
     * estimate, other modes from the invoice itself.
     */
    private long getSourceDocumentId() {
        long idElement;
        if (presentationMode == PresentationMode.CREATE_BY_COPY || presentationMode == PresentationMode.RECTIFY) {
            idElement = sourceInvoice.getId();
        } else if (presentationMode == PresentationMode.CREATE_FROM_ESTIMATE) {
            idElement = sourceEstimate.getId();
        } else {
            idElement = invoice.getId();
        }
        return idElement;
    }

    /**
     * An estimate source wins over the invoice kind; otherwise amortized, received and issued are
     * checked in that order.
     */
    private TagApi.TagElementType getDocumentType() {
        if (null != sourceEstimate) {
            return TagApi.TagElementType.Estimate;
        } else if (invoice.isFacturaAmortizada()) {
            return TagApi.TagElementType.InvestmentGood;
        } else if (invoice.isFacturaRecibida()) {
            return TagApi.TagElementType.ReceivedInvoice;
        } else if (invoice.isFacturaEmitida()) {
            return TagApi.TagElementType.IssuedInvoice;
        } else {
            return null;
        }
    }

    /**
     * Creates a tag on the server for new non-empty text and adds it to the application-wide list
     * when missing. Empty text or text already present both end in showTagExists.
     */
    public void addTag(String text) {
        if (!TextUtils.isEmpty(text) && !containsTag(text)) {
            if (null != view) {
                view.showProgress();
            }
            TagApi.createTag(text, new ApiCallbacks.Callback<Tag>() {
                @Override
                public void onSuccess(Tag tag) {
                    if (null != tag) {
                        if (!JalnonixApplication.getInstance().getTags().contains(tag)) {
                            JalnonixApplication.getInstance().addTag(tag);
                        }
                        if (null != view) {
                            view.addTag(tag);
                        }
                    }
                    if (null != view) {
                        view.hideProgress();
                    }
                }

                @Override
                public void onFailure(Throwable t, ApiError error) {
                    String errorMessage = null != error ? error.getErrorMessage() : t.getMessage();
                    if (null != view) {
                        view.hideProgress();
                        view.showErrorMessage(errorMessage);
                    }
                }
            });
            return;
        }
        if (null != view) {
            view.showTagExists();
        }
    }

    /**
     * A tag already on the form is refused with showTagExists; otherwise it is only handed to the
     * view.
     */
    public void selectTag(Tag tag) {
        if (tags.contains(tag)) {
            if (null != view) {
                view.showTagExists();
            }
            return;
        }
        if (null != tag && null != view) {
            view.addTag(tag);
        }
    }

    /**
     * Removes the tag from the list and the view at the same position.
     */
    public void removeTag(int position) {
        if (position <= tags.size() && tags.size() != 0) {
            tags.remove(position);
            if (null != view) {
                view.removeTagAt(position);
            }
        }
    }

    /**
     * Sets the invoice culture to the chosen numeric format's culture code. When that format has
     * no decimals and differs from the current culture, the user is warned first.
     */
    public void applyNumericFormat(int selectedNumericFormatPosition) {
        if (null != view) {
            if (null != view.getFormatAdapter() && view.getFormatAdapter() instanceof NumericFormatAdapter) {
                List<NumericFormatCultures> formats = view.getFormatAdapter().getFormats();
                if (selectedNumericFormatPosition != AdapterView.INVALID_POSITION && selectedNumericFormatPosition < formats.size()) {
                    NumericFormatCultures selectedFormat = formats.get(selectedNumericFormatPosition);

                    if (!selectedFormat.getNumericFormatHasDecimals() && !TextUtils.equals(selectedFormat.getCultureISOCode(), invoice.getUiCulture())) {
                        view.showErrorMessage(getString(R.string.message_numeric_format_culture_no_decimals_warning));
                    }

                    if (null != invoice) {
                        invoice.setUiCulture(selectedFormat.getCultureISOCode());
                    }
                }
            }
        }

    }

    /**
     * Selects the format whose culture code equals the invoice's culture, found through indexOf on
     * a probe format object.
     */
    public void restoreCulture() {
        if (null != invoice && !TextUtils.isEmpty(invoice.getUiCulture())) {
            if (null != view && null != view.getFormatAdapter() && view.getFormatAdapter() instanceof NumericFormatAdapter) {
                List<NumericFormatCultures> culturesList = view.getFormatAdapter().getFormats();
                NumericFormatCultures cultures = new NumericFormatCultures();
                cultures.setCultureISOCode(invoice.getUiCulture());
                int formatPosition = culturesList.indexOf(cultures);
                if (formatPosition != AdapterView.INVALID_POSITION && formatPosition < culturesList.size()) {
                    if (null != invoice) {
                        view.selectFormat(formatPosition);
                    }
                }
            }
        }
    }

    /**
     * Uses the same list as showCultures, with the default entry at index 0. An entry without a
     * language ISO code leaves only a single default numeric format, selected, when a view is
     * attached. Other entries fetch the numeric formats for that language.
     */
    public void applyCulture(int selectedCulturePosition) {
        List<LanguageCultures> culturesList = new ArrayList<>(JalnonixApplication.getInstance().getLanguageCultures());
        culturesList.add(0, new LanguageCultures(getString(R.string.prompt_language_customer_culture_defect)));

        if (selectedCulturePosition != AdapterView.INVALID_POSITION && selectedCulturePosition < culturesList.size()) {
            LanguageCultures selectedCulture = culturesList.get(selectedCulturePosition);

            if (TextUtils.isEmpty(selectedCulture.getLanguageISOCode())) {
                if (null != view) {
                    view.setFormatCultures(Collections.singletonList(new NumericFormatCultures(getString(R.string.prompt_language_format_numeric_culture_defect))));
                    view.selectFormat(0);
                    return;
                }
            }

            showProgress();
            CultureApi.fetchNumericFormats(selectedCulture.getLanguageISOCode(), new ApiCallbacks.Callback<List<NumericFormatCultures>>() {
                @Override
                public void onSuccess(List<NumericFormatCultures> numericFormatCultures) {
                    hideProgress();
                    if (null != view) {
                        view.setFormatCultures(numericFormatCultures);
                    }
                }

                @Override
                public void onFailure(Throwable t, ApiError error) {
                    hideProgress();
                    if (null != view) {
                        view.showErrorMessage(null != error ? error.getErrorMessage() : t.getMessage());
                    }
                }
            });
        }
    }

    public StockControlConfiguration getStockControlConfiguration() {
        return stockControlConfiguration;
    }

    /**
     * Stores the chosen location value and updates whether the reference field is editable; the
     * position is remembered even when the list is not loaded.
     */
    public void applyRealEstateLocation(int position) {
        if (null != realEstateLocationTypes && position <= realEstateLocationTypes.size()) {
            RealEstateLocationType type = realEstateLocationTypes.get(position);
            invoice.setRealEstateLocation(type.getValue());
            updateCadastralEnabled();
        }
        cadastralReferenceIndex = position;
    }

    /**
     * Stores the method value and updates the value hint; the list must already be loaded.
     */
    public void applyAmortizationMethod(int position) {
        if (position <= amortizationMethods.size()) {
            BienInversionMetodoAmortizacion method = amortizationMethods.get(position);
            invoice.getAmortizationInformation().setAmortizationMethod(method.getValue());
            showAmortizationTitle();
        }
        amortizationMethodIndex = position;
    }

    /**
     * Shows or hides location and reference together. An empty location list is reset to null so
     * the next updateRealEstateFields requests it again, and the user is told it could not be
     * loaded.
     */
    public void updateRealEstateSection(boolean checked) {
        if (null == view)
            return;

        if (!checked) {
            view.setLocationVisible(false);
            view.setCadastralReferenceVisible(false);
        } else {
            view.setLocationVisible(true);
            view.setCadastralReferenceVisible(true);
            updateCadastralEnabled();
            if (null != realEstateLocationTypes && realEstateLocationTypes.isEmpty()) {
                realEstateLocationTypes = null;
                view.showErrorMessage(getString(R.string.message_error_cant_get_locations_cadastral));
            }
        }
    }

    /**
     * Stores the operation code and shows "transaction (description)". The DUA field appears only
     * for imports on received or amortized invoices in the Spanish fiscal region. Any other
     * operation hides it and clears its text.
     */
    public void applyOperationType(OperationType operationType) {
        invoice.setOperationType(operationType.getOperation());
        String text = operationType.getTransaction() + " (" + operationType.getDescription() + ")";

        if (null != view) {
            if (null != invoiceType && (invoiceType == Invoice.TYPES.Received || invoiceType == Invoice.TYPES.Amortized) && operationType.isImportacion()) {

                Company company = getCompany();
                if (null != company && company.getFiscalRegion() != null && company.getFiscalRegion().isFiscalRegionEspaña()) {
                    view.setDuaVisible(true);
                }
            } else {
                view.setDuaVisible(false);
                view.setDuaH7("");
            }

            view.setOperationType(text);
        }

    }

    /**
     * Passes the cached list, which stays null until showOperationTypes has answered.
     */
    public void loadOperationTypes() {
        view.showOperationTypes(operationTypes);
    }

    public Invoice.TYPES getInvoiceType() {
        return invoiceType;
    }

    public PresentationMode getPresentationMode() {
        return presentationMode;
    }

    public Estimate getSourceEstimate() {
        return sourceEstimate;
    }

    /**
     * Replaces the notes with the rectify text built from the source number, and shows the rectify
     * notice.
     */
    public void showRectifyNotes(Invoice invoiceSource) {
        invoice.setNotes(String.format(getString(R.string.Accounting_rectify_invoice_notes), invoiceSource.getNumber()));
        view.showRectifyNotice();
    }

    /**
     * The "other period" entry opens a year picker. The year comes from the current period up to
     * its first dash, or the calendar year when there is no dash. Any other choice is kept in the
     * period field.
     */
    public void applyPeriod(String period) {
        if(null == view)
            return;

        if(!TextUtils.isEmpty(period) && TextUtils.equals(period, getContext().getString(R.string.prompt_period_application_other))) {
            String currentPeriod = JalnonixApplication.getInstance().getCurrentPeriod();
            int firstDashIndex = currentPeriod.indexOf("-");
            String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
            if(firstDashIndex > -1)
            {
                year = currentPeriod.substring(0,firstDashIndex);
            }
            view.showYearPeriod(year);
        } else {
            this.period = period;
        }
    }

    /**
     * Only received and amortized invoices take the switch value here.
     */
    public void setCashCriteria(boolean cashCriteria) {
        if (invoiceType == Invoice.TYPES.Received || invoiceType == Invoice.TYPES.Amortized) {
            invoice.setCashCriteria(cashCriteria);
        }
    }

    /**
     * Redraws the good type text only on amortized invoices.
     */
    public void refreshAmortization() {
        if(invoiceType == Invoice.TYPES.Amortized) {
            showAmortizationType();
        }
    }

    /**
     * Shows "type name (use text)" when both are present; otherwise the field is left as it is.
     */
    private void showAmortizationType() {
        if(view == null)
            return;
        if (invoice.getAmortizationInformation() != null && !TextUtils.isEmpty(invoice.getAmortizationInformation().getAmortizationTypeName()) && !TextUtils.isEmpty(invoice.getAmortizationInformation().getAmortizationUseTypeText())) {
            view.setBienAmortizaError(null);
            String text = invoice.getAmortizationInformation().getAmortizationTypeName() + " (" +invoice.getAmortizationInformation().getAmortizationUseTypeText() + ")";
            view.setBienAmortiza(text);
            showAmortizationTitle();
        }
    }

    /**
     * "Period" as method uses period wording, any other method percentage wording. With min/max
     * texts present the hint includes them; otherwise a generic years or percentage title is
     * shown. The amortization method must be non-null.
     */
    private void showAmortizationTitle() {
        if(view == null || invoice.getAmortizationInformation() == null)
            return;
        if (!TextUtils.isEmpty(invoice.getAmortizationInformation().getMinMaxPercentageText()) && !TextUtils.isEmpty(invoice.getAmortizationInformation().getMinMaxPeriodText())) {
            if (invoice.getAmortizationInformation().getAmortizationMethod().equals("Period")) {
                view.setAmortizationHint(getFormattedString(R.string.bien_inversion_title_valor_amortizacion_con_bien, invoice.getAmortizationInformation().getMinMaxPeriodText()));
            }else {
                view.setAmortizationHint(getFormattedString(R.string.bien_inversion_title_valor_amortizacion_con_bien, invoice.getAmortizationInformation().getMinMaxPercentageText()));
            }
        } else {
            if (invoice.getAmortizationInformation().getAmortizationMethod().equals("Period")) {
                view.setAmortizationHint(getString(R.string.bien_inversion_title_valor_amortizacion_años));
            }else {
                view.setAmortizationHint(getString(R.string.bien_inversion_title_valor_amortizacion_percentage));
            }
        }

    }

    /**
     * Persists the draft, its sources and the cached lookups under class-prefixed keys; the
     * view-level choices go through saveInstanceState instead.
     */
    @Override
    public Bundle saveState() {
        Bundle bundle = super.saveState();
        bundle.putSerializable("EditInvoiceController#PresentationMode", presentationMode);
        bundle.putBoolean("EditInvoiceController#ShowAfterInsert", showAfterInsert);
        bundle.putInt("EditInvoiceController#EditingLineIndex", editingLineIndex);
        bundle.putSerializable("EditInvoiceController#Invoice", invoice);
        bundle.putSerializable("EditInvoiceController#InvoiceType", invoiceType);
        bundle.putDouble("EditInvoiceController#DiscountPercentage", discount);
        bundle.putSerializable("EditInvoiceController#SourceInvoice", sourceInvoice);
        bundle.putSerializable("EditInvoiceController#SourceDeliveryNotes", sourceDeliveryNotes);
        bundle.putSerializable("EditInvoiceController#SourceEstimate", sourceEstimate);
        bundle.putSerializable("EditInvoiceController#OperationTypes", operationTypes);
        bundle.putSerializable("EditInvoiceController#AccountGroups", accountGroups);
        bundle.putSerializable("EditInvoiceController#StockControlConfiguration", stockControlConfiguration);
        return bundle;
    }

    /**
     * Reads back every key written by saveState; missing flags fall back to false, -1 and 0.0.
     */
    @Override
    public void restoreState(Bundle state) {
        super.restoreState(state);
        this.presentationMode = (PresentationMode) state.getSerializable("EditInvoiceController#PresentationMode");
        this.showAfterInsert = state.getBoolean("EditInvoiceController#ShowAfterInsert", false);
        this.editingLineIndex = state.getInt("EditInvoiceController#EditingLineIndex", -1);
        this.invoice = (Invoice) state.getSerializable("EditInvoiceController#Invoice");
        this.invoiceType = (Invoice.TYPES) state.getSerializable("EditInvoiceController#InvoiceType");
        this.discount = state.getDouble("EditInvoiceController#DiscountPercentage", 0.0);
        this.sourceInvoice = (Invoice) state.getSerializable("EditInvoiceController#SourceInvoice");
        this.sourceDeliveryNotes = (DeliveryNote[]) state.getSerializable("EditInvoiceController#SourceDeliveryNotes");
        this.sourceEstimate = (Estimate) state.getSerializable("EditInvoiceController#SourceEstimate");
        this.operationTypes = (OperationType[]) state.getSerializable("EditInvoiceController#OperationTypes");
        this.accountGroups = (AccountGroup[]) state.getSerializable("EditInvoiceController#AccountGroups");
        this.stockControlConfiguration = (StockControlConfiguration) state.getSerializable("EditInvoiceController#StockControlConfiguration");
    }

    public int getEditingLineIndex() {
        return editingLineIndex;
    }

    public void setEditingLineIndex(int editingLineIndex) {
        this.editingLineIndex = editingLineIndex;
    }

    /**
     * A controller restored from saved state keeps its number and rectified invoice, so neither is
     * fetched again.
     */
    public void setRestoredFromState(boolean suppressNumbering) {
        this.suppressNumbering = suppressNumbering;
    }

    public void setShowLinesDiscount(boolean showLinesDiscount) {
        this.showLinesDiscount = showLinesDiscount;
    }

    /**
     * Builds a new list instead of changing the invoice's, then redraws lines and totals.
     */
    public void addLine(Line line) {
        List<Line> lines = new ArrayList<>(invoice.getLines());
        lines.add(line);
        invoice.setLines(lines);
        refreshLines(lines, null);
    }

    /**
     * Position must be a valid index of the current lines.
     */
    public void removeLine(int position) {
        List<Line> lines = new ArrayList<Line>(invoice.getLines());
        lines.remove(position);
        invoice.setLines(lines);
        refreshLines(lines, null);
    }

    /**
     * Asks for confirmation naming the line's concept; only "Accept" removes the line.
     */
    public void confirmDeleteLine(Line line, int position) {
        if (null == line)
            return;

        if (null != view) {
            view.showConfirmDialog(getString(R.string.Confirmacion),
                    getFormattedString(R.string.Estas_seguro_eliminar_concepto_nombre, line.getConcept()),
                    getString(R.string.Aceptar), (di, which) -> onConfirmRemoveLine(position, di, which),
                    getString(R.string.Cancelar), (di, which) -> onCancelNoop(di, which));
        }
    }

    /**
     * An out-of-range position leaves the lines as they are, but they are still set and redrawn.
     */
    public void replaceLine(Line line, int position) {
        List<Line> lines = new ArrayList<Line>(invoice.getLines());
        if (position < lines.size()) {
            lines.remove(position);
            lines.add(position, line);
        }
        invoice.setLines(lines);
        refreshLines(lines, null);
    }

    /**
     * Sets the discount on every line and recomputes its VAT and RE from the unit taxable amount,
     * rounded to 2 decimals. Example: unit 100, discount 10, VAT 21% gives 90 × 0.21 = 18.9, and
     * RE 5.2% gives 4.68. The discount checkbox flag is cleared first.
     */
    public void applyDiscountToLines(double discountPercentage) {
        setShowLinesDiscount(false);
        for (Line line : invoice.getLines()) {
            line.setDiscountPercentage(discountPercentage);
            line.setReAmount(DialogUtils.round(computeTaxAmount(line.getRePercentage(), line.getUnitTaxableAmount(), discountPercentage), 2));
            line.setVatAmount(DialogUtils.round(computeTaxAmount(line.getVatPercentage(), line.getUnitTaxableAmount(), discountPercentage), 2));
        }
        refreshLines(invoice.getLines(), null);
    }


    /**
     * Redraws the line list or the empty state, then the totals. The VAT name falls back to
     * "I.V.A." and the currency symbol to "€" when the user has none.
     */
    private void refreshLines(final List<Line> lines, List<ApiErrorExtraErrors> extraErrors) {
        if (null == view)
            return;
        if (null != lines && !lines.isEmpty()) {
            view.resetLines();
            MeUser user = getMeUser();
            String vatName = user.getVatName();
            String currencySymbol = user.getCurrencySymbol();
            if (vatName == null) {
                vatName = "I.V.A.";
            }
            if (currencySymbol == null) {
                currencySymbol = "€";
            }
            ((InvoiceFormView2) view).showConcepts();
            ((InvoiceFormView2) view).showLines(lines, vatName, currencySymbol, extraErrors);
        } else {
            view.showNoConcepts();
        }
        updateTotals();
    }

    /**
     * Copies the negated lines, class, customer, notes, footer, cash criteria, operation and link
     * into the draft. Retention comes from rectifiedInvoice, so that must be set first. The draft
     * flag makes the following refresh treat the draft like a stored invoice; loadInvoiceForEdit
     * ends in refreshAll, which clears it.
     */
    public void applyRectify(Invoice rectify) {
        rectifyingDraft = true;
        invoice.setLines(rectify.getLines());
        invoice.computeTotalValues(false);
        invoice.setInvoiceClass(rectify.getInvoiceClass());
        invoice.setOriginalTargetEntityId(rectify.getOriginalTargetEntityId());
        invoice.setTarget(rectify.getTarget());
        invoice.setTargetEntityId(rectify.getOriginalTargetEntityId());
        invoice.setIssuerEntityId(rectify.getOriginalIssuerEntityId());
        // Retencion
        invoice.setRetentionAmount(rectifiedInvoice.getRetentionAmount());
        invoice.setRetentionPercentage(rectifiedInvoice.getRetentionPercentage());
        invoice.setNotes(rectify.getNotes());
        // Runs after the notes were copied, so the rectify text replaces them.
        showRectifyNotes(rectify);
        invoice.setFooter(rectify.getFooter());
        invoice.setCashCriteria(rectify.isCashCriteria());
        invoice.setOperationType(rectify.getOperationType());
        invoice.setRectifiesInvoiceId(rectify.getRectifiesInvoiceId());
        // Labels the operation from the cached types when they are loaded; the view must be
        // attached here.
        if (operationTypes != null) {

            for (OperationType opType : operationTypes) {
                if (opType.getOperation().equals(invoice.getOperationType())) {
                    String text = opType.getTransaction() + " (" + opType.getDescription() + ")";
                    view.setOperationType(text);
                    break;
                }
            }
        }
        loadInvoiceForEdit();
    }

    /**
     * Edits a clone, so the invoice changes only when replaceLine stores the result; the editor
     * gets a 1-based position.
     */
    public void editLine(int index) {
        if (index >= 0 && index <= invoice.getLines().size()) {
            Line line = invoice.getLines().get(index).clone();
            if (view != null) {
                ((InvoiceFormView2) view).showLineEditor(line, index + 1);
            }
        }
    }

    /**
     * Reuses the invoice date picker for the expiration date.
     */
    public void pickExpirationDate() {
        view.showInvoiceDatePicker((newDate) -> {
            setExpirationDate(newDate);
        });
    }

    /**
     * Stores the start of the chosen day in API format and shows it in local format.
     */
    private void setExpirationDate(Date newDate) {
        String date = ApiErrors.formatDate(DateUtils.startOfDay(newDate));
        invoice.setExpirationDate(date);
        String dateText = getApplication().formatLocalDate(newDate);
        view.setExpirationDate(dateText);
    }

    private void updateExpirationDate() {
        Date expirationDate = ApiErrors.parseDate(invoice.getExpirationDate());
        Date newExpirationDate = DateUtils.dateOffsetToday(ApiErrors.parseDate(invoice.getInvoiceDate()), expirationDate);
        String date = ApiErrors.formatDate(newExpirationDate);
        invoice.setExpirationDate(date);
        String dateText = getApplication().formatLocalDate(newExpirationDate);
        view.setExpirationDate(dateText);
    }

    /**
     * Removes the expiration date and empties the field.
     */
    public void clearExpirationDate() {
        invoice.setExpirationDate(null);
        view.setExpirationDate("");
    }

    public void pickInvoiceDate() {
        if (null == view)
            return;
        view.showInvoiceDatePicker((newDate) -> {
            setInvoiceDate(newDate);
        });
    }

    /**
     * The time part is cut off before the date is stored and shown.
     */
    private void setInvoiceDate(Date newDate) {
        newDate = DateUtils.startOfDay(newDate);
        String date = ApiErrors.formatDate(newDate);
        invoice.setInvoiceDate(date);
        String dateText = getApplication().formatLocalDate(newDate);
        if (null != view)
            view.setInvoiceDate(dateText);
    }

    public void pickOperationDate() {
        if (null == view)
            return;
        view.showInvoiceDatePicker((newDate) -> {
            setOperationDate(newDate);
        });
    }

    /**
     * The operation date is stored as a Date, while the invoice date is stored as an API-formatted
     * string.
     */
    private void setOperationDate(Date newDate) {
        newDate = DateUtils.startOfDay(newDate);
        invoice.setOperationDate(newDate);
        String dateText = getApplication().formatLocalDate(newDate);
        if (null != view)
            view.setOperationDate(dateText);
    }

    public void setOperationDateToday() {
        Date current = DateUtils.startOfDay(new Date());
        invoice.setOperationDate(current);
        String dateText = getApplication().formatLocalDate(current);
        view.setOperationDate(dateText);
    }

    /**
     * Sets only the invoice date to today; the view must be attached.
     */
    public void setDefaultDates() {
        Date current = DateUtils.startOfDay(new Date());
        String apiDate = ApiErrors.formatDate(current);
        invoice.setInvoiceDate(apiDate);
        String dateText = getApplication().formatLocalDate(current);
        view.setInvoiceDate(dateText);
    }

    /**
     * Requests the next number for the current period and selected series, then writes it into
     * both the invoice and the number field.
     */
    public void fetchInvoiceNumber() {
        if (null == view)
            return;

        String period = getPeriodOrDefault();
        view.showProgress();

        InvoiceApi.getNextNumberBySerie(period, serie, new ApiCallbacks.Callback<String>() {
            @Override
            public void onSuccess(String number) {
                if (null != view) {
                    view.hideProgress();
                    invoice.setNumber(number);
                    view.setInvoiceNumber(number);
                }
            }

            @Override
            public void onFailure(Throwable t, ApiError error) {
                Logger2.logError(t, "onGetInvoiceNumberClicked -> onError: ");
                if (null != view) {
                    view.hideProgress();
                    view.showAlert(getString(R.string.Atencion), t.getMessage());
                }
            }
        });
    }

    /**
     * Order: a custom period typed on screen, then the selected period, then the application's
     * current period. Without a view the invoice's own period comes before the application's.
     */
    private String getPeriodOrDefault() {
        String period;
        if (null != view) {
            if (view.isCustomPeriod()) {
                period = view.getPeriod();
            } else {
                if (view.isPeriodSelected()) {
                    period = view.getSelectedPeriod();
                } else {
                    period = JalnonixApplication.getInstance().getCurrentPeriod();
                }
            }
        } else if ((invoice != null) && !TextUtils.isEmpty(invoice.getPeriod())) {
            period = invoice.getPeriod();
        } else {
            period = JalnonixApplication.getInstance().getCurrentPeriod();
        }
        return period;
    }

    /**
     * Stores the footer's description as invoice text and shows its title and content.
     */
    public void applyFooter(InvoiceFooter invoiceFooter) {
        String footerText = invoiceFooter.getDescription();
        this.invoice.setFooter(footerText);
        view.setFooterText(invoiceFooter.getTitle());
        view.setFooterContent(footerText);
    }

    /**
     * With no footers the view says so; otherwise a placeholder with id 0 and an empty description
     * is put first in the list as the picker prompt.
     */
    public void loadFooters() {
        view.showProgress();
        InvoiceFooterApi.listFooters(new ApiCallbacks.Callback<List<InvoiceFooter>>() {
            @Override
            public void onSuccess(List<InvoiceFooter> footers) {
                if (null == view)
                    return;
                view.hideProgress();
                if (footers.isEmpty()) {
                    view.showNoFooters();
                } else {
                    InvoiceFooter placeholder = new InvoiceFooter();
                    placeholder.setId(0);
                    placeholder.setTitle(getString(R.string.Selecciona_un_pie_de_factura_disponible));
                    placeholder.setDescription("");
                    footers.add(0, placeholder);
                    ((InvoiceFormView2) view).showFooterPicker(footers);
                }
            }

            @Override
            public void onFailure(Throwable t, ApiError error) {
                if (null != view)
                    view.hideProgress();
            }
        });
    }

    /**
     * Counterpart by type: target for issued invoices, issuer for received and amortized ones.
     */
    private Entity getInvoiceEntity() {
        Entity entity;
        if( invoiceType == Invoice.TYPES.Issued) {
            entity = invoice.getTarget();
        } else {
            entity = invoice.getIssuer();
        }
        return entity;
    }

    /**
     * Create modes open the customer or supplier chooser; edits open the existing counterpart for
     * editing.
     */
    public void pickEntity() {
        if (null == view)
            return;

        if (presentationMode.isCreateMode()) {
            if (invoiceType != Invoice.TYPES.Received && invoiceType != Invoice.TYPES.Amortized) {
                view.openSelectEntity();
            } else {
                view.openSelectSupplier();
            }
        } else {
            Entity entity = invoiceType != Invoice.TYPES.Received && invoiceType != Invoice.TYPES.Amortized
                    ? invoice.getTarget()
                    : invoice.getIssuer();
            view.openCreateEntity(entity);
        }
    }

    /**
     * Only issued invoices fetch a new number; for other types only the refresh indicator is
     * shown.
     */
    public void refreshInvoiceNumber() {
        if (null != view)
            view.showNumberRefresh();
        if (invoiceType == Invoice.TYPES.Issued) {
            fetchInvoiceNumber();
        }
    }

    public Serie getSelectedSerie() {
        return serie;
    }

    /**
     * Stores the series and its id as numbering format (0 for none), and shows the rectified row
     * only for rectifying series. In create modes it also fetches the next number, unless
     * numbering is suppressed. A series set during a refresh skips the deleted-rectified warning.
     */
    public void setSerie(Serie serie, boolean fromRefresh) {

        this.serie = serie;

        if (!fromRefresh) {
            checkRectifiedInvoiceSerie();
        }

        if (null == serie) {
            invoice.setNumberingFormatId(0L);
        } else {
            invoice.setNumberingFormatId(serie.getId());
        }

        if (null != view) {
            if (null != serie) {
                ((InvoiceFormView2) view).showSerie(serie);
                if (serie.isRectifying()) {
                    view.setRectifiesVisible(true);
                } else {
                    view.setRectifiesVisible(false);
                }
            }

            if (presentationMode.isCreateMode() && !suppressNumbering) {
                fetchInvoiceNumber();
            }
        }
    }

    /**
     * Sets the counterpart by type, shows its organization and applies its discount.
     */
    public void setEntity(Entity selected) {
        if (invoiceType == Invoice.TYPES.Issued) {
            invoice.setTarget(selected);
        } else {
            invoice.setIssuer(selected);
        }
        if (null != view) {
            view.setClient(selected.getOrganization());
        }

        applyEntityDiscount(selected);
    }

    /**
     * Stores the entity's discount and asks whether to apply it to existing lines; a zero discount
     * or an invoice without lines asks nothing.
     */
    private void applyEntityDiscount(Entity selected) {
        if(null == view)
            return;

        setDiscount(selected.getDiscountPercentage());
        //Lleva descuento el tercero
        if (selected.getDiscountPercentage() != 0 && invoice.getLines().size() > 0) {
            view.confirmDiscountRefresh(selected.getDiscountPercentage());
        }
    }

    /**
     * Keeps the invoice's rectified id in step with the chosen invoice: its id, or null when
     * cleared.
     */
    public void setRectifiedInvoice(Invoice rectified) {
        this.rectifiedInvoice = rectified;

        if(null != this.rectifiedInvoice) {
            this.invoice.setRectifiesInvoiceId(this.rectifiedInvoice.getId());
        } else {
            this.invoice.setRectifiesInvoiceId(null);
        }

        if (null != view)
            view.setRectifiedInvoice(rectifiedInvoice);
    }

    /**
     * Collects title and text in a dialog, saves the footer on the server and shows the result.
     * Dialogs are dismissed after success, failure or cancel.
     */
    public void addFooter() {
        view.showCreateFooterDialog(new InvoiceFormView2.ConfirmCallback() {
            @Override
            public void onConfirm(String title, String description) {

                Logger2.logDebug("Creating invoice footer with title [%s] and content [%s]", title, description);

                InvoiceFooter newFooter = new InvoiceFooter();
                newFooter.setTitle(title);
                newFooter.setDescription(description);

                view.showProgress();
                InvoiceFooterApi.saveFooter(newFooter, new ApiCallbacks.Callback<InvoiceFooter>() {
                    @Override
                    public void onSuccess(InvoiceFooter response) {
                        Logger2.logDebug("Invoice footer created successfully");
                        view.hideProgress();
                        view.setFooterText(response.getTitle());
                        view.setFooterContent(response.getDescription());
                        view.dismissDialogs();
                    }

                    @Override
                    public void onFailure(Throwable t, ApiError error) {
                        Logger2.logError(t, "Error creating Invoice footer");
                        view.hideProgress();
                        view.dismissDialogs();
                        view.showErrorMessage(t.getMessage());
                    }
                });

            }

            @Override
            public void onCancel() {
                view.dismissDialogs();
            }
        });
    }

    public void duplicateLine(Line line, int lineIndex) {
        if (null == line)
            return;

        // Clonar la linea
        Line duplicatedLine = line.clone();

        // Id temporal para la copia
        long tempID = UUID.randomUUID().getLeastSignificantBits();
        // The copy gets a temporary random id from the low 64 bits of a UUID and opens in the
        // editor at the position after the original.
        duplicatedLine.setId(tempID);

        // Enviarla al editor
        if (null != view)
            view.showLineEditor(duplicatedLine, lineIndex + 1);
    }

    public void setDiscount(Double percentage) {
        this.discount = percentage;
    }

    public double getDiscount() {
        return discount;
    }


    /**
     * Applies a percentage discount to a base; e.g. 200 with 25% gives 200 × 0.75 = 150.
     */
    private Double computeNetAmount(double baseImponible, double row_discount) {
        double factor = 100 - row_discount;
        double fraction = factor / 100;
        return baseImponible * fraction;
    }

    /**
     * Tax on the discounted base; e.g. 21% of 200 with 25% discount is 150 × 0.21 = 31.5.
     */
    private Double computeTaxAmount(double percentage, double base, double discount) {
        return computeNetAmount(base, discount) * (percentage / 100);
    }

    /**
     * Only EDIT is not a create mode; the create modes differ in how the draft is built and which
     * stored values the form shows.
     */
    public static enum PresentationMode {
        EDIT(false),
        CREATE_NEW(true),
        CREATE_BY_COPY(true),
        RECTIFY(true),
        CREATE_FROM_DELIVERY_NOTES(true),
        CREATE_FROM_ESTIMATE(true);

        private final boolean createMode;

        private PresentationMode(boolean mode) {
            createMode = mode;
        }

        public boolean isCreateMode() {
            return createMode;
        }
    }


}
