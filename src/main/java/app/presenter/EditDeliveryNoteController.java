package app.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import app.adapter.NumericFormatAdapter;

import app.api2.ApiCallbacks;
import app.api2.ConfigurationService;
import app.api2.CultureApi;
import app.api2.DeliveryNoteService;
import app.api2.EntityService;
import app.api2.InvoiceFooterApi;
import app.api2.ProductService;
import app.api2.SeriesService;
import app.api2.TagApi;

import ui.DialogUtils;
import app.ui.contract.DeliveryNoteView;
import app.ui.contract.InvoiceFormView2;

import app.support.DateUtils;
import network.ApiErrors;

import dialogs.DatePickerDialogFragment;
import logging.Logger2;

import com.jalnonix.core.JalnonixApplication;
import com.jalnonix.core.api.models.ApiError;
import com.jalnonix.core.api.models.ApiErrorExtraErrors;
import com.jalnonix.core.api.models.configuration.Serie;
import com.jalnonix.core.api.models.configuration.StockControlConfiguration;
import com.jalnonix.core.api.models.cultures.LanguageCultures;
import com.jalnonix.core.api.models.cultures.NumericFormatCultures;
import com.jalnonix.core.api.models.deliverynote.DeliveryNote;
import com.jalnonix.core.api.models.entity.Entity;
import com.jalnonix.core.api.models.estimate.Estimate;
import com.jalnonix.core.api.models.invoices.Line;
import com.jalnonix.core.api.models.invoices.footer.InvoiceFooter;
import com.jalnonix.core.api.models.tags.Tag;
import com.jalnonix.core.api.models.user.Company;
import com.jalnonix.core.api.models.user.ExtraInformation;
import com.jalnonix.core.api.models.user.MeUser;
import com.jalnonix.core.api.models.user.RetentionType;
import com.jalnonix.core.api.JalnonixException;
import com.telnenix.jalnonix.alpha.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * EditDeliveryNote controller to wire up the functionality of the delivery note edit screen.
 *
 * Lets the user edit a DeliveryNote, edit a copy of one, or create a new DeliveryNote
 * (optionally from an Estimate).
 *
 * {@link DeliveryNoteView} is used to render the user interface
 */
public class EditDeliveryNoteController extends AuthenticatedController<DeliveryNoteView> {

    // UI Data
    private DeliveryNote deliveryNote;
    private Estimate estimate;
    // Holds the discount percentage that will be presented each time when adding a new item to the list of lines.
    private Double discountPercentage = 0.0d;
    /**
     * A copy is always saved as a new note, whatever the mode.
     */
    private boolean copyMode;
    // 1 = create mode, 2 = edit mode
    private int mode;
    private boolean fromEstimate = false;
    private StockControlConfiguration stockControlConfiguration = null;
    /**
     * Stays null until loadSeries returns.
     */
    List<Serie> series = null;
    private Serie selectedSerie = null;

    // Saved instance state
    private boolean showingLinesDiscount;
    /**
     * Saved by saveState and read back by restoreState.
     */
    private final String bundleKeyLinesDiscount = "KEY_IS_SHOWING_LINES_DISCOUNT";
    // Id of the source document (copied delivery note or estimate), 0 when there is none
    private final String bundleKeyDocumentSource = "KEY_IDDOCUMENTSOURCE_BUNDLE";
    private long documentSourceId;
    private List<Tag> tags = new ArrayList<>();
    private Context context;

    /// UI Callbacks

    public void showFooterDialog(){
        // Guard condition
        if (view == null)
            return;

        ((DeliveryNoteView)view).showCreateFooterDialog(new InvoiceFormView2.ConfirmCallback() {
            @Override
            public void onConfirm(String title, String content) {
                Logger2.logInfo("Creating delivery note footer with title [%s] and content [%s]", title, content);

                // Creates a domain object with the user input data
                InvoiceFooter footer = new InvoiceFooter();
                footer.setTitle(title);
                footer.setDescription(content);

                // Notifies of progress
                if (view != null) {
                    view.showLoading();

                    // Calls API to create footer at server
                    InvoiceFooterApi.saveFooter(footer, new ApiCallbacks.Callback<InvoiceFooter>() {
                        @Override
                        public void onFailure(Throwable cause, ApiError error) {
                            Logger2.logError(cause, "Error creating Delivery note footer");
                            // Notifies of error
                            if (view != null) {
                                view.hideLoading();
                                view.dismissDialogs();
                                view.showMessage(cause.getMessage());
                            }
                        }

                        @Override
                        public void onSuccess(InvoiceFooter value) {
                            Logger2.logInfo("Delivery note footer created successfully");
                            // Notifies of success
                            if (view != null) {
                                view.hideLoading();
                                view.setFooterTitle(value.getTitle());
                                // Only the view gets the new footer. The model's footer is set
                                // later from the footer argument of saveDocument.
                                view.setFooterContent(value.getDescription());
                                view.dismissDialogs();
                            }
                        }
                    });
                }
            }

            @Override
            public void onCancel() {
                if (view != null) {
                    // Hides footer UI
                    view.dismissDialogs();
                }
            }
        });
    }

    public void confirmRemoveLine(final Line line, final int index){

        if (line == null)
            return;

        if (view != null) {          //If there is a view attached, show the confirmation dialog
            view.showConfirmDialog(getString(R.string.Confirmacion),
                    getFormattedString(R.string.Estas_seguro_eliminar_concepto_nombre,
                            line.getConcept()), getString(R.string.Aceptar),
                    (dialog, which) -> onRemoveLineConfirmed(index, dialog, which),
                    getString(R.string.Cancelar), (dialog, which) -> onRemoveLineCancelled(dialog, which));
        }
    }

    private  void onRemoveLineConfirmed(int index, DialogInterface dialog, int which){
        //If the user confirms to remove the line, remove it from the list.
        deleteLine(index);
    }
    private static void onRemoveLineCancelled(DialogInterface dialog, int which) {

    }

    /**
     * The copy gets a random id so it is not taken for the original. It is offered for insertion
     * just after the original's position.
     */
    public void duplicateLine(final Line line, int position) {

        // Guard condition
        if (line == null)
            return;

        // Clone object
        Line duplicate = line.clone();
        // Ensure has random ID to be differentiated from original line
        duplicate.setId(UUID.randomUUID().getLeastSignificantBits());

        if (view != null) {
            // Calls the line dialog
            view.showLineEditor(duplicate, position + 1);
        }
    }

