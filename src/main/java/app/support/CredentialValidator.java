/*
 * Checks password-change and login form input and returns whether it is valid. The first failing
 * rule's localized message goes to the callback, because rules are tested in a fixed order and
 * only one message is reported. An exception from any check also goes to the callback and yields
 * false.
 */
package app.support;

import android.content.Context;

import com.telnenix.jalnonix.alpha.R;

import app.ui.EmailValidator;
import form.ValidationCallback;

public class CredentialValidator {

	/**
	 * Order of checks: the old password is not blank, the new password is at least 5 characters
	 * after trimming, the confirmation equals the untrimmed new password, and old differs from
	 * new. A null newPassword throws at trim and ends in the catch with false.
	 */
	public static boolean validateNewPassword(Context context, String oldPassword, String newPassword, String confirmPassword, ValidationCallback callback) {
		boolean validForm = false;
		try {
			String message = null;
			if (oldPassword == null || oldPassword.trim().equals("")) {
				message = context.getString(R.string.error_contranya_antigua_no_vacia);
			} else if (newPassword.trim() == null || newPassword.trim().length() < 5) {
				message = context.getString(R.string.Contrasenas_minimo_digitos);
			} else if (confirmPassword == null || !newPassword.equals(confirmPassword)) {
				message = context.getString(R.string.Contrasenas_no_coinciden);
			} else if (oldPassword.equals(newPassword)) {
				message = context.getString(R.string.La_contrasena_antigua_debe_ser_diferente_a_la_nueva);
			}

			if (message != null) {
				callback.onError(message);
				validForm = false;
			} else {
				validForm = true;
			}

		} catch (Exception e) {
			callback.onError(e.getMessage());
		}
		return validForm;
	}

	public static boolean validateCredentials(Context context, String email, String password, ValidationCallback callback) {
		boolean validForm = false;
		try {
			String message = null;
			if (email == null || email.trim().equals("") || !EmailValidator.isValid(email)) {
				message = context.getString(R.string.error_email_invalido);
			} else if (password == null || password.trim().equals("")) {
				message = context.getString(R.string.Contrasena_no_puede_estar_vacia);
			}

			if (message != null) {
				callback.onError(message);
				validForm = false;
			} else {
				validForm = true;
			}

		} catch (Exception e) {
			callback.onError(e.getMessage());
		}
		return validForm;
	}
}
