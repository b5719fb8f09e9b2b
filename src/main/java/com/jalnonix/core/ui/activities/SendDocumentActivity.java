/*
 * Screen for emailing one invoice, estimate or delivery note. It receives the document through
 * intent extras, hands it to a SendDocumentPresenter, and acts as the SendDocumentView that the
 * presenter fills with recipient, reply-to, subject, sender name, attachment name and an HTML
 * body. The body is held by the presenter as its note; the WebView only displays it, and edits go
 * through WysiwygEditorActivity and come back in onActivityResult. Send collects the form into a
 * SendDocumentByMail and leaves validation to the presenter, which reports problems through the
 * show...Error methods, and typing in a field clears that field's error. The document, the form
 * content and the template choice are saved across recreation and restored after the presenter
 * starts.
 */
package com.jalnonix.core.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.OnTouch;

import app.presenter.SendDocumentPresenter;
import app.ui.contract.SendDocumentView;

import com.jalnonix.core.api.models.deliverynote.DeliveryNote;
import com.jalnonix.core.api.models.estimate.Estimate;
import com.jalnonix.core.api.models.invoices.Invoice;
import com.jalnonix.core.api.models.invoices.SendDocumentByMail;
import com.google.android.material.textfield.TextInputLayout;
import com.telnenix.jalnonix.alpha.R;

import java.io.Serializable;