    public void openLine(int location) {
        //If we have any line with that location in the current delivery note
        if((location >=0 ) && (location <= deliveryNote.getLines().size())){
            // Clones the item to avoid any kind of editing overlapping between dialog and list
            Line cloneLine = deliveryNote.getLines().get(location).clone();

            // If a view is attached
            if (view != null) {
                // Opens the dialog to allow the user edit the item
                view.showLineEditor(cloneLine, location + 1);
            }
        }
    }

    /**
     * The date is cut to the start of the day. The API gets DateUtils' format and the view gets
     * the local format.
     */
    public void setToday(){
        //Sets the new date at the start of the day.
        final Date selectedDate = DateUtils.startOfDay(new Date());

        //Format the current date to be sent to the backend.
        final String apiDate = ApiErrors.formatDate(selectedDate);

        //Set the formatted date in the DeliveryNote
        deliveryNote.setDeliveryNoteDate(apiDate);

        //Introduce the human-readable date in the view.
        final String humanReadableFormatDate = getApplication().formatLocalDate(selectedDate);

        if (view != null)
            view.setDate(humanReadableFormatDate);
    }

    public void applyFooter(InvoiceFooter appliedFooter) {
        String footerDescription = appliedFooter.getDescription();

        // Unlike a newly created footer, an applied one is written to the model straight away as
        // well as shown.
        deliveryNote.setFooter(footerDescription);

        if(view != null) {
            view.setFooterTitle(appliedFooter.getTitle());
            view.setFooterContent(footerDescription);
        }
    }

    public void loadFooters(){
        if (view == null)
            return;

        view.showLoading();

        InvoiceFooterApi.listFooters(new ApiCallbacks.Callback<List<InvoiceFooter>>() {
            @Override
            public void onFailure(Throwable cause, ApiError error) {

                if(view != null) {
                    view.hideLoading();
                    view.showMessage(cause.getMessage());
                }
            }

            @Override
            public void onSuccess(List<InvoiceFooter> footerList) {
                if(view != null) {

                    view.hideLoading();

                    if(footerList.isEmpty()){
                        view.showNoFootersDialog();
                    } else {
                        //If there are items but the user wants to avoid select any of then, then he can remove the item itself.
                        InvoiceFooter cleanFooter = new InvoiceFooter();
                        // A placeholder with id 0 and an empty description goes first. Choosing it
                        // through applyFooter sets the note footer to that description.
                        cleanFooter.setId(0);
                        cleanFooter.setTitle(getString(R.string.Selecciona_un_pie_de_albaran_disponible));
                        cleanFooter.setDescription("");
                        footerList.add(0,cleanFooter);

                        //We notify the view so it presents the footer-picker-ui
                        ((DeliveryNoteView)view).showFooters(footerList);
                    }
                }
            }
        });
    }

    public void loadDocumentNumber(){
        // Guard condition
        if (view == null)
            return;

        // Notifies the beginning of the load
        view.showLoading();

        // Calls the DeliveryNote service to get the new document number
        DeliveryNoteService.getNextNumber(selectedSerie, new ApiCallbacks.Callback<String>() {
            @Override
            public void onFailure(Throwable cause, ApiError error) {
                // Notifies error
                if(view != null) {
                    view.hideLoading();
                    view.showAlert(getString(R.string.Atencion), cause.getMessage());
                }
            }

            @Override
            public void onSuccess(String document) {
                // Notifies success
                if (view != null) {
                    view.hideLoading();
                    view.setNumber(document);
                }
            }
        });
    }

    public void setSelectedSerie(Serie serie) {
        selectedSerie = serie;
        // A null serie or one with an id of 0 or less falls back to the "without serie" id, which
        // saveDocument later sends as null.
        if(serie != null && serie.getId() > 0) {
            deliveryNote.setNumberingFormatId(serie.getId());
        } else {
            // The field selectedSerie still holds the argument, possibly null, and
            // loadDocumentNumber uses that value.
            deliveryNote.setNumberingFormatId(Serie.getWithoutSerie(getContext()).getId());
        }
        if (view != null) {
            ((DeliveryNoteView) view).showSerie(serie);
        }

        // Only a new note or a copy asks for a fresh number. An edited note keeps the number it
        // already has.
        if (!isEditMode() || copyMode) {
            loadDocumentNumber();
        }
    }
    private void loadSeries(){
        if (view != null) {
            ((DeliveryNoteView)view).showLoading();
        }

        // Request series to API
        SeriesService.fetchIssuedSeries(new ApiCallbacks.Callback<List<Serie>>() {
            @Override
            public void onFailure(Throwable cause, ApiError error) {
                if (view != null) {
                    view.hideLoading();
                    ((DeliveryNoteView)view).showAlert(getString(R.string.Atencion), getString(R.string.Accounting_error_loading_series));
                }
            }

            @Override
            public void onSuccess(List<Serie> result) {
                // The local selectedSerie below is passed only to the view. The field is changed
                // only by setSelectedSerie.
                series = result;
                if (view != null) {
                    view.hideLoading();
                }

                // Find serie in list
                Serie selectedSerie;
                if(result != null && view != null) {
                    // In edit mode the stored numbering format is always looked up by id.
                    // Otherwise the default serie is used while none is set. Both branches fall
                    // back to "without serie" when nothing matches.
                    if(mode != 2 && deliveryNote.getNumberingFormatId() <= 0) {
                        selectedSerie = Serie.searchDefaultSerieInCollection(result, Serie.SerieTypes.Any);
                        if(selectedSerie == null) {
                            selectedSerie = Serie.getWithoutSerie(getContext());
                        }
                    } else {
                        selectedSerie = Serie.searchSerieByIdInCollection(result, deliveryNote.getNumberingFormatId());
                        if(selectedSerie == null) {
                            selectedSerie = Serie.getWithoutSerie(getContext());
                        }
                    }

                    // Check if this is a copy and we need to change the serie to a default and enabled one
                    if(copyMode == true) {
                        if(selectedSerie == null || !selectedSerie.isActive()) {
                            selectedSerie = Serie.searchDefaultSerieInCollection(series, Serie.SerieTypes.Any);
                            ((DeliveryNoteView)view).showAlert(getString(R.string.Atencion), getString(R.string.Accounting_error_disabled_serie));
                        }
                    }

                    ((DeliveryNoteView)view).showSeries(result, selectedSerie);
                }
            }
        });
    }

