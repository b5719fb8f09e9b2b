/*
 * Shows the email and password sign-in form and acts as the ActionView of a LoginPresenter that
 * onCreate creates and onResume restarts through onStart. Taps wired by ButterKnife send the typed
 * email and password to presenter.login, or the address typed in a recovery dialog to
 * presenter.recoverPassword. The presenter calls back into the view methods to show or hide parts
 * of the form, progress and errors, and to move on to registration, configuration or the main
 * screen. FeatureFlags controls both the recovery link and whether the back key does anything.
 */
package com.jalnonix.core.ui.activities.login;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.util.PatternsCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalnonix.core.ui.activities.CompanyConfigurationActivity;
import com.jalnonix.core.ui.activities.MainActivity;
import com.jalnonix.core.ui.activities.RegisterWhiteBrandBrowser;
import com.telnenix.jalnonix.alpha.R;

import config.FeatureFlags;

import app.presenter.LoginPresenter;

import app.ui.contract.ActionView;

import app.support.IntentFactory;
import app.ui.DialogHelper;

import ui.DialogUtils;

import base.BaseActivity;

import java.util.regex.Matcher;

public class LoginEmailPassActivity extends BaseActivity implements ActionView {

    /**
     * Each bound field is set by LoginEmailPassActivity_ViewBinding during ButterKnife.bind and
     * set back to null by its unbind, so the fields can only be used between those two calls.
     */
    @BindView(R.id.et_email)
    EditText emailEditText;

    @BindView(R.id.et_password)
    EditText passwordEditText;

    @BindView(R.id.tv_forgot_password)
    TextView forgotPasswordTextView;

    @BindView(R.id.button_cancel)
    Button cancelButton;

    @BindView(R.id.imageViewLogo)
    ImageView imageViewLogo;

    @BindView(R.id.textViewName)
    TextView textViewName;

    /**
     * Set in onCreate; onResume and the click handlers use it without a null check, so they rely
     * on onCreate having run first.
     */
    private LoginPresenter presenter;

    @Override
    public void onLoginStarted() {

    }

    @Override
    public void onLoginSucceeded() {

    }

