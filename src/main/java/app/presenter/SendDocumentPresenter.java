/*
 * Drives the screen that emails an invoice, estimate or delivery note. A caller first fixes the
 * document with one of the setters. When the session is ready, onSessionReady loads the mail
 * templates into the view's spinner, loads the sender configuration and fills the form from the
 * document. Template choice then runs through TemplateLoadCallback and TemplateSelectedListener,
 * which read and write this presenter's package-private fields. validateAndSend checks the form
 * and sends through the service that matches the document, closing the view on success.
 */
package app.presenter;

import android.widget.Spinner;

import app.adapter.MailTemplateAdapter;

import com.jalnonix.core.JalnonixApplication;
import com.jalnonix.core.api.models.ApiError;
import com.jalnonix.core.api.models.configuration.Mail;
import com.jalnonix.core.api.models.configuration.MailTemplate;
import com.jalnonix.core.api.models.deliverynote.DeliveryNote;
import com.jalnonix.core.api.models.estimate.Estimate;
import com.jalnonix.core.api.models.invoices.Invoice;
import com.jalnonix.core.api.models.invoices.SendDocumentByMail;
import com.jalnonix.core.api.JalnonixException;
import com.jalnonix.core.ui.activities.CoreBaseActivity;
import com.telnenix.jalnonix.alpha.R;

import java.util.List;

import app.api2.ApiCallbacks;
import app.api2.ConfigurationService;
import app.api2.DeliveryNoteService;
import app.api2.EstimateService;
import app.api2.InvoiceApi;
import app.api2.MailTemplateApi;

import app.ui.contract.SendDocumentView;

public class SendDocumentPresenter extends AuthenticatedController<SendDocumentView>
{
    private JalnonixApplication app;
    /**
     * Built by TemplateLoadCallback once the templates arrive; null until then.
     */
    MailTemplateAdapter templateAdapter;
    /**
     * May be null; every use in this class and in TemplateLoadCallback checks for null first.
     */
    CoreBaseActivity activity;
    /**
     * The setters refuse a document of another kind while one is configured, and documentType
     * records which field is in use.
     */
    private Estimate estimate = null;
    private Invoice invoice = null;
    private DeliveryNote deliveryNote = null;
    /**
     * Chooses which template list is fetched and which built-in template is made; only the
     * document setters assign it.
     */
    private MailTemplate.ALLDEPENDENCYTYPES documentType;
    /**
     * The server template flagged as default, as found by findDefaultIndex; stays null when none
     * is flagged.
     */
    private MailTemplate defaultTemplate = null;
    /**
     * Written by TemplateSelectedListener on each new spinner position and by
     * selectDefaultTemplate.
     */
    MailTemplate selectedTemplate = null;

    private String note = "";

    /**
     * Spinner position last applied. The initial -1 matches no position, so the first selection,
     * even at position 0, applies its template unless setSelectedTemplateIndex changed it first.
     */
    int selectedTemplateIndex = -1;
    /**
     * True until the first template is applied. It lets the listener jump to the default template,
     * and finishInitialLoad scroll to the top, a single time.
     */
    boolean firstLoad = true;
    /**
     * Starts true, so reply-to and blind copy are cleared if sending happens before the mail
     * config has loaded.
     */
    private boolean replyToHidden = true;

    public SendDocumentPresenter(JalnonixApplication app, CoreBaseActivity activity) {
        this.app = app;
        this.activity = activity;
    }

    /**
     * Checks invoice, then estimate, then delivery note, and returns the first set document's
     * number; empty when none is set.
     */
    private String getDocumentNumber() {
        if (invoice != null)
            return invoice.getNumber();

        if (estimate != null)
            return estimate.getNumber();

        if (deliveryNote != null)
            return deliveryNote.getNumber();

        return "";
    }

