/*
 * Turns a failed call, or a rejected form field, into one exception that carries a coarse error
 * type and an Android string resource id for the message to show. The Exception constructor
 * classifies the cause and then picks the resource from that type. The message constructors take
 * the type as given and always use the unexpected-error resource, so callers show the message text
 * instead.
 */
package com.jalnonix.core.api;

import com.telnenix.jalnonix.alpha.R;

import java.io.IOException;

import retrofit2.HttpException;

/**
 * Modelo de excepción que envuelve @link{Retrofit.HttpException} y @link{Exception}
 */
public class JalnonixException extends Exception {

    public enum ErrorType {

        GENERIC,
        HOST_UNREACHABLE,
        REQUEST_DENIED,
        REQUEST_NOT_FOUND,
        // Validation of a form field; the exception's message is the text to show there.
        razonSocial_invalid,
        NIF_invalid,
        email_invalid,
        mail_to_invalid,
        mail_replyto_invalid,
        mail_subject_invalid,
        mail_body_invalid
    }

    private ErrorType errorType;

    private
    int messageResId;

    /**
     * Order of checks: an IOException means the host could not be reached, and an HttpException is
     * split by status code. 401 becomes REQUEST_DENIED, 400 or 404 becomes REQUEST_NOT_FOUND, and
     * any other code, such as 500, falls to GENERIC, as does every other exception type.
     */
    public JalnonixException(Exception e) {
        super(e);

        if (e instanceof IOException) {
            errorType = ErrorType.HOST_UNREACHABLE;
        } else if (e instanceof HttpException) {
            if (((HttpException) e).code() == 401) {
                errorType = ErrorType.REQUEST_DENIED;
            } else {
                if (((HttpException) e).code() == 404 || ((HttpException) e).code() == 400) {
                    errorType = ErrorType.REQUEST_NOT_FOUND;
                } else {
                    errorType = ErrorType.GENERIC;
                }
            }
        } else {
            errorType = ErrorType.GENERIC;
        }

        // The resource follows the type just chosen: an HTTP 400 gives REQUEST_NOT_FOUND and so
        // error_generic_server_down. The field validation types never reach this switch, because
        // the checks above cannot produce them.
        switch (errorType) {

            case HOST_UNREACHABLE:
                messageResId = R.string.error_no_internet;
                break;
            case REQUEST_DENIED:
                messageResId = R.string.error_no_access_granted;
                break;
            case REQUEST_NOT_FOUND:
                messageResId = R.string.error_generic_server_down;
                break;
            default:
                messageResId = R.string.error_inesperado;
                break;
        }
    }

    /**
     * A validation failure whose message is shown as it is.
     */
    public JalnonixException(String message) {
        this(ErrorType.GENERIC, message);
    }

    /**
     * A validation failure of the field that errorType names.
     */
    public JalnonixException(ErrorType errorType, String message) {
        super(message);
        this.errorType = errorType;
        this.messageResId = R.string.error_inesperado;
    }

    public ErrorType getErrorCode() {
        return errorType;
    }

    /**
     * Returns the same value as getErrorCode().
     */
    public ErrorType getType() {
        return errorType;
    }

    public int getMessageResId() {
        return messageResId;
    }
}
