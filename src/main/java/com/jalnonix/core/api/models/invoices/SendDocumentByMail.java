/*
 * Holds the recipients, reply-to address, blind-copy flag, subject and body of a document e-mail,
 * and checks them before sending. Validate stops at the first bad field and throws a
 * JalnonixException whose error type names that field, with a localized message taken from the
 * Context. The to field goes through allValid, which splits it and checks each address with
 * EmailValidator.
 */
package com.jalnonix.core.api.models.invoices;

import android.content.Context;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonProperty;

import com.jalnonix.core.api.JalnonixException;
import com.telnenix.jalnonix.alpha.R;

import app.ui.EmailValidator;

import java.io.Serializable;

/**
 * Body that sends a document (invoice, estimate or delivery note) by e-mail. to may hold several
 * addresses separated by commas or semicolons.
 */
public class SendDocumentByMail implements Serializable {

    @JsonProperty("to")
    private String to;

    @JsonProperty("replyTo")
    private String replyTo;

    /**
     * Primitive, so it defaults to false and is always serialized.
     */
    @JsonProperty("blindCopy")
    private boolean blindCopy;

    @JsonProperty("subject")
    private String subject;

    @JsonProperty("body")
    private String body;

    /**
     * Checks the recipients, the reply-to address (when given), the subject and the body, in that
     * order. The exception's type tells which field failed.
     */
    public void Validate(Context context) throws JalnonixException {
        // TextUtils.isEmpty covers both null and the empty string, so allValid never receives
        // null.
        if (TextUtils.isEmpty(to) || !allValid(to))
            throw new JalnonixException(JalnonixException.ErrorType.mail_to_invalid,
                    context.getString(R.string.Debes_introducir_email_valido));
        // Reply-to is optional and is checked as a single trimmed address. It is not split the way
        // to is.
        if (!TextUtils.isEmpty(replyTo) && !EmailValidator.isValid(replyTo.trim()))
            throw new JalnonixException(JalnonixException.ErrorType.mail_replyto_invalid,
                    context.getString(R.string.Debes_introducir_email_valido));
        // Whitespace-only text such as "  " is rejected as well as null and empty.
        if (TextUtils.isEmpty(subject) || subject.trim().isEmpty())
            throw new JalnonixException(JalnonixException.ErrorType.mail_subject_invalid,
                    context.getString(R.string.error_campo_no_puede_estar_vacio));
        if (TextUtils.isEmpty(body) || body.trim().isEmpty())
            throw new JalnonixException(JalnonixException.ErrorType.mail_body_invalid,
                    context.getString(R.string.error_campo_no_puede_estar_vacio));
    }

    private static boolean allValid(String addresses) {
        for (String address : addresses.split("[,;]")) {
            if (!EmailValidator.isValid(address.trim()))
                return false;
        }
        return true;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getReplyTo() {
        return replyTo;
    }

    public void setReplyTo(String replyTo) {
        this.replyTo = replyTo;
    }

    public boolean getBlindCopy() {
        return blindCopy;
    }

    public void setBlindCopy(boolean blindCopy) {
        this.blindCopy = blindCopy;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
