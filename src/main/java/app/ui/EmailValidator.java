package app.ui;

import androidx.core.util.PatternsCompat;

/**
 * Checks e-mail addresses against the standard address pattern.
 */
public final class EmailValidator {

    private EmailValidator() {
    }

    /**
     * The whole text must be one address; null or surrounding text is rejected.
     */
    public static boolean isValid(String email) {
        return email != null && PatternsCompat.EMAIL_ADDRESS.matcher(email).matches();
    }
}