    public void loadFromEstimate(Estimate estimate){
        if(estimate != null){
            // Cache the estimate
            Estimate pickedEstimate = estimate.clone();

            // Keeps the estimate as source document
            if(documentSourceId == 0)
                documentSourceId = estimate.getId();

            // Prepares a new delivery note
            DeliveryNote draft = new DeliveryNote();

            //Reset some fields of the deliverynote draft.
            draft.setNumber(null);
            // A numbering format id of 0 makes loadSeries pick the default serie for the new note
            // instead of looking one up by id.
            draft.setNumberingFormatId(0L);
            draft.setId(0);
            draft.setIssuer(pickedEstimate.getIssuer());
            draft.setRetentionPercentage(pickedEstimate.getRetentionPercentage());
            draft.setEntityString(pickedEstimate.getEntityString());
            draft.setFooter(pickedEstimate.getFooter());

            //Replace the lines with the one fetched from the estimate
            draft.setLines(pickedEstimate.getLines());

            //Set the notes at the delivery note
            draft.setNotes(pickedEstimate.getNotes());
            draft.setRetentionPercentage(pickedEstimate.getRetentionPercentage());

            // Copies the estimate totals
            pickedEstimate.computeTotalValues(false);
            // computeTotalValues runs first so the copied totals match the estimate's current
            // lines.
            draft.setTotalAmount(pickedEstimate.getTotalAmount());
            draft.setTotalReAmount(pickedEstimate.getTotalReAmount());


            // Updates the date of creation and date of issuing to be the current one since this is a new element
            // and does not have yet a creation date
            final String todayDate = ApiErrors.formatDate(DateUtils.startOfDay(new Date()));
            draft.setIssueDate(todayDate);
            draft.setLastUpdateDate(todayDate);
            draft.setDeliveryNoteDate(todayDate);
            draft.setOriginalIssuerEntityID(estimate.getOriginalIssuerEntityID());
            draft.setOriginalTargetEntityID(estimate.getOriginalTargetEntityID());
            draft.setIssuer(estimate.getIssuer());
            draft.setTarget(estimate.getTarget());
            draft.setRelatedEstimateId(pickedEstimate.getId());
            draft.setUiCulture(pickedEstimate.getUiCulture());

            // Read by loadStockControlConfig to decide whether to check stock control for the
            // source estimate.
            fromEstimate = true;

            // Save model as deliveryNote Model after the reset
            this.deliveryNote = draft;

            //Retrieve the discount of the customer and apply it to the lines when they are added.
            if(estimate.getTarget()!=null){
                setDiscountPercentage(estimate.getTarget().getDiscountPercentage());
            }

            //Save the estimate into the controller.
            this.estimate = pickedEstimate;

        }
    }

    /**
     * The duplicate check runs before the null check. A tag already in the list is reported, not
     * added again.
     */
    public void selectTag(Tag tag) {
        //If the tag is already in our set
        if(tags.contains(tag)){
            if(view != null)
                view.showDuplicateTagError();
        }
        else if (tag != null){
            if(view != null)
                view.addTagToList(tag);
        }
    }

    private void loadTags(){

        if(view == null) {
            return;
        }

        ((DeliveryNoteView)view).showTags(tags);

        final TagApi.TagElementType elementType = getDocumentType();
        // && binds tighter than ||: tags are fetched when editing an existing note (mode 2) or
        // when creating from an estimate (mode 1). A blank new note only shows the local list.
        if(deliveryNote != null && mode == 2  || estimate != null && mode == 1){
            view.showLoading();
            // The source document id wins over the note's own id. For a copy it is the copied
            // note's id, and for an estimate draft it is the estimate's id. That matches
            // getDocumentType, which asks for Estimate tags whenever an estimate is held.
            long deliveryNoteId = (documentSourceId != 0) ? documentSourceId : deliveryNote != null ? deliveryNote.getId() : 0;
            TagApi.fetchTagsByType(elementType, deliveryNoteId, new ApiCallbacks.Callback<List<Tag>>() {
                @Override
                public void onFailure(Throwable cause, ApiError error) {
                    String errorMessage = error != null ? error.getErrorMessage() : cause.getMessage();

                    if(view != null) {
                        view.showMessage(errorMessage);
                        view.hideLoading();
                    }
                }

                @Override
                public void onSuccess(List<Tag> result) {
                    tags = result;

                    if(view != null) {
                        view.hideLoading();
                        //we re-set up the tags to be rendered
                        ((DeliveryNoteView) view).showTags(tags);
                    }
                }
            });
        }

    }

    private void notifyDocumentBound() {
        if (view != null) {
            ((DeliveryNoteView) view).onDocumentBound();
        }
    }

    private boolean hasTag(String tagName){
        for (Tag tag : tags) {
            // Case-sensitive, exact match on the tag text.
            if(tag.getText().equals(tagName)){
                return true;
            }
        }
        return false;
    }

    public void onNumericFormatSelected(int position) {
        if(view != null && ((DeliveryNoteView) view).getNumericFormatAdapter() != null && view.getNumericFormatAdapter() instanceof NumericFormatAdapter){
            List<NumericFormatCultures> formats = view.getNumericFormatAdapter().getFormats();
            if (position != -1) {
                if (position < formats.size()) {
                    NumericFormatCultures format = formats.get(position);
                    if (!format.getNumericFormatHasDecimals()) {
                        // The warning shows only for a format without decimals whose culture
                        // differs from the current one. The culture is still applied afterwards.
                        if (!TextUtils.equals(format.getCultureISOCode(), deliveryNote.getUiCulture())) {
                            view.showMessage(getString(R.string.message_numeric_format_culture_no_decimals_warning));
                        }
                    }
                    if (deliveryNote != null) {
                        deliveryNote.setUiCulture(format.getCultureISOCode());
                    }
                }
            }
        }
    }

