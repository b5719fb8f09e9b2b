/*
 * Drives an invoice detail screen through the InvoiceEditView contract: bindInvoice pushes the
 * invoice held in the invoice field to the view piece by piece, and it also starts the tag and
 * attachment lookups. Each user action either opens an editor through the view or calls InvoiceApi
 * or VirtualDiskRepository. Editors hand the saved invoice back through invoiceListener or a
 * lambda, which replaces the field and binds again. Server-side changes broadcast a list refresh,
 * and all of them except delete fetch the invoice again with reloadInvoice. bindInvoice does
 * nothing until both view and invoice are set, and saveState/restoreState carry the invoice, AEAT
 * file and edit mode across recreation.
 */
package app.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.jalnonix.core.ApiConfig;
import com.jalnonix.core.JalnonixApplication;
import com.jalnonix.core.adapters.InvoiceLineAdapter;
import com.jalnonix.core.api.models.ApiError;
import com.jalnonix.core.api.models.entity.Entity;
import com.jalnonix.core.api.models.invoices.Invoice;
import com.jalnonix.core.api.models.invoices.typegood.BienInversionInformacion;
import com.jalnonix.core.api.models.tags.Tag;
import com.jalnonix.core.api.models.virtualdisk.VirtualDiskFile;
import com.jalnonix.core.ui.fragments.contabilidad.EditInvoiceFragment;
import com.telnenix.jalnonix.alpha.R;

import java.io.File;
import java.util.List;

import app.api2.ApiCallbacks;
import app.api2.InvoiceApi;
import app.api2.TagApi;
import app.api2.VirtualDiskRepository;
import app.download.DownloadWrapper;
import app.support.DownloadStorage;
import app.support.SpanishRegion;
import app.ui.contract.InvoiceEditView;
import config.FeatureFlags;
import logging.Logger2;

/**
 * Invoice detail screen: shows an issued, received or amortized invoice and runs its actions (edit,
 * copy, rectify, delete, PDF download/share, attachments, AEAT certified document, investment good
 * write-off). The view methods are named after the screen's fields, see ContabilidadViewFacturaFragment.
 */
public class InvoiceDetailPresenter extends AuthenticatedController<InvoiceEditView> {

    /**
     * The keys carry the class name as a prefix so they cannot collide with other entries written
     * into the same Bundle.
     */
    private static final String KEY_INVOICE = "InvoiceDetailPresenter#Invoice";
    private static final String KEY_AEAT_FILE = "InvoiceDetailPresenter#AeatFile";
    private static final String KEY_EDIT_MODE = "InvoiceDetailPresenter#EditMode";

    /**
     * Broadcast that tells the lists to reload after the invoice changed.
     */
    private static final String INTENT_UPDATE_TOP_LIST = "INTENT_UPDATE_TOP_LIST";

    /**
     * The state most methods read; while it is null, nearly every public action and binding method
     * returns without doing anything.
     */
    private Invoice invoice;
    /**
     * Set only once loadAeatApprovedFile succeeds and cleared after a successful document removal;
     * downloadAeatFile does nothing while it is null.
     */
    private VirtualDiskFile aeatFile;
    /**
     * When true, setupActions disables the speed dial instead of filling it.
     */
    private boolean editMode;
    /**
     * Optional; when left null, getScreenContext falls back to the controller's getContext().
     */
    private Context context;

    /**
     * The editors opened from here hand the saved invoice back through this listener.
     */
    private final EditInvoiceFragment.InvoiceListener invoiceListener = new EditInvoiceFragment.InvoiceListener() {
        // The listener dereferences invoice, so the current invoice must be set by the time an
        // editor reports back.
        @Override
        public void onInvoiceReady(Invoice saved) {
            // A saved invoice with a different id, or a null one, leaves this screen unchanged;
            // only the same invoice replaces the field and is shown again.
            if (saved != null && saved.getId() == invoice.getId()) {
                setInvoice(saved);
                bindInvoice();
            }
        }
    };

    public void setInvoice(Invoice invoice) {
        this.invoice = invoice;
    }

    public Invoice getCurrentInvoice() {
        return invoice;
    }