    /**
     * Builds the built-in template shown first in the spinner. It has id -1 and is not flagged
     * default, with a subject formatted from the document number, a body from the user's display
     * name and recipients from the target's email. Returns null when documentType and the set
     * document don't match.
     */
    final MailTemplate createDefaultTemplate()
    {
        if (documentType == MailTemplate.ALLDEPENDENCYTYPES.Invoice && invoice != null) {
            return new MailTemplate(-1L, getString(R.string.send_document_default_invoice_template_title), String.format(getString(R.string.send_document_default_invoice_template_subject), getDocumentNumber()),
                    String.format(getString(R.string.send_document_default_invoice_template_body), app.getMeUser().getUser().getDisplayName()),
                    invoice.getTarget().getEmail(),
                    false, MailTemplate.ALLDEPENDENCYTYPES.Invoice);
        }

        if (documentType == MailTemplate.ALLDEPENDENCYTYPES.Estimate && estimate != null) {
            return new MailTemplate(-1L, getString(R.string.send_document_default_estimate_template_title), String.format(getString(R.string.send_document_default_estimate_template_subject), getDocumentNumber()),
                    String.format(getString(R.string.send_document_default_estimate_template_body), app.getMeUser().getUser().getDisplayName()),
                    estimate.getTarget() != null ? estimate.getTarget().getEmail() : null,
                    false, MailTemplate.ALLDEPENDENCYTYPES.Estimate);
        }

        if (documentType == MailTemplate.ALLDEPENDENCYTYPES.DeliveryNote && deliveryNote != null)
            return new MailTemplate(-1L, getString(R.string.send_document_default_delivery_note_template_title), String.format(getString(R.string.send_document_default_delivery_note_template_subject), getDocumentNumber()),
                    String.format(getString(R.string.send_document_default_delivery_note_template_body), app.getMeUser().getUser().getDisplayName()),
                    deliveryNote.getTarget().getEmail(),
                    false, MailTemplate.ALLDEPENDENCYTYPES.DeliveryNote);

        return null;
    }

    private void populateView() {

        // loadMailConfig's success callback also sets the sender field, so whichever of the two
        // runs last decides what it shows.
        if (getMeUser() != null && getMeUser().getUser() != null && getMeUser().getUser().getEmail() != null && view != null)
            view.setFromName(getMeUser().getUser().getEmail());

        // Each document block sets the attachment name and, when the target has an email, the To
        // field.
        if (invoice != null) {

            if (view != null) {
                view.setAttachedDocumentName(String.format(getString(R.string.send_document_invoice_name), getDocumentNumber()));
                if (invoice.getTarget() != null && invoice.getTarget().getEmail() != null)
                    view.setToField(invoice.getTarget().getEmail());
            }
        }

        if (estimate != null) {

            if (view != null) {
                view.setAttachedDocumentName(String.format(getString(R.string.send_document_estimate_name), getDocumentNumber()));
                if (estimate.getTarget() != null && estimate.getTarget().getEmail() != null)
                    view.setToField(estimate.getTarget().getEmail());
            }
        }

        if (deliveryNote != null) {

            if (view != null) {
                view.setAttachedDocumentName(String.format(getString(R.string.send_document_delivery_note_name), getDocumentNumber()));
                if (deliveryNote.getTarget() != null && deliveryNote.getTarget().getEmail() != null)
                    view.setToField(deliveryNote.getTarget().getEmail());
            }
        }
    }

    /**
     * Shows loading while the server mail config is fetched. On success it either hides the
     * reply-to fields or fills in the default reply-to, then writes the sender line.
     */
    private void loadMailConfig() {

        if (activity != null)
            activity.showLoading();

        ConfigurationService.getMail(new ApiCallbacks.Callback<Mail>() {
            @Override
            public void onSuccess(Mail mail) {
                // Nothing is touched once the view is detached.
                if (view == null)
                    return;

                // The flag is kept in replyToHidden so that validateAndSend can blank those fields
                // before sending.
                if (mail.getShouldHideReplyToAndCopyField()) {
                    replyToHidden = true;
                    view.hideReplyToFields();
                } else {
                    replyToHidden = false;
                    view.setReplyTo(mail.getDefaultValueReplyTo());
                }

                String fromEmail = "";

                // A name N with email E gives "N (E)". With no email the result is just "N", and
                // with no name it is " (E)".
                if (mail.getFromEmail() != null && mail.getFromEmail().length() > 0)
                    fromEmail = " (" + mail.getFromEmail() + ")";

                String fromName = "";

                if (mail.getFromName() != null)
                    fromName = mail.getFromName();

                view.setFromName(fromName + fromEmail);

                if (activity != null)
                    activity.hideLoading();
            }

            @Override
            public void onFailure(Throwable throwable, ApiError apiError) {
                // A failure hides loading and toasts the fixed error text followed by the
                // throwable's message.
                if (activity != null)
                    activity.hideLoading();

                  if (activity != null)
                        activity.showToast(getString(R.string.send_document_error_loading_mail_config) + " " + throwable.getMessage());
            }
        });

    }

    /**
     * Requests the first 200 templates for documentType, and TemplateLoadCallback fills the
     * spinner with them. When no document is set, nothing is requested and loading is not shown.
     */
    private void loadTemplates(final Spinner templateSpinner) {
        if (invoice != null || estimate != null || deliveryNote != null)
        {

            if (activity != null)
                activity.showLoading();

            MailTemplateApi.listMailTemplates(documentType, 0, 200, new TemplateLoadCallback(this, templateSpinner));
        }
    }

