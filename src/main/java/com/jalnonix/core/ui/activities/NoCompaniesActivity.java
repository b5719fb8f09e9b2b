/*
 * Screen shown when the user has no company. A button asks for an email, creates a company with it
 * through CompanyService, then switches the session to that company and opens
 * CompanyConfigurationActivity. Each network step turns the loading state on and off and reports
 * failures in an alert dialog. The back button is ignored, so the user leaves this screen only by
 * finishing that flow or by opening ConfigurationActivity from the floating button.
 */
package com.jalnonix.core.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalnonix.core.JalnonixApplication;
import com.jalnonix.core.api.models.ApiError;
import com.jalnonix.core.api.models.user.Company;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.telnenix.jalnonix.alpha.R;

import app.api2.ApiCallbacks;
import app.api2.CompanyService;
import app.api2.LoginFlow;
import app.ui.DialogHelper;
import ui.DialogUtils;
import app.support.IntentFactory;

public class NoCompaniesActivity extends CoreBaseActivity {

    @BindView(R.id.config_btn)
    FloatingActionButton fab;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_companies);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);

        // The null check is needed because getSupportActionBar can return null; with the toolbar
        // installed just above, it refers to that toolbar.
        final androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setTitle(getText(R.string.Crear_empresa));
        }
    }

    /**
     * Second step of creation: switches the session to the new company. On success it applies
     * IntentFactory.applyClearTaskFlags to the configuration screen's intent, starts that screen
     * and finishes this activity.
     */
    private void submitCompany(Company company) {
        setLoading(true);
        CompanyService.switchToCompany(company, new LoginFlow.LoginCallback() {
            @Override
            public void onComplete() {
                setLoading(false);
                Intent intent = CompanyConfigurationActivity.buildDefaultIntent(NoCompaniesActivity.this);
                IntentFactory.applyClearTaskFlags(intent);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(Throwable t) {
                setLoading(false);
                // Falls back to the generic login error when the throwable is null or its message
                // is empty; otherwise the throwable's own message is shown.
                String message = getString(R.string.Login_error);
                if (t != null && !TextUtils.isEmpty(t.getMessage())) {
                    message = t.getMessage();
                }
                DialogUtils.showAlertDialog(getString(R.string.Atencion), message, NoCompaniesActivity.this);
            }
        });
    }

    /**
     * Left empty so that pressing back does nothing and the user stays on this screen.
     */
    @Override
    public void onBackPressed() {
        //do nothing!
    }

    @OnClick(R.id.config_btn)
    void onConfigClick() {
        startActivity(new Intent(this, ConfigurationActivity.class));
    }


    private void showNewCompanyDialog() {
        JalnonixApplication application = JalnonixApplication.getInstance();

        String message = getString(R.string.Introduce_correo_empresa_a_crear);
        String userEmail = application.getMeUser().getUserEmail();
        String okButtonText = getString(R.string.Aceptar);
        String cancelButtonText = getString(R.string.Cancelar);
        boolean cancelable = true;
        int inputType = InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;

        DialogHelper.showEditTextDialog(this, getString(R.string.Datos_de_la_empresa), message, userEmail, okButtonText, cancelButtonText, cancelable, inputType, new DialogHelper.EditValidator() {
            @Override
            public String getError() {
                return getString(R.string.error_email_invalido);
            }

            @Override
            public boolean validate(String s) {
                return androidx.core.util.PatternsCompat.EMAIL_ADDRESS.matcher(s).matches();
            }
        }, new DialogHelper.EditCallback() {

            @Override
            public void onSubmit(String value) {
                createCompanyWithEmail(value);
            }

            @Override
            public void onCancel() {
                // do nothing
            }
        });
    }

    /**
     * First step of creation: asks the backend for a company with the given email. On success it
     * hands the company straight to submitCompany, which turns loading on again at once, so
     * loading is off only for a moment between the two calls.
     */
    private void createCompanyWithEmail(String email) {
        setLoading(true);
        CompanyService.createCompany(email, new ApiCallbacks.Callback<Company>() {
            @Override
            public void onSuccess(Company company) {
                setLoading(false);
                submitCompany(company);
            }

            @Override
            public void onFailure(Throwable t, ApiError apiError) {
                setLoading(false);
                DialogUtils.showAlertDialog(getString(R.string.Atencion), t.getMessage(), NoCompaniesActivity.this);
            }
        });
    }

    @OnClick(R.id.create_company_btn)
    void createCompany() {
        // request email to create the company on backend
        showNewCompanyDialog();
    }
}