    public void onCultureSelected(int position) {
        List<LanguageCultures> cultures = new ArrayList<LanguageCultures>(JalnonixApplication.getInstance().getLanguageCultures());
        // Builds the same list as loadCultures, with the prompt at 0, so the position from the
        // view points at the same entry.
        cultures.add(0, new LanguageCultures(getString(R.string.prompt_language_customer_culture_defect)));
        if (position != -1) {
            if (position < cultures.size()) {
                String iso = cultures.get(position).getLanguageISOCode();
                // The prompt entry has no ISO code. It offers a single default numeric format
                // instead of fetching formats.
                if (TextUtils.isEmpty(iso)) {
                    // Language culture empty, select default
                    if(view != null) {
                        ((DeliveryNoteView) view).setNumericFormatCultures(Collections.singletonList(new NumericFormatCultures(getString(R.string.prompt_language_format_numeric_culture_defect))));
                        view.setNumericFormatSelection(0);
                        return;
                    }
                }

                showProgress();

                // Fetch data from API
                CultureApi.fetchNumericFormats(iso, new ApiCallbacks.Callback<List<NumericFormatCultures>>() {
                    @Override
                    public void onFailure(Throwable cause, ApiError error) {
                        hideProgress();
                        if(view != null) {
                            view.showMessage(error != null ? error.getErrorMessage() : cause.getMessage());
                        }
                    }

                    @Override
                    public void onSuccess(List<NumericFormatCultures> result) {
                        hideProgress();
                        if(view != null) {
                            ((DeliveryNoteView) view).setNumericFormatCultures(result);
                        }
                    }
                });
            }
        }
    }

    public void removeTag(int index){

        if(index>tags.size() || tags.size() == 0){
            return;
        }

        tags.remove(index);
        if(view != null)
            view.removeTagAt(index);
    }

    public void addTag(final String tagName) {
        // An empty name is rejected with the same duplicate error as a name already in the list.
        if(TextUtils.isEmpty(tagName) || hasTag(tagName)){
            if(view != null){
                view.showDuplicateTagError();
            }
            return;
        }

        if (view != null) {
            view.showLoading();
        }

        TagApi.fetchTagByName(tagName, new ApiCallbacks.Callback<Tag>() {
            @Override
            public void onFailure(Throwable cause, ApiError error) {

                String errorMessage = error != null ? error.getErrorMessage() : cause.getMessage();

                if (view != null) {
                    view.hideLoading();
                    view.showMessage(errorMessage);
                }
            }

            @Override
            public void onSuccess(Tag result) {
                // A null result only hides the progress. A new tag is also added to the
                // application-wide tag list when that list does not have it.
                if (result != null) {
                    //If the tag is not at our tag indexed map
                    if (!JalnonixApplication.getInstance().getTags().contains(result))
                        JalnonixApplication.getInstance().addTag(result);

                    if (view != null) {
                        view.addTagToList(result);
                    }
                }

                if (view != null) {
                    view.hideLoading();
                }
            }
        });

    }

    /**
     * Position 0 is the default prompt, so every culture's position is one more than in the
     * application list.
     */
    private void loadCultures() {
        List<LanguageCultures> cultures = new ArrayList<LanguageCultures>(JalnonixApplication.getInstance().getLanguageCultures());

        //Add the first selection
        cultures.add(0, new LanguageCultures(getString(R.string.prompt_language_customer_culture_defect)));

        if (view != null){
            ((DeliveryNoteView) view).setLanguageCultures(cultures);
            if (deliveryNote != null && deliveryNote.getId() != -1 && !TextUtils.isEmpty(deliveryNote.getUiCulture())) {
                LanguageCultures localeIso = new LanguageCultures();
                // Only the language part of the culture is matched. For example, "es-ES" is looked
                // up as "es" through indexOf, so the match depends on the equality
                // LanguageCultures defines.
                localeIso.setLanguageISOCode(deliveryNote.getUiCulture().split("-")[0]);
                int selectedPosition = cultures.indexOf(localeIso);
                if (selectedPosition > -1) {
                    view.setLanguageSelection(selectedPosition);
                }
            }
        }

    }

    public void selectCurrentCulture() {
        if (deliveryNote != null && !TextUtils.isEmpty(deliveryNote.getUiCulture())){
            if(view != null && ((DeliveryNoteView) view).getNumericFormatAdapter() != null && view.getNumericFormatAdapter() instanceof NumericFormatAdapter) {
                List<NumericFormatCultures> formats = view.getNumericFormatAdapter().getFormats();

                NumericFormatCultures uiNumberingFormat = new NumericFormatCultures();
                uiNumberingFormat.setCultureISOCode(deliveryNote.getUiCulture());
                // Unlike loadCultures, this matches the full culture code, not just the language
                // part.
                int indexCulture = formats.indexOf(uiNumberingFormat);
                if (indexCulture != -1 && indexCulture < formats.size()) {
                    if (deliveryNote != null) {
                        view.setNumericFormatSelection(indexCulture);
                    }
                }
            }
        }
    }

    public void showDatePicker(){

        if(view == null){
            return;
        }
        ((DeliveryNoteView)view).showDatePicker(new DatePickerDialogFragment.DatePickerListener() {
            @Override
            public void onDateSelected(Date date) {

                //Sets the new date at the start of the day.
                final Date selectedDate = DateUtils.startOfDay(date);

                //Format the current date to be sent to the backend.
                final String apiDate = ApiErrors.formatDate(selectedDate);

                //Set the formatted date in the DeliveryNote
                deliveryNote.setDeliveryNoteDate(apiDate);

                //Introduce the human-readable date in the view.
                final String localFormattedDate = getApplication().formatLocalDate(selectedDate);

                if(view != null)
                    view.setDate(localFormattedDate);
            }
        });
    }

    public void openCustomerPicker(){

        // Guard condition
        if (view == null)
            return;

        //When creating, or coping, we want the customer list, when editing, we just want to present the current customer.
        if(mode==1 || copyMode){
            ((DeliveryNoteView)view).openEntitySelector();
        } else{
            Entity invoiceCustomer = deliveryNote.getTarget();
            view.openClientEditor(invoiceCustomer);
        }
    }
    public void setCustomer(Entity customer){
        if(view == null)
            return;


        deliveryNote.setTarget(customer);
        view.setClientName(customer.getOrganization());

        applyEntityDiscount(customer);
    }

    // Bundle
    public void restoreState(final Bundle bundle){

        if(bundle == null)
            return;

        //Handle the discount lines mode
        if (bundle.containsKey(bundleKeyLinesDiscount)){
            showingLinesDiscount = bundle.getBoolean(bundleKeyLinesDiscount);

            if(showingLinesDiscount){
                // Reads the target from deliveryNote, so the note must be set before state is
                // restored.
                applyEntityDiscount(deliveryNote.getTarget());
            }
        }

        // Source document id
        if (bundle.containsKey(bundleKeyDocumentSource)) {
            documentSourceId = bundle.getLong(bundleKeyDocumentSource);
        }
    }

