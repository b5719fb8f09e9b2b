/*
 * Shows the email and password sign-up form as the RegisterView of a RegisterPresenter that
 * onCreate creates and onResume restarts with onStart. onCreate also builds the terms line: white
 * text in which the terms phrase and the privacy phrase become underlined, tappable spans, each
 * opening a web page chosen by the device language. The register tap passes the typed email and
 * password to presenter.register only when the terms box is ticked; otherwise it shows a message.
 * The presenter calls back to move on to configuration or the main screen.
 */
package com.jalnonix.core.ui.activities.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalnonix.core.ui.activities.CompanyConfigurationActivity;
import com.jalnonix.core.ui.activities.MainActivity;
import com.telnenix.jalnonix.alpha.R;

import presenter.RegisterPresenter;

import contract.RegisterView;

import app.support.IntentFactory;
import app.support.LocaleUtils;

import ui.DialogUtils;

import base.BaseActivity;

import java.util.Locale;

public class RegisterEmailPassActivity extends BaseActivity implements RegisterView {

    @BindView(R.id.et_email)
    EditText emailEditText;

    @BindView(R.id.et_password)
    EditText passwordEditText;

    @BindView(R.id.checkTermsAndConditions)
    CheckBox checkTermsAndConditions;

    @BindView(R.id.tv_tos)
    TextView textViewTerminosPrivacidad;

    @BindView(R.id.imageViewLogo)
    ImageView imageViewLogo;

    @BindView(R.id.textViewName)
    TextView textViewName;

    private RegisterPresenter presenter;

    /**
     * A plain intent with no extras; LoginEmailPassActivity.openRegistration starts this screen
     * with it.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, RegisterEmailPassActivity.class);
    }

    private void setupTermsText() {
        // The language is read once here and captured by both spans, so taps keep using the
        // language from build time until the activity is recreated.
        Locale loc = LocaleUtils.getContextLocale(getApplicationContext());
        String lang = loc.getLanguage();

        String terminosText = getString(R.string.terminos_y_condiciones);
        String privacidadText = getString(R.string.politica_privacidad);

        // Registering_accept_tos is a format string that takes the two phrases as its arguments,
        // so both appear word for word in mainText.
        String mainText = getString(R.string.Registering_accept_tos, terminosText, privacidadText);

        SpannableString boldMainText = new SpannableString(mainText);

        ForegroundColorSpan fgcs = new ForegroundColorSpan(Color.WHITE);
        // The white span runs from 0 to the full length, so the text outside the links is white
        // too.
        boldMainText.setSpan(fgcs, 0, boldMainText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan termsClick = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String urlText = null;

                // Spanish page for every language other than English and Catalan
                switch (lang) {
                    case "ca":
                        urlText = "https://ca.accounting-app.example/termes-i-condicions-del-servei";
                        break;
                    case "en":
                        urlText = "https://us.accounting-app.example/legal-notes-and-terms";
                        break;
                    case "es":
                    default:
                        urlText = "https://www.accounting-app.example/terminos-y-condiciones-del-servicio.aspx";
                        break;
                }

                Intent intent = IntentFactory.createViewUrlIntent(urlText);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Replaces the default link look, so both links stay white but underlined.
                ds.setUnderlineText(true);
                ds.setColor(getResources().getColor(R.color.white));
            }
        };

        ClickableSpan privacyClick = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String urlText = null;

                // Same language choice as the terms link: "ca" and "en" get their own pages, and
                // every other language falls through to the default.
                switch (lang) {
                    case "ca":
                        urlText = "https://www.accounting-app.example/politica-de-privacitat";
                        break;
                    case "en":
                        urlText = "https://www.accounting-app.example/privacy-policy";
                        break;
                    case "es":
                    default:
                        urlText = "https://www.accounting-app.example/politica-de-privacidad";
                        break;
                }

                Intent intent = IntentFactory.createViewUrlIntent(urlText);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(true);
                ds.setColor(getResources().getColor(R.color.white));
            }
        };

        // indexOf gives the first occurrence of each phrase and returns -1 if the phrase is
        // absent, so the formatted text must contain both. For "Accept the Terms and the Privacy",
        // "Terms" starts at 11, and its span ends at 11 + 5 = 16.
        int indexTermsStart = mainText.indexOf(terminosText);
        int indexPrivacyStart = mainText.indexOf(privacidadText);

        boldMainText.setSpan(privacyClick, indexPrivacyStart, indexPrivacyStart + privacidadText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        boldMainText.setSpan(termsClick, indexTermsStart, indexTermsStart + terminosText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod, the TextView does not pass taps to the ClickableSpans.
        textViewTerminosPrivacidad.setMovementMethod(LinkMovementMethod.getInstance());

        textViewTerminosPrivacidad.setText(boldMainText);
    }

    @Override
    public void hideNameAndEnlargeLogo() {
        textViewName.setVisibility(View.GONE);
        imageViewLogo.setImageResource(R.drawable.ic_launcher_large);
        ViewGroup.LayoutParams params = imageViewLogo.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        if (params instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) params).setMargins(
                    ((LinearLayout.LayoutParams) params).leftMargin, ((LinearLayout.LayoutParams) params).topMargin,
                    (int) getResources().getDimension(R.dimen.margin_horizontal_logo_login),
                    ((LinearLayout.LayoutParams) params).bottomMargin);
        }
        imageViewLogo.setLayoutParams(params);
    }

    /**
     * Called once on creation (RegisterPresenter.showLoginScreen): the form gets the login
     * screens' header, with the large logo and without the name.
     */
    @Override
    public void showLogin() {
        hideNameAndEnlargeLogo();
    }

    @Override
    public void showConfiguration() {
        Intent intent = CompanyConfigurationActivity.buildDefaultIntent(this);
        IntentFactory.applyClearTaskFlags(intent);
        startActivity(intent);
        finish();
    }

    @Override
    public void showMainScreen() {
        startActivity(MainActivity.createIntent(this));
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back is always honoured here, unlike the login screen, where a feature flag decides.
        super.onBackPressed();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @OnClick(R.id.button_cancel)
    void onCancelClicked() {
        finish();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @OnClick(R.id.button_register)
    void onRegisterClicked() {
        // An unticked box shows the message and the presenter is not called.
        if (!checkTermsAndConditions.isChecked()) {
            showMessage(getString(R.string.TOS_is_mandatory));
        } else {
            String email = emailEditText.getText().toString();
            String password = passwordEditText.getText().toString();

            presenter.register(email, password);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_email_pass);
        ButterKnife.bind(this);

        presenter = new RegisterPresenter();
        presenter.setView(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            emailEditText.setAutofillHints("emailAddress");
        }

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

        // Runs after ButterKnife.bind, because it writes into the bound terms TextView.
        setupTermsText();

        if (presenter != null) {
            presenter.showLoginScreen();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, including when the user returns from a page opened by a terms
        // link.
        presenter.onStart();
    }
}