    /**
     * Returns the index of the first template flagged default and remembers it in defaultTemplate.
     * Returns 0, the built-in template, when none is flagged; for example, [built-in, A,
     * B(default)] returns 2.
     */
    final int findDefaultIndex(List<MailTemplate> templates) {
        int position = 0;
        for(int i = 0; i < templates.size();i++)
        {
            if (templates.get(i).getIsDefault()) {
                defaultTemplate = templates.get(i);
                return i;
            }
        }

        return position;
    }

    /**
     * Only the first call clears firstLoad and scrolls to the top; later calls do nothing.
     */
    final void finishInitialLoad() {
        if (firstLoad) {
            firstLoad = false;
            if (view != null)
                view.scrollToTop();
        }
    }

    /**
     * Leaves selectedTemplate unchanged when no server template is flagged default.
     */
    final void selectDefaultTemplate() {
        if (defaultTemplate != null)
            selectedTemplate = defaultTemplate;
    }

    /**
     * Each field is copied only when the template has a value, so a template with no body keeps
     * the body already typed. Empty recipients also keep the current To field.
     */
    final void applyTemplate(MailTemplate mt) {

        if (mt == null)
            return;

        // Asunto
        if (mt.getSubject() != null && view != null)
            view.setSubject(mt.getSubject());

        // Cuerpo
        if (mt.getBody() != null && view != null)
            view.setBody(mt.getBody());

        // Destinatario
        if (mt.getRecipients() != null && !mt.getRecipients().equals("") && view != null)
                view.setToField(mt.getRecipients());
    }