    public void saveState(final Bundle bundle){

        if(bundle == null)
            return;

        //Handle the discount lines mode
        bundle.putBoolean(bundleKeyLinesDiscount,showingLinesDiscount);

        // Keep the source document id (copied delivery note or estimate)
        if (documentSourceId != 0) {
            // Stored only when set. When absent, restoreState leaves documentSourceId at 0.
            bundle.putLong(bundleKeyDocumentSource, documentSourceId);
        }
    }

    /// Data model & other inner logic

    // Lines
    public void addLine(final Line line) {

        // Copies the list of lines to a new list
        List<Line> copiedLines = new ArrayList<>(deliveryNote.getLines());

        // The note gets a new list rather than a changed one, and the view is redrawn from that
        // list.
        copiedLines.add(line);

        // Update
        deliveryNote.setLines(copiedLines);

        // Notify the view to display the current lines
        updateLinesView(copiedLines, null);
    }

    /**
     * An index outside the list throws from ArrayList.remove before the note is changed.
     */
    public void removeLineAt(final int index) {

        // Create a copy of the list of lines
        List<Line> updatedLines = new ArrayList<>(deliveryNote.getLines());

        // Remove the line at the given index
        updatedLines.remove(index);

        // The lines have been updated so reload model
        deliveryNote.setLines(updatedLines);

        // All the lines have been already updated so now we can simply reload the list on the screen accordingly
        updateLinesView(updatedLines, null);
    }

    /**
     * Same steps as removeLineAt. It is the path taken after the user confirms in
     * confirmRemoveLine.
     */
    public void deleteLine(final int index){

        // Create a copy of the list of lines
        List<Line> updatedLines = new ArrayList<>(deliveryNote.getLines());

        // Remove the line at the given index
        updatedLines.remove(index);

        // The lines have been updated so reload model
        deliveryNote.setLines(updatedLines);

        // All the lines have been already updated so now we can simply reload the list on the screen accordingly
        updateLinesView(updatedLines, null);
    }


    public void replaceLine(Line line, int index) {
        // Create a copy of the list where the new line will be part of.
        List<Line> updatedLines = new ArrayList<>(deliveryNote.getLines());

        // Replace the line at the given index
        updatedLines.remove(index);
        // Removing and then inserting at the same index keeps the line in its position. The index
        // must be below the list size.
        updatedLines.add(index, line);

        // The lines have been updated so reload model
        deliveryNote.setLines(updatedLines);

        // All the lines have been already updated so now we can simply reload the list on the screen accordingly
        updateLinesView(updatedLines, null);
    }

    private void showExtraErrors(List<ApiErrorExtraErrors> extraErrors) {
        updateLinesView(deliveryNote.getLines(), extraErrors);
    }

    private void updateLinesView(List<Line> lines, List<ApiErrorExtraErrors> extraErrors) {

        if (view == null)
            return;

        // With no lines, the empty state is shown and the totals are not recomputed.
        if (lines != null && lines.size() > 0) {

            view.clearLines();
            MeUser user = getMeUser();
            String vatName = user.getVatName();
            String currencySymbol = user.getCurrencySymbol();

            // Default names when the user has none
            vatName = vatName == null? "I.V.A." : vatName;
            currencySymbol = currencySymbol == null? "€":currencySymbol;

            ((DeliveryNoteView) view).showLines(lines, vatName, currencySymbol, extraErrors);

            // Totals computation
            refreshTotals();

        } else {

            view.showNoConcepts();
        }
    }

    private boolean hasMissingDate() {
        if (deliveryNote == null) {
            return true;
        }
        if (TextUtils.isEmpty(deliveryNote.getDeliveryNoteDate())) {
            if (view != null) {
                view.showMessage(getString(R.string.error_generic_form));
                view.showDateError(getString(R.string.Debes_introducir_un_valor));
            }
            return true;
        }
        return false;
    }

    /**
     * Returns amount * (100 - discount) / 100. For example, 200 with a 15% discount gives 200 *
     * 0.85 = 170.
     */
    private Double discountedAmount(double amount, double discountPercentage) {
        //To apply the discount percentage, we multiply the amount by the remaining percentage. E.g.
        //Discount = 0%, we want to multiply 100%
        //discount = 50%, we want to multiply 50%
        //discount = 100%, we want to multiply 0%
        double multiplyBy = (100.0d - discountPercentage)/100.0d;
        //Compute and return the lineAmount * discountAppliedFactor --> ex, with 50% disc = 0.5
        return amount * multiplyBy;
    }

    private  Double computeTaxAmount(double taxPercentage, double lineAmount, double discount) {
        //Apply the discount to get the amount to which we will compute the taxamount
        final double amount = discountedAmount(lineAmount, discount);

        // Tax is taken on the discounted amount. For example, 200 with a 15% discount at 21% gives
        // 170 * 0.21 = 35.7.
        return amount * (taxPercentage / 100.0);
    }

    private void applyEntityDiscount(Entity entity){

        if (view == null) {
            return;
        }
        //The Entity discount value applies to the successive lines that will be added.
        discountPercentage = entity.getDiscountPercentage();

        //Present the discount when there are lines and the discount is different than 0.
        if(entity.getDiscountPercentage() != 0 && deliveryNote.getLines().size() > 0){
            // The percentage is always kept for new lines. It is shown only when it is not 0 and
            // the note already has lines.
            view.setDiscountPercentage(entity.getDiscountPercentage());
        }
    }

    public void setDiscountPercentage(Double percentage){
        this.discountPercentage = percentage;
    }

    public Double getDiscountPercentage(){
        return discountPercentage;
    }
    public void applyLinesDiscount(double discountPercentage){

        // Clears the flag before applying, so saveState stores false and a later restoreState does
        // not reapply the customer discount.
        setShowingLinesDiscount(false);

        for(Line line : deliveryNote.getLines()){
            //Apply the discount between 0% - 100%.
            line.setDiscountPercentage(discountPercentage);

            //Recompute the REamount and the VAT amount
            line.setReAmount(DialogUtils.round(computeTaxAmount(line.getRePercentage(), line.getUnitTaxableAmount(), discountPercentage),2));
            // Both amounts are per unit, from the unit taxable amount, and rounded to 2 decimals.
            // For example, unit 10.00, discount 50 and VAT 21 gives 10.00 * 0.5 * 0.21 = 1.05.
            line.setVatAmount(DialogUtils.round(computeTaxAmount(line.getVatPercentage(), line.getUnitTaxableAmount(), discountPercentage),2));
        }

        //Re-Render the view to present the new discount that is in the model, and apply to the lines plus the totals
        updateLinesView(deliveryNote.getLines(), null);
    }