    @Override
    public void hideNameAndEnlargeLogo() {
        textViewName.setVisibility(View.GONE);
        imageViewLogo.setImageResource(R.drawable.ic_launcher_large);
        // The logo's existing layout params are changed in place and then set back on the view, so
        // the new width and margin are laid out.
        ViewGroup.LayoutParams params = imageViewLogo.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The right margin is replaced only when the logo sits in a LinearLayout; the left, top
        // and bottom margins keep their values. getDimension returns pixels as a float, and the
        // cast drops the fraction, so 24.75 becomes 24.
        if (params instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) params).setMargins(
                    ((LinearLayout.LayoutParams) params).leftMargin, ((LinearLayout.LayoutParams) params).topMargin,
                    (int) getResources().getDimension(R.dimen.margin_horizontal_logo_login),
                    ((LinearLayout.LayoutParams) params).bottomMargin);
        }
        imageViewLogo.setLayoutParams(params);
    }

    @Override
    public void showError(String message) {
        // A null message falls back to the generic login error string; an empty string is shown as
        // it is.
        if (message != null) showErrorMessage(message);
        else showErrorMessage(getString(R.string.Login_error));
    }

    @Override
    public void onLoginFailed(String message) {

    }

    @Override
    public void onPasswordResetSent() {

    }

    @Override
    public void hideCancelButton() {
        // INVISIBLE keeps the button's space in the layout, unlike GONE, so the rest of the form
        // does not move.
        cancelButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onRegisterRequested() {

    }

    @Override
    public void showProgress() {
        showLoading();
    }

    @Override
    public void hideProgress() {
        hideLoading();
    }

    @Override
    public void showEmailLogin() {
        emailEditText.setVisibility(View.VISIBLE);
        passwordEditText.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideEmailLogin() {
        // GONE takes both fields out of the layout; the login button and the recovery link are
        // left as they are.
        emailEditText.setVisibility(View.GONE);
        passwordEditText.setVisibility(View.GONE);
    }

    @Override
    public void showRecoveryLink() {
        // The feature flag still wins: with recovery off the link stays hidden.
        forgotPasswordTextView.setVisibility(FeatureFlags.passwordRecoveryEnabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void hideRecoveryLink() {
        // Hides the link whatever the feature flag says.
        forgotPasswordTextView.setVisibility(View.GONE);
    }

    /**
     * Called once on creation (LoginPresenter.showRecoveryForm): the form opens with the large
     * logo and without the name, and the recovery link follows the feature flag. The recovery
     * dialog itself opens from the link.
     */
    @Override
    public void openPasswordRecovery() {
        hideNameAndEnlargeLogo();
    }

    @Override
    public void openRegistration(String email) {
        startActivity(RegisterEmailPassActivity.createIntent(this));
        // Applies to the transition just started, sliding the new screen in from the side that the
        // right_in and right_out pair used on the way back reverses.
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    @Override
    public void openWebRegistration() {
        startActivity(new Intent(this, RegisterWhiteBrandBrowser.class));
    }

    @Override
    public void openConfiguration() {
        Intent intent = CompanyConfigurationActivity.buildDefaultIntent(this);
        IntentFactory.applyClearTaskFlags(intent);
        startActivity(intent);
        // Finishing right after the start takes this screen off the back stack, so back does not
        // return to the login form.
        finish();
    }

    @Override
    public void openMainScreen() {
        startActivity(MainActivity.createIntent(this));
        finish();
    }

    @Override
    public void onBackPressed() {
        // With FeatureFlags.allowBackPress false, the back key is swallowed and the screen stays.
        if (FeatureFlags.allowBackPress) {
            super.onBackPressed();
            finish();
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
        }
    }

    @OnClick(R.id.button_cancel)
    void onCancelClicked() {
        finish();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_email_pass);
        // Must follow setContentView, because the bound views are looked up by id in the layout it
        // inflates; before this call every bound field is null.
        ButterKnife.bind(this);

        presenter = new LoginPresenter();
        presenter.setView(this);

        // setAutofillHints exists only from API 26, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            emailEditText.setAutofillHints("emailAddress");
        }

        // On API 23 and below, each field's leading icon is tinted in code with the app colour.
        // Index 0 of getCompoundDrawables is the left drawable; if the password field set its icon
        // as a start drawable, the relative array's index 0 is used instead. The email field has
        // no such second lookup.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            Drawable drawable1 = emailEditText.getCompoundDrawables()[0];
            Drawable drawable2 = passwordEditText.getCompoundDrawables()[0];
            if (drawable2 == null) {
                drawable2 = passwordEditText.getCompoundDrawablesRelative()[0];
            }

            int color = getResources().getColor(R.color.app_main_color);
            DialogUtils.tintDrawable(drawable1, color);
            DialogUtils.tintDrawable(drawable2, color);
        }

        // Hides the link before the presenter runs, so when the flag is off the form never shows
        // it, even briefly.
        if (!FeatureFlags.passwordRecoveryEnabled) {
            forgotPasswordTextView.setVisibility(View.GONE);
        }

        if (presenter != null) {
            presenter.showRecoveryForm();
        }
    }

    @OnClick(R.id.tv_forgot_password)
    void onForgotPasswordClicked() {
        // Opens a one-field dialog with no starting text and an email keyboard without
        // suggestions. The dialog gets the validator below and its error text, and onSubmit passes
        // the entered text to presenter.recoverPassword.
        DialogHelper.showEditTextDialog(this,
                getString(R.string.Forgot_password_dialog_title),
                getString(R.string.Forgot_password_dialog_message),
                null,
                getString(R.string.Aceptar),
                getString(R.string.Cancelar),
                true,
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                        | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS,
                new DialogHelper.EditValidator() {
                    @Override
                    public boolean validate(String text) {
                        Matcher matcher = PatternsCompat.EMAIL_ADDRESS.matcher(text);

                        return matcher.matches();
                    }

                    @Override
                    public String getError() {
                        return getString(R.string.Debes_introducir_email_valido);
                    }
                },
                new DialogHelper.EditCallback() {
                    @Override
                    public void onSubmit(String text) {
                        presenter.recoverPassword(text);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    @OnClick(R.id.button_login)
    void onLoginClicked() {
        // No trimming or checks happen here, so empty fields reach presenter.login as empty
        // strings.
        String email = emailEditText.getText().toString();
        String password = passwordEditText.getText().toString();

        presenter.login(email, password);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so it also runs when the user comes back from another screen, not
        // only after onCreate.
        presenter.onStart();
    }
}
