/*
 * Lets the user create a new company from an email address and then moves the session into that
 * company. onCreate binds the email field and pre-fills it with the signed-in user's email. The
 * next button validates the trimmed address and calls CompanyService.createCompany; on success it
 * calls switchToCompany, and when that completes it opens the company configuration screen. Each
 * network step turns loading on before the call and off in both callbacks, before showing a dialog
 * or navigating.
 */
package com.jalnonix.core.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.api2.ApiCallbacks;
import app.api2.CompanyService;
import app.api2.LoginFlow;
import ui.DialogUtils;
import app.ui.EmailValidator;

import com.jalnonix.core.api.models.ApiError;
import com.jalnonix.core.api.models.user.Company;
import com.telnenix.jalnonix.alpha.R;

import app.support.IntentFactory;

import base.BaseSimpleActivity;

public class CreateNewCompanyActivity extends BaseSimpleActivity {

    @BindView(R.id.et_company_email)
    EditText companyEmailEditText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_company);
        ButterKnife.bind(this);
        // Must run after ButterKnife.bind, because it writes to companyEmailEditText, which is
        // null before binding.
        initEmailField();
    }

    @OnClick(R.id.Siguiente)
    void onNextButtonClicked() {
        // The text is trimmed before validation, and the same trimmed value is what gets sent to
        // the service.
        final String enteredEmail = companyEmailEditText.getText().toString().trim();
        if (!EmailValidator.isValid(enteredEmail)) {
            showAlert(getString(R.string.Atencion), getString(R.string.Debes_introducir_email_valido));
            return;
        }

        setLoading(true);
        CompanyService.createCompany(enteredEmail, new ApiCallbacks.Callback<Company>() {
            @Override
            public void onFailure(Throwable throwable, ApiError apiError) {
                setLoading(false);
                DialogUtils.showMessageDialog(getString(R.string.Atencion), throwable.getMessage(), CreateNewCompanyActivity.this);
            }

            @Override
            public void onSuccess(Company payload) {
                setLoading(false);
                // The created company is passed straight to the switch step; none of its fields
                // are read here.
                createCompany(payload);
            }
        });
    }

    private void initEmailField() {
        ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.setTitle(getString(R.string.app_name));
        supportActionBar.setDisplayHomeAsUpEnabled(false);
        supportActionBar.setHomeButtonEnabled(false);

        String userEmail = getApp().getMeUser().getUserEmail();
        companyEmailEditText.setText(userEmail);
    }

    /**
     * Creates nothing itself: it switches to the company returned by createCompany and navigates
     * only once the switch completes.
     */
    private void createCompany(Company currentCompany) {
        setLoading(true);
        CompanyService.switchToCompany(currentCompany, new LoginFlow.LoginCallback() {
            @Override
            public void onFailure(Throwable throwable) {
                setLoading(false);
                String message;
                // A null throwable, or one with an empty message, falls back to the generic login
                // error text, so the dialog never shows an empty message.
                if (throwable != null && !TextUtils.isEmpty(throwable.getMessage())) {
                    message = throwable.getMessage();
                } else {
                    message = getString(R.string.Login_error);
                }
                DialogUtils.showMessageDialog(getString(R.string.Atencion), message, CreateNewCompanyActivity.this);
            }

            @Override
            public void onComplete() {
                setLoading(false);
                goToCompanyConfiguration();
            }
        });
    }

    private void goToCompanyConfiguration() {
        Intent intent = CompanyConfigurationActivity.buildDefaultIntent(this);
        // IntentFactory adds its task flags before the intent is started, and finish() then
        // removes this screen from its own task.
        IntentFactory.applyClearTaskFlags(intent);
        startActivity(intent);
        finish();
    }
}