    /**
     * Saves a DeliveryNote with the current data attached to the controller (dates, lines, customer...).
     *
     * @param number to attach to the deliverynote.
     * @param footer to attach to the deliverynote.
     * @param notes to attach to the deliverynote.
     */
    public void saveDocument(String number, String footer, String notes){

        if(hasMissingDate()){
            // Cannot continue with saving, date needs to be set
            return;
        }

        deliveryNote.setNumber(number);
        deliveryNote.setFooter(footer);
        deliveryNote.setNotes(notes);

        // Checks if model needs any form of error checking before calling the server
        try {
            // Validate uses the context from setContext, so setContext must be called before
            // saving.
            deliveryNote.Validate(context);
        }catch (JalnonixException e){
            DialogUtils.showDialog(getString(R.string.Atencion),e.getMessage(), context);
            return;
        }

        // Checks run in a fixed order: date, model validation, customer, then lines. Only the
        // first failure is reported.
        if(deliveryNote.getTarget() == null){
            view.showClientError();
            return;
        }

        if(deliveryNote.getLines() == null || deliveryNote.getLines().size() == 0){
            view.showNoConceptsError();
            return;
        }

        // In copy mode, clears the product data of lines that have a product name or sku but no product ID
        if (copyMode) {

            List<Line> lines = deliveryNote.getLines();
            for (Line line : lines) {
                // These are the same lines bindDocument flags as having a deleted product. In a
                // copy they are sent with no product name or sku.
                if (line.getProductId() == null ){
                    if(line.getProductName() != null || line.getProductSku() != null){
                        line.setProductId(null);
                        line.setProductName(null);
                        line.setProductSku(null);
                    }
                }
            }
            deliveryNote.setLines(lines);
        }

        view.showLoading();

        //Set the result of the callback
        ApiCallbacks.Callback<DeliveryNote> callback = new ApiCallbacks.Callback<DeliveryNote>() {
            @Override
            public void onFailure(Throwable cause, ApiError error) {
                Logger2.logError(cause, "Error inserting delivery note");
                if (view != null) {
                    view.hideLoading();
                    view.showMessage(cause.getMessage());
                }
                if(error != null && error.getExtra() != null && error.getExtra().getExtraErrors() != null && error.getExtra().getExtraErrors().size() > 0){
                    showExtraErrors(error.getExtra().getExtraErrors());
                }
            }

            @Override
            public void onSuccess(DeliveryNote result) {
                Logger2.logInfo("Delivery note inserted successfully");

                // Finishes activity
                if (view == null) {
                    return;
                }
                view.hideLoading();
                // A created note or a copy opens its detail screen. An edited note returns to the
                // list.
                if (mode == 1 || copyMode) {
                    view.navigateToDetail();
                } else {
                    view.navigateToList();
                }
                // The saved note from the server is handed back as the result before the screen
                // closes.
                view.onDeliveryNoteSaved(result);
                view.finish();
            }
        };

        // Ensures that the creation or edition will use no serie if not valid for backend
        if(deliveryNote.getNumberingFormatId() != null && deliveryNote.getNumberingFormatId().longValue() == Serie.getWithoutSerie(getContext()).getId()) {
            // The "without serie" entry is a local choice with its own id. It is sent as null so
            // the backend sees no numbering format. This runs after all validation, so a failed
            // check leaves the id in place.
            deliveryNote.setNumberingFormatId(null);
        }

        // Sets the tags from view to model
        if(tags != null && tags.size() > 0)
            deliveryNote.setTags(tags);

        if(mode == 1 || copyMode){
            //Creates a new delivery note
            DeliveryNoteService.createFromNote(deliveryNote, callback);
        } else {
            DeliveryNoteService.updateDeliveryNote(deliveryNote, callback);
        }

    }
    public DeliveryNote getDeliveryNote(){
        return deliveryNote;
    }

    // Searches the customer by NIF, creating it when it is not found
    protected void loadCustomer(){

        ApiCallbacks.Callback<List<Entity>> callback = new ApiCallbacks.Callback<List<Entity>>() {
            @Override
            public void onFailure(Throwable cause, ApiError error) {
                if (view != null) {
                    // A network failure stops with a load error. Any other failure goes on to
                    // create the customer.
                    if (cause instanceof IOException) {
                        view.hideLoading();
                        Logger2.logError(cause);
                        ((DeliveryNoteView) view).showMessage(getString(R.string.error_No_se_ha_podido_descargar_correctamente_la_información_Vuelva_a_interntarlo_en_unos_minitos));
                    } else {
                        createCustomer(deliveryNote.getTarget());
                    }
                }
            }

            @Override
            public void onSuccess(List<Entity> result) {

                if (view != null) {
                    view.hideLoading();

                    // With no match the customer is created. Otherwise the first match replaces
                    // the note's target.
                    if (result.size() == 0) {
                        // If list is empty, create the customer
                        createCustomer(deliveryNote.getTarget());
                    } else {
                        deliveryNote.setTarget(result.get(0));
                        refreshDocumentView();
                    }
                }
            }
        };

        EntityService.searchEntitiesByFilter(deliveryNote.getTarget() != null ? deliveryNote.getTarget().getNif() : "",
                "customers", callback);
    }

    public void loadRetentionTypes() {

        // Guard condition
        if (view == null)
            return;

        // Gets the current company information
        ExtraInformation info = getCompany().getExtraInformation();

        // Obtains current company retention types
        List<RetentionType> retTypes = info.getRetentionTypes();

        // Shows progress bar
        view.showLoading();

        RetentionType retType = null;
        if (mode == 2) {
            // Gets a copy of the retention that should be used on form load
            double retPrc = deliveryNote.getRetentionPercentage();

            // Iterates all retentions to find one that matches the current value in use on the deliveryNote
            for (RetentionType ret : retTypes) {
                if (ret.getPercent().doubleValue() == retPrc) {
                    retType = ret;
                    break;
                }
            }
        }

        // Gets the retention name
        String retentionName = info.getRetentionName();
        view.hideLoading();
        ((DeliveryNoteView) view).showRetentionPicker(retTypes, retentionName);
    }