public class SendDocumentActivity extends CoreBaseActivity implements SendDocumentView {
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.scrollview) ScrollView scrollview;
    @BindView(R.id.spinner_plantillas) Spinner spinner_plantillas;
    @BindView(R.id.wv_body) WebView body;
    @BindView(R.id.et_replyto) EditText et_replyto;
    @BindView(R.id.et_to) EditText et_to;
    @BindView(R.id.subject) TextView subject;
    @BindView(R.id.attached_document_name) TextView attached_document_name;
    @BindView(R.id.blindCopy) SwitchCompat blindCopy;
    @BindView(R.id.tv_body) TextView tv_body;
    @BindView(R.id.tv_body_errormessage) TextView tv_body_errormessage;
    @BindView(R.id.til_replyto) TextInputLayout til_replyto;
    @BindView(R.id.til_subject) TextInputLayout til_subject;
    @BindView(R.id.til_to) TextInputLayout til_to;
    @BindView(R.id.layout_replyto) LinearLayout layout_replyto;
    @BindView(R.id.layout_replyto_separator) View layout_replyto_separator;
    @BindView(R.id.blindCopy_separator) View blindCopy_separator;
    @BindView(R.id.fromName) TextView tv_fromName;

    /**
     * Request code for the body editor; onActivityResult only accepts a result that carries this
     * code.
     */
    private static final int REQUEST_HTML = 1;

    /**
     * These keys are shared by the intent factories, onSaveInstanceState and the restore path. The
     * type key holds the simple name of the document's class.
     */
    private static final String EXTRA_DOCUMENT_TYPE = "extra:documentType";
    private static final String EXTRA_DOCUMENT = "extra:document";
    private static final String EXTRA_MAIL_CONTENT = "extra:mailContent";
    private static final String EXTRA_SELECTED_TEMPLATE = "extra:selectedTemplate";

    /**
     * Compared in readDocumentExtras to pick the presenter setter, and written back in
     * onSaveInstanceState.
     */
    private String documentType;
    /**
     * Kept only so it can be written back into the saved state.
     */
    private Serializable document;
    private SendDocumentPresenter presenter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_document);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Saved state takes precedence over the intent. Since onSaveInstanceState writes the
        // document and its type, a recreated screen reads the same data either way.
        Bundle extras = savedInstanceState;
        if (extras == null) {
            extras = getIntent().getExtras();
        }

        // The presenter must exist before readDocumentExtras, which passes the document to it; the
        // view is attached and started only after the document is set.
        presenter = new SendDocumentPresenter(getApp(), this);
        readDocumentExtras(extras);
        presenter.setView(this);
        presenter.onStart();

        // Runs after onStart so the saved template, body and fields are applied last, over
        // anything written to the same views during start. On a first launch savedInstanceState is
        // null and nothing is restored.
        restoreState(savedInstanceState);
    }

    /**
     * Puts the body label back in the normal color and hides the message. Both setBody and
     * resetValidationState go through here.
     */
    public void clearBodyError() {
        tv_body.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.app_main_color));
        tv_body_errormessage.setText("");
        tv_body_errormessage.setVisibility(View.GONE);
    }

    /**
     * Marks the body label red, shows the message below it, and passes the scroll view and label
     * to scrollToView.
     */
    @Override
    public void showBodyError(String message) {
        tv_body.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.number_red));
        tv_body_errormessage.setText(message);
        tv_body_errormessage.setVisibility(View.VISIBLE);
        scrollToView(scrollview, tv_body);
    }

    /**
     * Applies only a non-empty saved bundle. The template index goes to both the presenter and the
     * spinner so the two agree. The body is loaded into the WebView directly, which skips
     * setBody's error clearing and focus changes.
     */
    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null && !savedInstanceState.isEmpty()) {
            //Plantilla seleccionada
            if (savedInstanceState.containsKey(EXTRA_SELECTED_TEMPLATE)) {
                int index = savedInstanceState.getInt(EXTRA_SELECTED_TEMPLATE);
                presenter.setSelectedTemplateIndex(index);
                spinner_plantillas.setSelection(index);
            }

            //Datos del mensaje
            if (savedInstanceState.containsKey(EXTRA_MAIL_CONTENT)) {
                SendDocumentByMail mailContent = (SendDocumentByMail) savedInstanceState.getSerializable(EXTRA_MAIL_CONTENT);

                //Body
                String originalBody = mailContent.getBody();
                // The presenter's note is the body that is later sent and saved, so it is restored
                // along with the displayed HTML.
                presenter.setNote(originalBody);
                body.loadData(originalBody, "text/html", "UTF-8");

                //Others
                subject.setText(mailContent.getSubject());
                et_to.setText(mailContent.getTo());
                et_replyto.setText(mailContent.getReplyTo());
                blindCopy.setChecked(mailContent.getBlindCopy());
            }
        }
    }

    /**
     * Requires a non-empty bundle with a non-empty type and a document, and otherwise throws
     * IllegalStateException. For example, createEstimateIntent stores "Estimate", which routes to
     * setEstimate. A type naming none of the three classes sets nothing, and a document whose
     * class differs from its type fails the cast with ClassCastException.
     */
    private void readDocumentExtras(Bundle bundle) {
        if (bundle == null || bundle.isEmpty()) {
            throw new IllegalStateException("Extras cannot be null! Please start the EditInvoiceActivity using one of the buildIntent methods");
        }

        documentType = bundle.getString(EXTRA_DOCUMENT_TYPE, null);
        document = bundle.getSerializable(EXTRA_DOCUMENT);

        if (documentType == null || documentType.equals("") || document == null) {
            throw new IllegalStateException("Extras must define a document and its type.");
        }

        if(documentType.equals(Invoice.class.getSimpleName())) {
            Invoice invoice = (Invoice) document;
            presenter.setInvoice(invoice);
        } else if(documentType.equals(Estimate.class.getSimpleName())) {
            Estimate estimate = (Estimate) document;
            presenter.setEstimate(estimate);
        } else if(documentType.equals(DeliveryNote.class.getSimpleName())) {
            DeliveryNote deliveryNote = (DeliveryNote) document;
            presenter.setDeliveryNote(deliveryNote);
        }
    }

    /**
     * Rebuilds the form content the same way onSendClick does, with the body taken from the
     * presenter rather than the WebView. It stores that content with the document, its type and
     * the spinner position, which onCreate and restoreState read back.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        SendDocumentByMail sendDocumentByMail = new SendDocumentByMail();
        sendDocumentByMail.setBody(presenter.getNote());
        sendDocumentByMail.setSubject(subject.getText().toString());
        sendDocumentByMail.setTo(et_to.getText().toString());
        sendDocumentByMail.setReplyTo(et_replyto.getText().toString());
        sendDocumentByMail.setBlindCopy(blindCopy.isChecked());

        outState.putString(EXTRA_DOCUMENT_TYPE, documentType);
        outState.putSerializable(EXTRA_DOCUMENT, document);
        outState.putSerializable(EXTRA_MAIL_CONTENT, sendDocumentByMail);
        outState.putInt(EXTRA_SELECTED_TEMPLATE, spinner_plantillas.getSelectedItemPosition());
    }

    @Override
    public void setToField(String to) {
        et_to.setText(to);
    }

    @Override
    public void setReplyTo(String replyTo) {
        et_replyto.setText(replyTo);
    }

    @Override
    public void setSubject(String subject) {
        // The parameter shadows the field, hence the explicit this.
        this.subject.setText(subject);
    }

    @Override
    public void setAttachedDocumentName(String to) {
        this.attached_document_name.setText(to);
    }

    /**
     * Every body change from the editor passes through here. The error is cleared, the presenter
     * keeps the HTML as its note, and the WebView shows it. Focus is requested on the WebView and
     * then on the toolbar, so when both accept focus the toolbar keeps it.
     */
    @Override
    public void setBody(String note) {
        clearBodyError();
        presenter.setNote(note);
        body.loadData(note, "text/html", "UTF-8");
        body.requestFocus();
        toolbar.requestFocus();
    }

    /**
     * Exposes the spinner so the presenter can fill it and follow selections; its position is what
     * onSaveInstanceState saves.
     */
    @Override
    public Spinner getTemplateSpinner() {
        return spinner_plantillas;
    }

    @Override
    public void scrollToTop() {
        scrollview.smoothScrollTo(0,0);
    }

    /**
     * Turns on the error slot of the recipient field and scrolls to it, and onMessageToChanged
     * turns it off on the next edit. The reply-to and subject variants follow the same pattern.
     */
    @Override
    public void showToError(String message) {
        til_to.setErrorEnabled(true);
        til_to.setError(message);
        scrollToView(scrollview, til_to);
    }

    @Override
    public void showReplyToError(String message) {
        til_replyto.setErrorEnabled(true);
        til_replyto.setError(message);
        scrollToView(scrollview, til_replyto);
    }

    /**
     * Shows the blind-copy switch, the reply-to row and both separators together;
     * hideReplyToFields hides the same four views.
     */
    @Override
    public void showReplyToFields(String replyTo) {
        blindCopy.setVisibility(View.VISIBLE);
        layout_replyto.setVisibility(View.VISIBLE);
        blindCopy_separator.setVisibility(View.VISIBLE);
        layout_replyto_separator.setVisibility(View.VISIBLE);
        et_replyto.setText(replyTo);
    }

    @Override
    public void showSubjectError(String message) {
        til_subject.setErrorEnabled(true);
        til_subject.setError(message);
        scrollToView(scrollview, til_subject);
    }

    @Override
    public void hideReplyToFields() {
        blindCopy.setVisibility(View.GONE);
        layout_replyto.setVisibility(View.GONE);
        blindCopy_separator.setVisibility(View.GONE);
        layout_replyto_separator.setVisibility(View.GONE);
    }

    /**
     * Only an OK result from the body editor changes the body; a cancelled edit leaves the current
     * note unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_HTML) {
            String content = WysiwygEditorActivity.getContentFromIntent(data);
            setBody(content);
        }
    }

    @OnClick(R.id.tv_body)
    void onWebViewTitleMessageBodyClick(View view) {
        openBodyEditor();
    }

    @OnClick(R.id.tv_body_errormessage)
    void onWebViewErrorMessageBodyClick(View view) {
        openBodyEditor();
    }

    /**
     * Opens the editor when the finger lifts from the WebView. Returning false leaves the event
     * unconsumed, so the WebView still handles the touch itself.
     */
    @OnTouch
    boolean onWebViewMessageBodyClick(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            openBodyEditor();
        }

        return false;
    }

    /**
     * Fires on every text change, including setText calls made for the presenter, so an error on
     * the field disappears as soon as its content changes.
     */
    @OnTextChanged
    void onMessageToChanged() {
        til_to.setError(null);
        til_to.setErrorEnabled(false);
    }

    @OnTextChanged
    void onMessageSubjectChanged() {
        til_subject.setError(null);
        til_subject.setErrorEnabled(false);
    }

    @OnTextChanged
    void onMessagereplyToChanged() {
        til_replyto.setError(null);
        til_replyto.setErrorEnabled(false);
    }

    /**
     * Gathers the current form into a SendDocumentByMail and hands it to the presenter, which
     * validates it and reports failures through the show...Error methods.
     */
    @OnClick(R.id.btn_send)
    void onSendClick(View view) {
        SendDocumentByMail sendDocumentByMail = new SendDocumentByMail();
        sendDocumentByMail.setBody(presenter.getNote());
        sendDocumentByMail.setSubject(subject.getText().toString());
        sendDocumentByMail.setTo(et_to.getText().toString());
        sendDocumentByMail.setReplyTo(et_replyto.getText().toString());
        sendDocumentByMail.setBlindCopy(blindCopy.isChecked());

        presenter.validateAndSend(sendDocumentByMail);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation closes the screen, and the item is still passed on to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the HTML editor on the current note. The edited HTML returns through onActivityResult
     * under REQUEST_HTML and is applied by setBody.
     */
    public void openBodyEditor() {
        String title = getString(R.string.send_document_cuerpo_mail);
        String content =  presenter.getNote();
        Intent intent = WysiwygEditorActivity.createIntent(getApplicationContext(), title, content);
        startActivityForResult(intent, REQUEST_HTML);
    }

    /**
     * Clears the three field errors by reusing the text-changed handlers, then clears the body
     * error.
     */
    @Override
    public void resetValidationState() {
        onMessageToChanged();
        onMessageSubjectChanged();
        onMessagereplyToChanged();
        clearBodyError();
        tv_body.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.app_main_color));
    }

    @Override
    public void setFromName(String name) {
        this.tv_fromName.setText(name);
    }

    /**
     * Each factory stores the document and its class's simple name under the keys that
     * readDocumentExtras expects. Starting this screen from an intent without these extras throws
     * in onCreate.
     */
    public static Intent createDeliveryNoteIntent(Context context, DeliveryNote deliveryNote) {
        Intent intent = new Intent(context, SendDocumentActivity.class);
        intent.putExtra(EXTRA_DOCUMENT_TYPE, DeliveryNote.class.getSimpleName());
        intent.putExtra(EXTRA_DOCUMENT, deliveryNote);
        return intent;
    }

    public static Intent createEstimateIntent(Context context, Estimate estimate) {
        Intent intent = new Intent(context, SendDocumentActivity.class);
        intent.putExtra(EXTRA_DOCUMENT_TYPE, Estimate.class.getSimpleName());
        intent.putExtra(EXTRA_DOCUMENT, estimate);
        return intent;
    }

    public static Intent createInvoiceIntent(Context context, Invoice invoice) {
        Intent intent = new Intent(context, SendDocumentActivity.class);
        intent.putExtra(EXTRA_DOCUMENT_TYPE, Invoice.class.getSimpleName());
        intent.putExtra(EXTRA_DOCUMENT, invoice);
        return intent;
    }
}
