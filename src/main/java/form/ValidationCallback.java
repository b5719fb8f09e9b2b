package form;

/**
 * Receives the message of a failed form validation (see CredentialValidator), which the screen
 * then shows.
 */
public class ValidationCallback {

    private String errorMessage;

    public void onError(String message) {
        this.errorMessage = message;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