    public void setRetention(RetentionType retentionType) {
        if (view == null)
            return;

        if (retentionType == null) {
            // No retention type means a retention of 0.
            deliveryNote.setRetentionPercentage(0.0);
        } else {
            deliveryNote.setRetentionPercentage(retentionType.getPercent());
        }

        view.showRetention(retentionType);
        refreshTotals();
    }

    private void refreshTotals(){
        // computeTotalValues must run before the totals are read, or they reflect the lines as
        // they were before the last change.
        if(deliveryNote.getLines() != null){
            // Recalculate totals if modified
            deliveryNote.computeTotalValues(false);

            double totalTaxableAmount = deliveryNote.getTotalTaxableAmount();
            double totalVatAmount = deliveryNote.getTotalVatAmount();
            double totalReAmount = deliveryNote.getTotalReAmount();
            double retentionAmount = deliveryNote.getRetentionAmount();
            double total = deliveryNote.getTotalAmount();

            // Displays recalculated totals
            if(view != null )
                view.showTotals(totalTaxableAmount, totalVatAmount, totalReAmount, retentionAmount, total);
        }
    }

    public void setContext(Context context){
        this.context = context;
    }

    public void bindDocument(DeliveryNote noteToDisplay){

        // Guard condition
        if (view == null)
            return;

        // Only a new note or a copy is editable. Editing an existing note shows it with
        // setEditable(false).
        if(mode != 1 && !copyMode){
            ((DeliveryNoteView) view).setEditable(false);
        } else{
            ((DeliveryNoteView) view).setEditable(true);
        }

        //Present delivery note Number
        if (noteToDisplay.getNumber() != null)
            view.setNumber(noteToDisplay.getNumber());

        //Set the date of the deliveryNotedetail
        Date deliveryNoteDate = ApiErrors.parseDate(noteToDisplay.getDeliveryNoteDate());
        view.setDate(getApplication().formatLocalDate(deliveryNoteDate));

        // Presents the information of the related customer
        Entity customer = noteToDisplay.getTarget();
        if (customer != null) {
            view.setClientName(customer.getOrganization());
        }

        // The retention and the footer for the note.
        Company company = getCompany();
        List<RetentionType> retTypes = new ArrayList<>();
        if (company != null && company.getExtraInformation() != null) {
            retTypes = company.getExtraInformation().getRetentionTypes();
        }
        Double deliveryNoteRetentionPercentage = noteToDisplay.getRetentionPercentage();

        RetentionType deliveryNoteRetentionType = null;
        if (deliveryNoteRetentionPercentage != null) {
            for (RetentionType r : retTypes) {
                // Retention types match by exact Double equality. For example, 15.0 matches 15.0
                // but not 15.01.
                if (r.getPercent().equals(deliveryNoteRetentionPercentage)) {
                    deliveryNoteRetentionType = r;
                    break;
                }
            }
        }

        view.showRetention(deliveryNoteRetentionType);
        view.setFooterContent(noteToDisplay.getFooter());
        view.setNotes(noteToDisplay.getNotes());

        List<Line> lines = noteToDisplay.getLines();

        // Warns the user about lines whose product has been deleted
        boolean deletedCollection = false;
        if (lines != null) {
            for (Line line : lines) {
                // Flags lines that keep a product name or sku but no product id. One such line is
                // enough to show the warning once.
                if (line.getProductId() == null && (line.getProductName() != null || line.getProductSku() != null)) {
                    deletedCollection = true;
                    break;
                }
            }
        }

        if (deletedCollection) {
            if (view != null) {
                view.showAlert(getString(R.string.Atencion), getString(R.string.invoice_warning_deleted_products));
            }
        }

        // Updates lines
        updateLinesView(lines, null);
    }

    // Stores a copy of the DeliveryNote in the controller.
    public void setDeliveryNote(DeliveryNote note) {

        if (note != null) {
            this.deliveryNote =  note.clone();

            if(note.getTarget() != null){
                // New lines get the customer's discount by default.
                setDiscountPercentage(note.getTarget().getDiscountPercentage());
            }
        }
    }

    /**
     * Refreshes the entire DeliveryNote view.
     */
    private void refreshDocumentView(){

        if (view == null)
            return;

        // Obtains current user
        MeUser currentUser = getMeUser();

        // Sets retention name (ie. R.E) to be presented on forms and lists
        String retentionName = getMeUser().getRetentionName();
        view.setRetentionName(retentionName);

        // Sets vat name (ie. I.V.A) to be presented on forms and lists
        String vatName = currentUser.getVatName();
        view.setVatName(vatName);

        bindDocument(deliveryNote);

        // Asks for a customer when creating a new delivery note
        if (mode == 1 && estimate==null) {
            // In create mode without an estimate, a prompt replaces any customer name bindDocument
            // set.
            view.setClientName(getString(R.string.Selecciona_un_cliente));
        }

        // If we are editing a delivery note or creating one from an estimate, fetch its current tags.
        loadTags();

        // Called after the tag request has started, not after it returns.
        notifyDocumentBound();
    }

    /**
     * Checks if controller needs to assign a valid document number for the saving of the deliverynote.
     *
     * @return {@code true} if controller mode needs to assign valid number for deliverynote.
     */
    public boolean needsNumbering() {
        // An edited note without a numbering format needs a number. A copy needs one until a
        // number is set, since onSessionReady clears it.
        if(mode == 2) {
            if (deliveryNote.getNumberingFormatId() == null || deliveryNote.getNumberingFormatId() == 0) {
                return true;
            }
        }
        return copyMode && deliveryNote.getNumber() == null;
    }

    private TagApi.TagElementType getDocumentType(){
        // Tags of an estimate draft belong to the estimate until the note is saved.
        return  estimate != null ? TagApi.TagElementType.Estimate : TagApi.TagElementType.DeliveryNote;
    }

    /**
     * Launches a request to the server to create the given customer.
     */
    private void createCustomer(Entity customer){
        // The entity is always created as a customer, whatever type it had.
        customer.setEntityType(Entity.TYPE.Customer);
        EntityService.createEntity(customer, new ApiCallbacks.Callback<Entity>() {
            @Override
            public void onFailure(Throwable cause, ApiError error) {
                // Could not create entity
                Logger2.logError(cause);
                if (view != null) {
                    if (cause instanceof IOException) {
                        view.hideLoading();
                        view.showUnexpectedError();
                    } else {
                        String title = getString(R.string.Atencion);
                        String message = getString(R.string.El_cliente_no_se_ha_encontrado);
                        // The target is cleared, so a later save stops with the missing customer
                        // error.
                        deliveryNote.setTarget(null);
                        view.showAlert(title, message);
                    }
                }
            }

            @Override
            public void onSuccess(Entity result) {
                // Customer created
                deliveryNote.setTarget(result);

                String title = getString(R.string.Atencion);
                String message = getString(R.string.El_cliente_no_existia_se_ha_creado);

                if(view != null) {
                    view.showAlert(title, message);
                }

                refreshDocumentView();
            }
        });
    }

