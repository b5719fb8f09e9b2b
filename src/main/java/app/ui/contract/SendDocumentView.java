package app.ui.contract;

import android.widget.Spinner;

/**
 * Contract of the send-by-mail screen driven by SendDocumentPresenter.
 */
public interface SendDocumentView extends BaseView {

    /**
     * The sender line: name followed by the address in parentheses.
     */
    void setFromName(String name);

    void setAttachedDocumentName(String name);

    void setToField(String to);

    void setReplyTo(String replyTo);

    void hideReplyToFields();

    void setSubject(String subject);

    /**
     * HTML body of the mail.
     */
    void setBody(String body);

    Spinner getTemplateSpinner();

    /**
     * Called once the first template is applied.
     */
    void scrollToTop();

    void resetValidationState();

    void showToError(String message);

    void showReplyToError(String message);

    void showSubjectError(String message);

    void showBodyError(String message);

    void showReplyToFields(String replyTo);
}