    public void setAeatFile(VirtualDiskFile aeatFile) {
        this.aeatFile = aeatFile;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Used for the PDF download and the AEAT file download, so those go through the explicitly set
     * context whenever there is one.
     */
    private Context getScreenContext() {
        return context != null ? context : getContext();
    }

    /**
     * bindInvoice reads getMeUser() for the tax names and currency symbol, so the first binding
     * happens from this hook.
     */
    @Override
    protected void onSessionReady() {
        bindInvoice();
    }

    /**
     * The invoice and AEAT file go in as Serializable, so both types must be serializable for the
     * state to be saved.
     */
    public void saveState(Bundle outState) {
        outState.putSerializable(KEY_INVOICE, invoice);
        outState.putSerializable(KEY_AEAT_FILE, aeatFile);
        outState.putBoolean(KEY_EDIT_MODE, editMode);
    }

    /**
     * A missing key keeps the current field value, and editMode defaults to its current value, so
     * restoring from a partial Bundle does not reset anything that was set before.
     */
    @Override
    public void restoreState(Bundle state) {
        super.restoreState(state);
        if (state.containsKey(KEY_INVOICE)) {
            invoice = (Invoice) state.getSerializable(KEY_INVOICE);
        }
        if (state.containsKey(KEY_AEAT_FILE)) {
            aeatFile = (VirtualDiskFile) state.getSerializable(KEY_AEAT_FILE);
        }
        editMode = state.getBoolean(KEY_EDIT_MODE, editMode);
    }

    //region Binding

    private String valueOrDash(String value) {
        // TextUtils.isEmpty treats null and "" alike, so both show as "-".
        return TextUtils.isEmpty(value) ? "-" : value;
    }

    /**
     * Formatting goes through the application, so every amount on the screen uses the same
     * currency format.
     */
    private String money(double value) {
        return getApplication().formatCurrency(value);
    }

    /**
     * The customer of an issued invoice, the provider of a received or amortized one.
     */
    private Entity getEntity() {
        return invoice.isFacturaEmitida() ? invoice.getTarget() : invoice.getIssuer();
    }

    public void showInvoiceNumber() {
        // Both checks are needed because this is public and can be called before a view is
        // attached or an invoice is set.
        if (view != null && invoice != null) {
            view.setDate(valueOrDash(invoice.getNumber()));
        }
    }

    /**
     * Pushes the whole invoice to the screen.
     */
    public void bindInvoice() {
        // Callers include editor callbacks and network replies that can arrive after the screen is
        // gone, so a missing view or invoice simply skips the whole binding.
        if (view == null || invoice == null) {
            return;
        }
        // The invoice is handed to the view first; the explicit setters that follow then overwrite
        // the individual fields with dash-filled or formatted values.
        view.bindInvoice(invoice);
        showInvoiceNumber();
        view.setCustomerName(valueOrDash(invoice.getNumber()));
        view.setIdentifier(valueOrDash(invoice.getInvoiceDateFormatted()));
        view.setCustomer(valueOrDash(invoice.getExpirationDateFormatted()));
        view.setTaxId(valueOrDash(invoice.getOperationDateFormatted()));
        view.setUnit(valueOrDash(invoice.getOperationTypeDescription()));

        bindEntity();
        bindTotals();

        view.setLines(invoice.getLines(), getMeUser().getVatName(), getMeUser().getCurrencySymbol(),
                InvoiceLineAdapter.DocumentMode.ViewDocument);

        // Notes
        boolean hasNotes = !TextUtils.isEmpty(invoice.getNotes());
        // Each optional block below follows the same pattern: a flag decides visibility and the
        // text is set to "" when hidden, so a value from an earlier binding never lingers.
        view.setActive(hasNotes);
        view.setHeader(hasNotes ? invoice.getNotes() : "");

        // Cash criteria
        view.setWarning(getString(invoice.isCashCriteria() ? R.string.En_criterio_de_caja : R.string.Fuera_criterio_de_caja));

        // DUA or H7 number of an import
        boolean hasDua = !TextUtils.isEmpty(invoice.getDuaOrH7Number());
        view.setTaxIncluded(hasDua);
        view.setNote(hasDua ? invoice.getDuaOrH7Number() : "");

        // Real estate location and cadastral reference
        boolean hasLocation = !TextUtils.isEmpty(invoice.getRealEstateLocationDescription());
        view.setExempt(hasLocation);
        view.setCode(hasLocation ? invoice.getRealEstateLocationDescription() : "");
        boolean hasCadastral = !TextUtils.isEmpty(invoice.getRealEstateCadastralReference());
        view.setVisible(hasCadastral);
        view.setPaymentMethod(hasCadastral ? invoice.getRealEstateCadastralReference() : "");

        // Deductible percentages of a received invoice
        boolean received = invoice.isFacturaRecibida();
        view.setRetentionEnabled(received);
        // The computable percentage is printed as it is, with "%" appended (a value of 50 shows as
        // "50%"); it is blank for issued and amortized invoices.
        view.setTaxRate(received ? invoice.getComputablePercentage() + "%" : "");
        // The VAT percentage is a nullable value, so a received invoice without one hides this row
        // rather than showing "null%".
        boolean hasVatPercentage = received && invoice.getComputablePercentageVAT() != null;
        view.setSigned(hasVatPercentage);
        view.setMessage(hasVatPercentage ? invoice.getComputablePercentageVAT() + "%" : "");

        // loadTags and loadAeatFiles at the end start network requests, so every rebind (after an
        // edit, a payment change or a reload) fetches tags and attachments again.
        bindPayments();
        bindAmortization();
        bindAeatCertificate();
        loadTags();
        loadAeatFiles();
    }

    private void bindEntity() {
        // When there is no entity, every field gets "-", so the block never shows values left over
        // from another invoice.
        Entity entity = getEntity();
        if (entity != null) {
            view.setName(valueOrDash(entity.getOrganization()));
            view.setCurrency(valueOrDash(entity.getOrganization()));
            view.setIcon(valueOrDash(entity.getNif()));
            view.setAccount(valueOrDash(entity.getAddress()));
            view.setTotal(valueOrDash(entity.getPostalCode()));
            view.setNumber(valueOrDash(entity.getProvince()));
            view.setStatus(valueOrDash(entity.getCounty()));
            view.setLabelText(valueOrDash(entity.getCountry()));
        } else {
            view.setName("-");
            view.setCurrency("-");
            view.setIcon("-");
            view.setAccount("-");
            view.setTotal("-");
            view.setNumber("-");
            view.setStatus("-");
            view.setLabelText("-");
        }
    }

    private void bindTotals() {
        // The three tax labels come from the signed-in user's settings, not from the invoice.
        view.setIban(valueOrDash(getMeUser().getVatName()));
        view.setDescription(valueOrDash(getMeUser().getRecargoEquivalenciaName()));
        view.setFooter(valueOrDash(getMeUser().getRetentionName()));
        view.setImage(invoice.getRetentionPercentage() + "%");
        view.setCategory(money(invoice.getTotalTaxableAmount()));
        view.setUnitPrice(money(invoice.getTotalVatAmount()));
        view.setTitle(money(invoice.getTotalReAmount()));
        view.setLabel(money(invoice.getRetentionAmount()));
        // A total still to be paid is shown in red.
        view.setProgress(money(invoice.getTotalAmount()),
                invoice.isPayed() ? R.color.app_main_color : R.color.number_red);
        // The RE block is shown only when the invoice has RE.
        view.setDraft(invoice.getTotalReAmount() != 0);
    }

    private void bindPayments() {
        List<com.jalnonix.core.api.models.payment.Payment> payments = invoice.getPayments();
        // A null list is treated the same as an empty one.
        boolean noPayments = payments == null || payments.isEmpty();
        view.setEditable(true);
        view.setPaid(noPayments);
        // The list is pushed only when it has entries; with none, only the empty-state flag above
        // is set.
        if (!noPayments) {
            view.setPayments(payments, getMeUser().getCurrencySymbol());
        }
    }

    /**
     * The investment good block of an amortized invoice: amortization data, the amortization table
     * and, once written off, the write-off data.
     */
    private void bindAmortization() {
        BienInversionInformacion info = invoice.getAmortizationInformation();
        // An invoice flagged as amortized but lacking amortization information is treated as not
        // amortized, which also unchecks the write-off state.
        boolean amortized = invoice.isFacturaAmortizada() && info != null;
        view.setAutoSave(amortized);
        if (!amortized) {
            view.setChecked(false);
            return;
        }
        view.setAddress(valueOrDash(info.getAmortizationTypeName()));
        view.setEmail(valueOrDash(info.getAmortizationUseTypeText()));
        view.setHint(valueOrDash(info.getAmortizationMethodText()));
        view.setColor(valueOrDash(info.getAmortizationValueText()));
        view.setReference(valueOrDash(invoice.getPeriod()));
        view.setNotes(valueOrDash(info.getAmortizationEndDate()));
        // The totals are nullable numbers; a null shows as "-" instead of a formatted zero.
        view.setPhone(info.getAmortizationEntriesTotalAmount() != null
                ? money(info.getAmortizationEntriesTotalAmount().doubleValue()) : "-");
        view.setDueDate(info.getAmortizationEntriesTotalComputableAmount() != null
                ? money(info.getAmortizationEntriesTotalComputableAmount().doubleValue()) : "-");
        if (info.getAmortizationEntries() != null) {
            // The entries are copied into a new ArrayList before being handed to the view.
            view.setAmortizations(new java.util.ArrayList<>(info.getAmortizationEntries()), getApplication(), 0);
        }

        // A non-empty end reason marks the good as written off; isWrittenOff uses the same test.
        boolean writtenOff = !TextUtils.isEmpty(info.getAmortizationEndReason());
        view.setChecked(writtenOff);
        view.setEmailSubject(writtenOff ? valueOrDash(info.getAmortizationEndReasonText()) : "");
        // The transmission document fields appear only for a written-off good that has a document
        // number.
        boolean hasTransmission = writtenOff && !TextUtils.isEmpty(info.getTransmissionDocumentNumber());
        view.setEnabled(hasTransmission);
        view.setRecurring(hasTransmission);
        view.setSerie(hasTransmission ? valueOrDash(info.getTransmissionDocumentSeries()) : "");
        view.setValue(hasTransmission ? info.getTransmissionDocumentNumber() : "");
    }

    private boolean isAeatEnabled() {
        JalnonixApplication app = getApplication();
        // The checks short-circuit in order, so a missing user or company ends the test before the
        // fiscal region is read.
        return app.getDomainConfiguration().isAeatCertificationEnabled() && FeatureFlags.AEAT_ENABLED
                && app.getMeUser() != null && app.getMeUser().getCompany() != null
                && SpanishRegion.isSpanish(app.getMeUser().getCompany().getFiscalRegion());
    }

    private void bindAeatCertificate() {
        // A null flag counts as not certified, and even a certified invoice hides the block when
        // AEAT is disabled for this user.
        boolean certified = Boolean.TRUE.equals(invoice.getHasAeatAprovedFile()) && isAeatEnabled();
        // The flag that loadAeatApprovedFile raises during its fetch is reset on each binding.
        view.setRequired(false);
        view.setDiscount(certified);
    }

    private void loadTags() {
        // The tag type follows the invoice kind; any invoice that is neither issued nor received
        // is queried as an investment good.
        TagApi.TagElementType type = invoice.isFacturaEmitida() ? TagApi.TagElementType.IssuedInvoice
                : invoice.isFacturaRecibida() ? TagApi.TagElementType.ReceivedInvoice
                : TagApi.TagElementType.InvestmentGood;
        TagApi.fetchTagsByType(type, invoice.getId(), new ApiCallbacks.Callback<List<Tag>>() {
            @Override
            public void onSuccess(List<Tag> tags) {
                if (view != null) {
                    // Tags are pushed only when there are some; the flag is false both for an
                    // empty list and for a failed request.
                    view.setMandatory(tags != null && !tags.isEmpty());
                    if (tags != null && !tags.isEmpty()) {
                        view.setTags(tags);
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, ApiError apiError) {
                if (view != null) {
                    view.setMandatory(false);
                }
            }
        });
    }

    //endregion

    //region Actions

    /**
     * The speed dial of the screen. An invoice opened for editing gets no actions.
     */
    public void setupActions() {
        if (view == null) {
            return;
        }
        // With nothing to act on, or while editing, the speed dial is disabled and no actions are
        // added.
        if (editMode || invoice == null) {
            view.setEnabledFlag(false);
            return;
        }
        view.setTime(R.id.edit_button, R.drawable.edit_white_24, R.string.Editar_factura);
        view.setTime(R.id.create_by_copy_button, R.drawable.ic_content_copy, R.string.Accion_crear_por_copia);
        // Only issued invoices can be rectified or sent; for example, an issued invoice that is
        // not amortized gets eight actions: edit, copy, rectify, send, payments, download, share
        // and attach.
        if (invoice.isFacturaEmitida()) {
            view.setTime(R.id.rectify_invoice, R.drawable.edit_white_24, R.string.invoice_action_rectify);
            view.setTime(R.id.send_document_button, R.drawable.ic_email, R.string.send_document_title_factura);
        }
        view.setTime(R.id.status_button, R.drawable.coins_white, R.string.Control_de_pagos);
        view.setTime(R.id.download_item, R.drawable.download_white_24, R.string.Accion_descargar_como_pdf);
        view.setTime(R.id.share_pdf_button, R.drawable.share_white_24, R.string.Accion_compartir_como_pdf);
        view.setTime(R.id.attach_document_button, R.drawable.ic_attach, R.string.Accion_adjuntar_documento);
        // The AEAT photo action is offered only for received invoices, and only under the same
        // conditions that gate the certificate block.
        if (invoice.isFacturaRecibida() && isAeatEnabled()) {
            view.setTime(R.id.aeat_camera_button, R.drawable.ic_camera, R.string.invoice_action_aeat_photo);
        }
        if (invoice.isFacturaAmortizada()) {
            // The label is picked from the current write-off state; reloadInvoice replaces this
            // action so the label stays in step after the state changes.
            view.setTime(R.id.stop_undo_investement_good, R.drawable.coins_white, isWrittenOff()
                    ? R.string.invoice_action_undo_stop : R.string.invoice_action_stop);
        }
        // Listener and scroll behaviour of the speed dial
        view.showLoading();
        view.showError();
        view.setEnabledFlag(true);
    }

    /**
     * Unlike bindAmortization, this does not require the amortized flag, only amortization
     * information with an end reason.
     */
    private boolean isWrittenOff() {
        BienInversionInformacion info = invoice.getAmortizationInformation();
        return info != null && !TextUtils.isEmpty(info.getAmortizationEndReason());
    }

    /**
     * Edit action: opens the invoice editor.
     */
    public void loadEntityDiscount() {
        if (view != null && invoice != null) {
            // invoiceListener brings the saved invoice back, and it is shown again only if it has
            // this invoice's id.
            view.openInvoice(invoice, invoiceListener);
        }
    }

    /**
     * Payments action: opens the invoice's payments; the invoice they hand back is shown here.
     */
    public void openPayments() {
        if (view != null && invoice != null) {
            // Unlike invoiceListener, the returned invoice replaces the current one without an id
            // check.
            view.loadInvoice(invoice, result -> {
                setInvoice(result);
                bindInvoice();
            });
        }
    }

    /**
     * Create-by-copy action.
     */
    public void editInvoice() {
        if (view != null && invoice != null) {
            view.setInvoice(invoiceListener, invoice);
        }
    }

    public void rectifyInvoice() {
        if (view != null && invoice != null) {
            // Same flow as the other editors: the result comes back through invoiceListener.
            view.saveInvoice(invoice, invoiceListener);
        }
    }

    /**
     * Fetches the invoice again and shows it.
     */
    public void reloadInvoice() {
        // The fetch takes the current invoice as its input, so there is nothing to reload without
        // one.
        if (invoice == null) {
            return;
        }
        if (view != null) {
            view.showLoading(true);
        }
        InvoiceApi.fetchDetail(invoice, new ApiCallbacks.Callback<Invoice>() {
            @Override
            public void onSuccess(Invoice result) {
                // The field is updated even when the view is gone, so a later saveState stores the
                // fresh copy.
                invoice = result;
                if (view != null) {
                    view.showLoading(false);
                    bindInvoice();
                    // Refreshes the stop/undo action label, since the reloaded invoice may have
                    // changed its write-off state.
                    view.replaceSpeedDialAction(R.id.stop_undo_investement_good, R.drawable.coins_white,
                            isWrittenOff() ? R.string.invoice_action_undo_stop : R.string.invoice_action_stop);
                }
            }

            @Override
            public void onFailure(Throwable throwable, ApiError apiError) {
                Logger2.error(throwable, "Error reloading invoice [%d]", invoice.getId());
                if (view != null) {
                    view.showLoading(false);
                    view.showAlert(getString(R.string.Atencion), errorMessage(throwable, apiError));
                }
            }
        });
    }

    /**
     * A written-off investment good can be reinstated; any other is written off.
     */
    public void toggleInvestmentGoodFinished() {
        if (view == null || invoice == null) {
            return;
        }
        // Reinstating goes through a confirmation dialog; writing off is handed to
        // view.clearForm().
        if (isWrittenOff()) {
            confirmUndoStop();
        } else {
            view.clearForm();
        }
    }

    public void confirmUndoStop() {
        if (view == null || invoice == null) {
            return;
        }
        // The state is checked again here because this is public; if the good is not written off,
        // the write-off path runs instead.
        if (!isWrittenOff()) {
            view.clearForm();
            return;
        }
        // Only the accept button has a listener; cancel just closes the dialog.
        view.showTwoButtonDialog(getString(R.string.Atencion), getString(R.string.invoice_undo_stop_confirm),
                getString(R.string.Aceptar), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        undoStop();
                    }
                }, getString(R.string.Cancelar));
    }

    private void undoStop() {
        view.showLoading(true);
        // The Boolean reply is not inspected: any successful reply refreshes the lists and reloads
        // the invoice, which shows the loading state again.
        InvoiceApi.voidInvoice(invoice.getPeriod(), invoice.getId(), new ApiCallbacks.Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (view != null) {
                    view.showLoading(false);
                }
                notifyListsChanged();
                reloadInvoice();
            }

            @Override
            public void onFailure(Throwable throwable, ApiError apiError) {
                if (view != null) {
                    view.showLoading(false);
                    view.showAlert(getString(R.string.Atencion), errorMessage(throwable, apiError));
                }
            }
        });
    }

    public void deleteInvoice() {
        if (view == null || invoice == null) {
            return;
        }
        view.showTwoButtonDialog(getString(R.string.Atencion), getString(R.string.invoice_delete_confirm),
                getString(R.string.Aceptar), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        delete();
                    }
                }, getString(R.string.Cancelar));
    }

    private void delete() {
        view.showLoading(true);
        // The invoice is deleted by period and by the invoice object itself.
        InvoiceApi.deleteInvoice(invoice.getPeriod(), invoice, new ApiCallbacks.Callback<Long>() {
            @Override
            public void onSuccess(Long result) {
                // The broadcast is sent before the view check, so the lists refresh even if the
                // screen is already gone.
                notifyListsChanged();
                if (view != null) {
                    view.showLoading(false);
                    view.showToast(getString(R.string.invoice_deleted));
                    // After a successful delete the screen closes, because there is no invoice
                    // left to show.
                    view.finish();
                }
            }

            @Override
            public void onFailure(Throwable throwable, ApiError apiError) {
                Logger2.error(throwable, "Error deleting invoice [%d]", invoice.getId());
                if (view != null) {
                    view.showLoading(false);
                    view.showAlert(getString(R.string.Atencion), errorMessage(throwable, apiError));
                }
            }
        });
    }

    private void notifyListsChanged() {
        // Uses getContext() rather than getScreenContext(), so the broadcast does not depend on a
        // context having been set.
        getContext().sendBroadcast(new Intent(INTENT_UPDATE_TOP_LIST));
    }

    /**
     * The server's message takes priority, then the exception's; for example, an ApiError with an
     * empty message and an IOException saying "timeout" yields "timeout", and with neither message
     * the generic error string is used.
     */
    private String errorMessage(Throwable throwable, ApiError apiError) {
        if (apiError != null && !TextUtils.isEmpty(apiError.getErrorMessage())) {
            return apiError.getErrorMessage();
        }
        if (throwable != null && !TextUtils.isEmpty(throwable.getMessage())) {
            return throwable.getMessage();
        }
        return getString(R.string.error_inesperado);
    }

    //endregion

    //region PDF

    public void downloadPdf() {
        downloadOrSharePdf(false);
    }

    public void sharePdf() {
        downloadOrSharePdf(true);
    }

    /**
     * Saves the invoice PDF as "<Factura> <number>.pdf" in Downloads, adding "-0", "-1"... while
     * the name is taken, and opens or shares it.
     */
    private void downloadOrSharePdf(boolean share) {
        // Without a download path there is nothing to fetch, and the action does nothing.
        if (invoice == null || TextUtils.isEmpty(invoice.getDownloadUrl())) {
            return;
        }
        Context screen = getScreenContext();
        String mimeType = AttachmentIconUtils.getMimeType(".pdf");
        // The invoice only holds a relative path, which is joined to the API base URL.
        String url = ApiConfig.getApiBaseUrl() + invoice.getDownloadUrl();
        String pdfName = getString(R.string.invoice_pdf_prefix) + " " + invoice.getNumber() + ".pdf";
        String fileName = DownloadStorage.sanitizeFileName(pdfName);
        String downloads = DownloadStorage.getDownloadLocation(fileName, mimeType, screen);
        // An empty location means there is no place to write the file; the alert text depends on
        // whether the user chose share or download.
        if (TextUtils.isEmpty(downloads)) {
            if (view != null) {
                view.showAlert(getString(R.string.Atencion), getString(share
                        ? R.string.message_cant_share_file : R.string.message_cant_download_file));
            }
            return;
        }
        // Before Android Q, the returned location is prefixed to the file name; from Q on, it is
        // used as the file itself, and later candidates go into its parent folder.
        File file = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ? new File(downloads + fileName) : new File(downloads);
        // Drops the last four characters, the ".pdf" added when pdfName was built, so a counter
        // can go before the extension.
        String baseName = fileName.substring(0, fileName.length() - ".pdf".length());
        int counter = 0;
        // Only an existing file of at least 1 KB counts as taken: size / 1024 is 0 below 1024
        // bytes, so a smaller file at that name is reused. For example, with "X 12.pdf" at 40 KB
        // and "X 12-0.pdf" absent, the file is saved as "X 12-0.pdf".
        while (file.exists() && file.length() / 1024 > 0) {
            fileName = baseName + "-" + counter + ".pdf";
            file = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ? new File(downloads + fileName)
                    : new File(file.getParentFile(), fileName);
            counter++;
        }
        // The share flag decides whether the downloaded file is shared or opened.
        DownloadWrapper.downloadFile(screen, url, fileName, file, mimeType, share);
    }

    //endregion

    //region Attachments and AEAT document

    public void showAttachDialog() {
        // Both attachment entry points only forward to the view.
        if (view != null) {
            view.showTotals();
        }
    }

    public void openPhotoCapture() {
        if (view != null) {
            view.showEmptyState();
        }
    }

    /**
     * Shows the attachment list of the invoice once it has files.
     */
    public void loadAeatFiles() {
        // An invoice with no id, or id 0, is not queried for attachments.
        if (invoice == null || invoice.getId() == 0) {
            return;
        }
        VirtualDiskRepository.loadInvoiceAttachments(new ApiCallbacks.Callback<List<VirtualDiskFile>>() {
            @Override
            public void onSuccess(List<VirtualDiskFile> files) {
                if (view == null) {
                    return;
                }
                if (files != null && !files.isEmpty()) {
                    // With at least one file, the attachment list is shown for this invoice's id;
                    // an empty list and a failure both end in the same empty state.
                    view.setTimestamp(invoice.getId());
                } else {
                    view.showDatePicker();
                }
            }

            @Override
            public void onFailure(Throwable throwable, ApiError apiError) {
                if (view != null) {
                    view.showDatePicker();
                }
            }
        }, invoice);
    }

    /**
     * Fetches the certified AEAT document of the invoice and opens it.
     */
    public void loadAeatApprovedFile() {
        if (view == null || invoice == null || invoice.getAeatAprovedFileId() == null) {
            return;
        }
        // The flag stays raised while the file is fetched; each failure path lowers it again, and
        // downloadAeatFile lowers it when the download starts.
        view.setRequired(true);
        VirtualDiskRepository.loadFile(invoice.getAeatAprovedFileId(), new ApiCallbacks.Callback<VirtualDiskFile>() {
            @Override
            public void onSuccess(VirtualDiskFile result) {
                if (view == null) {
                    return;
                }
                if (result != null) {
                    // Stored in a field, and written by saveState, so the file is still at hand
                    // when downloadAeatFile runs later.
                    aeatFile = result;
                    // The download needs the storage permission, which the screen asks for first.
                    view.hideKeyboard();
                } else {
                    view.setRequired(false);
                    view.showAlert(getString(R.string.Atencion), getString(R.string.error_inesperado));
                }
            }

            @Override
            public void onFailure(Throwable throwable, ApiError apiError) {
                if (view != null) {
                    view.setRequired(false);
                    view.showAlert(getString(R.string.Atencion), getString(R.string.error_inesperado));
                }
            }
        });
    }

    public void downloadAeatFile() {
        if (view != null) {
            view.setRequired(false);
        }
        if (aeatFile != null) {
            // Does nothing until loadAeatApprovedFile has stored a file.
            VirtualDiskRepository.downloadFile(aeatFile, getScreenContext());
        }
    }

    /**
     * Photographing a certified invoice replaces its AEAT document, so that needs a confirmation.
     */
    public void checkOverwriteAeatDocument() {
        if (view == null || invoice == null) {
            return;
        }
        // A null flag counts as having no certified document, so the camera opens without asking.
        if (Boolean.TRUE.equals(invoice.getHasAeatAprovedFile())) {
            view.showTwoButtonDialog(getString(R.string.Atencion), getString(R.string.invoice_aeat_overwrite_confirm),
                    getString(R.string.Aceptar), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The view is checked again because the dialog can be answered after
                            // the screen is gone.
                            if (view != null) {
                                openAeatCapture();
                            }
                        }
                    }, getString(R.string.Cancelar));
        } else {
            openAeatCapture();
        }
    }

    /**
     * The AEAT tutorial comes first until the user has once reached the photo preview; then the
     * camera opens at once.
     */
    private void openAeatCapture() {
        // The preference defaults to false, so the tutorial shows until that flag has been stored
        // as true.
        if (PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("hints:aeat_tutorial_shown", false)) {
            view.showSaved();
        } else {
            view.showPicker();
        }
    }

    public void confirmRemoveAeatDocument() {
        if (view == null || invoice == null) {
            return;
        }
        // The removal runs only on accept; cancel leaves the document in place.
        view.showTwoButtonDialog(getString(R.string.Atencion), getString(R.string.AEAT_remove_document_confirm),
                getString(R.string.Aceptar), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        removeAeatDocument();
                    }
                }, getString(R.string.Cancelar));
    }

    private void removeAeatDocument() {
        view.showLoading(true);
        // The document is removed by period and invoice id; only a TRUE reply counts as removed.
        InvoiceApi.cancel(invoice.getPeriod(), invoice.getId(), new ApiCallbacks.Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (view == null) {
                    return;
                }
                view.showLoading(false);
                // On success, the stored file and the certificate block are cleared at once,
                // before the reload brings the server's state; a false or null reply only shows a
                // toast.
                if (Boolean.TRUE.equals(result)) {
                    aeatFile = null;
                    view.setDiscount(false);
                    view.showToast(getString(R.string.AEAT_documentos_eliminados_correctamente));
                    reloadInvoice();
                } else {
                    view.showToast(getString(R.string.AEAT_cant_remove_document));
                }
            }

            @Override
            public void onFailure(Throwable throwable, ApiError apiError) {
                if (view != null) {
                    view.showLoading(false);
                    // Unlike the other failure paths, this one reports the error as a toast
                    // instead of an alert.
                    view.showToast(errorMessage(throwable, apiError));
                }
            }
        });
    }

    /**
     * The AEAT preview saved the photographed invoice: show it again with its new document.
     */
    public void saveInvoice() {
        // The lists are told to refresh before the reload, so they update even if the reload
        // fails.
        notifyListsChanged();
        reloadInvoice();
    }

    //endregion
}