    public boolean isEditMode() {
        return mode == 2;
    }


    // Setters for inner logic

    public void setCopyMode(boolean copy){
        this.copyMode = copy;
    }

    public void setShowingLinesDiscount(boolean isActive){
        this.showingLinesDiscount = isActive;
    }

    public void setMode(int mode){
        this.mode = mode;
    }

    /**
     * Life cycle methods
     */
    @Override
    protected void onSessionReady() {

        // Guard condition to ensure data is available, otherwise Activity cannot load data
        if (mode == 2) {
            // Edit mode needs setDeliveryNote to have been called before the session is ready.
            if (deliveryNote == null)
                throw new IllegalStateException("EditDeliveryNoteController cannot have mode=MODE_EDIT and an DeliveryNote that is null!");
        } else if (mode != 1) {
            // Only modes 1 (create) and 2 (edit) are accepted.
            throw new IllegalStateException("EditDeliveryNoteController.mode has been set to an unkwown mode. Must be set to MODE_EDIT or MODE_CREATE");
        }

        // A blank note is made only when creating without an estimate and without a note given by
        // setDeliveryNote.
        if(mode == 1 && estimate==null && deliveryNote == null){
            this.deliveryNote = createNewDeliveryNote();
        }

        // If no view found, ignore
        if (view == null)
            return;

        if (copyMode) {

            // Releases id to avoid edition
            if(documentSourceId == 0)
                documentSourceId = this.deliveryNote.getId();
            // Runs only after documentSourceId has captured the original id. Once the id is 0 the
            // copied note's tags can be found only through documentSourceId, and saveDocument
            // creates rather than updates because copyMode is set.
            deliveryNote.setNumber(null);
            deliveryNote.setId(0);

            // A copy always has the current date
            final Date today = DateUtils.startOfDay(new Date());
            final String todayDate = ApiErrors.formatDate(today);
            deliveryNote.setDeliveryNoteDate(todayDate);

            //Format the current date to present it to the user in their own format selection
            final String todayDateFormatted = getApplication().formatLocalDate(today);

            //Present the new date
            view.setDate(todayDateFormatted);
        }

        // Load series, stock control configuration and cultures
        loadSeries();
        loadStockControlConfig();
        loadCultures();

        // From estimate or copy document, check customer
        if(estimate != null && estimate.getTarget() == null){
            // An estimate without a customer is bound directly, with no customer lookup.
            view.hideLoading();
            refreshDocumentView();
        } else if(deliveryNote != null && deliveryNote.getOriginalTargetEntityID() > 0 && copyMode){
            // A copy with a known original customer fetches it again to pick up its current
            // discount.
            view.showLoading();
            EntityService.getEntity(deliveryNote.getOriginalTargetEntityID(), new ApiCallbacks.Callback<Entity>() {
                @Override
                public void onFailure(Throwable cause, ApiError error) {

                    // If originalTargetEntityID not valid go to general process to load entities
                    view.hideLoading();
                    // An unknown or unreadable original id falls back to looking the customer up
                    // by NIF.
                    loadCustomer();
                }

                @Override
                public void onSuccess(Entity result) {

                    // The fetched entity replaces the copied target, and its discount becomes the
                    // one offered for new lines.
                    deliveryNote.setTarget(result);
                    deliveryNote.getTarget().setDiscountPercentage(result.getDiscountPercentage());
                    setDiscountPercentage(result.getDiscountPercentage());

                    view.hideLoading();
                    //Update view after associated delivery note entity has been updated
                    refreshDocumentView();
                }
            });
        } else if (deliveryNote != null) {
            refreshDocumentView();
        }
    }

    private DeliveryNote createNewDeliveryNote() {

        DeliveryNote note = new DeliveryNote();
        // A new note starts with today's date and an empty line list, so saving it without lines
        // reports missing lines.
        note.setDeliveryNoteDate(ApiErrors.formatDate(DateUtils.startOfDay(new Date())));
        note.setLines(new ArrayList<Line>());
        return note;
    }


    public void loadStockControlConfig() {

        // Shows the progress dialog
        if (view != null) {
            ((DeliveryNoteView)view).showLoading();
        }

        ConfigurationService.getStockControlConfiguration(new ApiCallbacks.Callback<StockControlConfiguration>() {
            @Override
            public void onFailure(Throwable cause, ApiError error) {

                if (view != null) {
                    view.hideLoading();
                }

                if (view != null) {
                    ((DeliveryNoteView)view).showAlert(getString(R.string.Atencion),
                            getString(R.string.Catalogo_error_loading_config_stock_control));
                }
            }

            @Override
            public void onSuccess(StockControlConfiguration result) {
                if (view != null) {
                    view.hideLoading();
                    view.showCustomer();
                }

                // Cache configuration
                if (result != null) {
                    stockControlConfiguration = result;
                }

                // Checks if DeliveryNote has been imported from an Estimate and needs to notify
                if(fromEstimate && estimate != null){
                    // Runs only after the stock configuration has arrived, since the check reads
                    // stockControlConfiguration.
                    ProductService.isProductEnabled(estimate.getId(), new ApiCallbacks.Callback<Boolean>() {
                        @Override
                        public void onFailure(Throwable cause, ApiError error) {
                            // Ignored
                        }

                        @Override
                        public void onSuccess(Boolean result) {

                            // Check result and stock configuration settings related with Estimate to deliverynote
                            if (result) {
                                // The warning shows only when the estimate check says yes and
                                // stock is already controlled when an estimate becomes a delivery
                                // note.
                                if( stockControlConfiguration.getEstimateStockControlType()
                                        ==
                                        StockControlConfiguration.AllEstimatesStockControlTypes.DeliveryNote) {
                                    ((DeliveryNoteView) view).showAlert(getString(R.string.Atencion),
                                            getString(R.string.Catalogo_stock_already_controlled_estimate_to_delivery_note));
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    public StockControlConfiguration getStockControlConfiguration() {
        return stockControlConfiguration;
    }
}