    /**
     * Sends through the service of whichever document is set, checked in the same order as
     * getDocumentNumber: invoice, estimate, delivery note.
     */
    private void sendMail(SendDocumentByMail mail) {

        if (activity != null)
            activity.showLoading();

        if (invoice != null) {
            // Invoices are addressed by period and id; the estimate and delivery note services
            // take only the id.
            InvoiceApi.sendByMail(invoice.getPeriod(), invoice.getId(), mail, new ApiCallbacks.Callback<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    if (view == null)
                        return;

                    if (activity != null)
                        activity.hideLoading();

                    // True shows a success toast and closes the view; false leaves the screen open
                    // with an error toast.
                    if (result) {
                        view.showToast(getString(R.string.send_document_sent_ok));
                        // regresar a la actividad anterior
                        view.finish();

                    } else {
                        view.showToast(getString(R.string.send_document_error_sending_mail));
                    }
                }

                @Override
                public void onFailure(Throwable throwable, ApiError apiError) {

                    if (activity != null)
                        activity.hideLoading();

                    if (view != null) {
                        // Only the invoice path shows the server's message. A missing or empty
                        // message falls back to the generic send error, which the other two
                        // documents always show.
                        if (apiError == null || apiError.getErrorMessage() == null || apiError.getErrorMessage().equals(""))
                            view.showToast(getString(R.string.send_document_error_sending_mail));
                        else
                            view.showToast(apiError.getErrorMessage());
                    }
                }
            });
        } else if (estimate != null) {
            EstimateService.sendByMail(estimate.getId(), mail, new ApiCallbacks.Callback<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    if (view == null)
                        return;

                    if (activity != null)
                        activity.hideLoading();

                    if (result) {
                        view.showToast(getString(R.string.send_document_sent_ok));
                        // regresar a la actividad anterior
                        view.finish();

                    } else {
                        view.showToast(getString(R.string.send_document_error_sending_mail));
                    }
                }

                @Override
                public void onFailure(Throwable throwable, ApiError apiError) {

                    if (activity != null)
                        activity.hideLoading();

                    if (view != null)
                        view.showToast(getString(R.string.send_document_error_sending_mail));
                }
            });

        }else if (deliveryNote != null) {
            DeliveryNoteService.sendByMail(deliveryNote.getId(), mail, new ApiCallbacks.Callback<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    if (view == null)
                        return;

                    if (activity != null)
                        activity.hideLoading();

                    if (result) {
                        view.showToast(getString(R.string.send_document_sent_ok));

                        // regresar a la actividad anterior
                        view.finish();

                    } else {
                        view.showToast(getString(R.string.send_document_error_sending_mail));
                    }
                }

                @Override
                public void onFailure(Throwable throwable, ApiError apiError) {

                    if (activity != null)
                        activity.hideLoading();

                    if (view != null)
                        view.showToast(getString(R.string.send_document_error_sending_mail));
                }
            });

        }
    }

    public String getNote() {
        return note;
    }

    /**
     * Clears earlier errors and sends only when Validate throws no JalnonixException. One
     * exception means only one field error is shown per attempt.
     */
    public void validateAndSend(SendDocumentByMail mail) {

        if (view == null)
            return;

        boolean valid = true;

        try {
            view.resetValidationState();

            if (replyToHidden) {
                // Si están ocultos, reply-to y destino copia se envían vacíos
                // a pesar de el valor que haya puesto cualquier usuario.
                mail.setReplyTo("");
                mail.setBlindCopy(false);
            }

            // Validation runs after the hidden fields are blanked, so stale reply-to input can't
            // fail it.
            mail.Validate(getContext());
        } catch (JalnonixException ex) {

            valid = false;

            // Exception types not listed here show no field error, yet they still block sending
            // because valid is already false.
            switch (ex.getType()) {

                case mail_to_invalid:
                    view.showToError(ex.getMessage());
                    break;
                case mail_replyto_invalid:
                    view.showReplyToError(ex.getMessage());
                    break;
                case mail_subject_invalid:
                    view.showSubjectError(ex.getMessage());
                    break;
                case mail_body_invalid:
                    view.showBodyError(ex.getMessage());
                    break;
            }
        }

        if (valid) {
            sendMail(mail);
        }
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * Throws IllegalStateException while a non-null invoice or estimate is the configured type;
     * calling again with another delivery note simply replaces it.
     */
    public void setDeliveryNote(DeliveryNote deliveryNote) {

        if (this.invoice != null && this.documentType == MailTemplate.ALLDEPENDENCYTYPES.Invoice) {
            throw new IllegalStateException("Controller has already been configured for an invoice document.");
        }

        if (this.estimate != null && this.documentType == MailTemplate.ALLDEPENDENCYTYPES.Estimate) {
            throw new IllegalStateException("Controller has already been configured for an estimate document.");
        }

        this.deliveryNote = deliveryNote;
        this.documentType = MailTemplate.ALLDEPENDENCYTYPES.DeliveryNote;
    }

    /**
     * Same guard as setDeliveryNote, here against a configured invoice or delivery note.
     */
    public void setEstimate(Estimate estimate) {

        if (this.invoice != null && this.documentType == MailTemplate.ALLDEPENDENCYTYPES.Invoice) {
            throw new IllegalStateException("Controller has already been configured for an invoice document.");
        }

        if (this.deliveryNote != null && this.documentType == MailTemplate.ALLDEPENDENCYTYPES.DeliveryNote) {
            throw new IllegalStateException("Controller has already been configured for an delivery note document.");
        }

        this.estimate = estimate;
        this.documentType = MailTemplate.ALLDEPENDENCYTYPES.Estimate;
    }

    /**
     * Same guard again, against a configured estimate or delivery note.
     */
    public void setInvoice(Invoice invoice) {

        if (this.estimate != null && this.documentType == MailTemplate.ALLDEPENDENCYTYPES.Estimate) {
            throw new IllegalStateException("Controller has already been configured for an estimate document.");
        }

        if (this.deliveryNote != null && this.documentType == MailTemplate.ALLDEPENDENCYTYPES.DeliveryNote) {
            throw new IllegalStateException("Controller has already been configured for an delivery note document.");
        }

        this.invoice = invoice;
        this.documentType = MailTemplate.ALLDEPENDENCYTYPES.Invoice;

    }

    /**
     * The listener ignores a selection at the position stored here.
     */
    public void setSelectedTemplateIndex(int index) {
        this.selectedTemplateIndex = index;
    }

    /**
     * Needs an attached view, since getTemplateSpinner is called without a null check.
     */
    @Override
    protected void onSessionReady() {

        Spinner templateSpinner = view.getTemplateSpinner();

        // Both loads report through callbacks while populateView fills the form now, so whichever
        // writes the To or sender field last wins.
        loadTemplates(templateSpinner);
        loadMailConfig();
        populateView();

        if (activity != null)
        {
            // The invoice title is set first, and an estimate or delivery note then replaces it.
            activity.getSupportActionBar().setTitle(R.string.send_document_title_factura);

            if (estimate != null)
                activity.getSupportActionBar().setTitle(R.string.send_document_title_presupuesto);

            if (deliveryNote != null)
                activity.getSupportActionBar().setTitle(R.string.send_document_title_albaran);
        }

        if (view != null)
           view.scrollToTop();
    }

}
