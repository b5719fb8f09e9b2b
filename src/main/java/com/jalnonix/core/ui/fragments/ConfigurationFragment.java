/*
 * Shows the signed-in user's settings screen: email, app version, language, user and company time
 * zones, and a billing block that appears only when company, domain, permission and entity data
 * allow it. onResume calls populateViews, which caches the current MeUser in a field and then
 * calls loadTimezonesAndRefresh. That method fills both time zone labels once the stored timezone
 * list is present or its fetch has ended. Taps reach the fragment through the generated view
 * binding and open pickers, dialogs, other activities or child fragments. The two time zone
 * pickers report back through onActivityResult, which tells them apart by request code.
 */
package com.jalnonix.core.ui.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalnonix.core.JalnonixApplication;
import com.jalnonix.core.api.models.ApiError;
import com.jalnonix.core.api.models.auth.AutologinToken;
import com.jalnonix.core.api.models.entity.Entity;
import com.jalnonix.core.api.models.timezone.Timezone;
import com.jalnonix.core.api.models.user.Company;
import com.jalnonix.core.api.models.user.MeUser;
import com.jalnonix.core.ui.activities.BaseSelectItemActivity;
import com.jalnonix.core.ui.activities.ChangePasswordActivity;
import com.jalnonix.core.ui.activities.CompanyConfigurationActivity;
import com.jalnonix.core.ui.activities.ConfigurationActivity;
import com.jalnonix.core.ui.activities.SelectTimezoneActivity;
import com.jalnonix.core.ui.activities.WelcomeActivity;
import com.telnenix.jalnonix.alpha.R;

import java.util.Date;
import java.util.List;

import app.api2.ApiCallbacks;
import app.api2.LoginFlow;
import app.api2.UserService;

import ui.DialogUtils;

import config.FeatureFlags;

import network.ApiErrors;

import ui.licenses.LicenseListFragment;

import app.support.IntentFactory;
import app.support.SessionManager;

public class ConfigurationFragment extends BaseFragment {

    /**
     * Request codes for the two timezone pickers. onActivityResult compares against them to decide
     * which label gets the chosen zone, so the two values must stay different.
     */
    private static final int TIMEZONE_USER_EDIT    = 4000;
    private static final int TIMEZONE_COMPANY_EDIT = 4001;

    @BindView(R.id.email)
    TextView email;

    @BindView(R.id.plan_type_tv)
    TextView tipo_plan_text;

    @BindView(R.id.nombre_region_fiscal)
    TextView nombre_region_fiscal;

    @BindView(R.id.datos_facturacion)
    TextView datos_facturacion;

    @BindView(R.id.language_flag)
    ImageView language_flag;

    @BindView(R.id.language)
    TextView language;

    @BindView(R.id.configuration_layout)
    LinearLayout configurationLayout;

    @BindView(R.id.lbl_app_version)
    TextView lblAppVersion;

    @BindView(R.id.userTimeZone)
    TextView userTimezoneTv;

    @BindView(R.id.companyTimeZone)
    TextView companyTimezoneTv;

    /**
     * Assigned by populateViews on every resume and read by the timezone label and picker code, so
     * those paths expect populateViews to have run first. UserTimezone and CompanyTimezone
     * dereference it without a null check.
     */
    private MeUser meUser;

    // Loads the timezone list first when it is not cached yet
    private void loadTimezonesAndRefresh() {

        // The stored list checked here is the same one updateTimezoneLabels reads for display
        // names.
        if (JalnonixApplication
                .getInstance()
                .getStorage()
                .getCompanies() == null) {

            showLoading(true);
            // Both outcomes refresh the labels and hide the spinner. When the list is still
            // missing after the fetch, updateTimezoneLabels shows the raw timezone ids instead of
            // display names.
            UserService.fetchTimezones(new ApiCallbacks.Callback<List<Timezone>>() {

                @Override
                public void onFailure(final Throwable t, final ApiError apiError) {
                    updateTimezoneLabels();
                    showLoading(false);
                }

                @Override
                public void onSuccess(final List<Timezone> body) {
                    updateTimezoneLabels();
                    showLoading(false);
                }
            });
        } else {
            updateTimezoneLabels();
        }
    }

    private void openPlansPage() {

        // The spinner stays up until one of the autologin callbacks runs. Both callbacks hide it
        // before any other step, so it is cleared even when the fragment is already detached.
        showLoading(true);

        LoginFlow.loadAutologinToken(new ApiCallbacks.Callback<AutologinToken>() {

            @Override
            public void onFailure(Throwable t, ApiError apiError) {

                showLoading(false);
                // The callback can arrive after the fragment has left its activity. startActivity
                // on a detached fragment throws, so the method stops here.
                if (!isAdded()) {
                    return;
                }
                // Without a token the plain plans page opens, with no query string, so the user
                // still reaches it.
                String url =  String.format(
                        "%s%s",
                        "https://alpha.ledger.example",
                        "/Modulos/Planes.aspx"
                );
                startActivity(IntentFactory.createViewUrlIntent(url));
            }

            @Override
            public void onSuccess(AutologinToken token) {

                showLoading(false);
                if (!isAdded()) {
                    return;
                }
                String getToken = token.getToken();

                String url;
                // Reads the user from the application instead of the field, so this branch does
                // not depend on populateViews having cached it.
                MeUser meUser = JalnonixApplication.getInstance().getMeUser();

                if (meUser != null) {

                    // Example: token "abc" and company id 12 give the plans path followed by
                    // "?token=abc&action_cmpSet=12". The %d conversion needs a whole number, which
                    // the Long supplies.
                    url = String.format(
                            "%s%s?token=%s&action_cmpSet=%d",
                            "https://alpha.ledger.example",
                            "/Modulos/Planes.aspx",
                            getToken,
                            Long.valueOf(meUser.getCompany().getId())
                    );

                } else {

                    url = String.format(
                            "%s%s",
                            "https://alpha.ledger.example",
                            "/Modulos/Planes.aspx"
                    );
                }

                startActivity(IntentFactory.createViewUrlIntent(url));
            }
        });
    }

    private void populateViews() {

        // With no session nothing is filled: the labels keep their layout text and the timezone
        // load does not start.
        if (!app.isLoggedIn()) {
            return;
        }

        if (actionBar != null) {

            // getString needs an attached context, so the title is set only while the fragment is
            // added.
            if (isAdded()) {

                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setTitle(getString(R.string.Configuracion));
            }
        }

        meUser = app.getMeUser();
        Company company = meUser.getCompany();
        // Defaults to an empty string, so the email label is cleared rather than left with stale
        // text when the user or its email is null.
        String emailString = "";

        if (meUser.getUser() != null && meUser.getUser().getEmail() != null) {
            emailString = meUser.getUser().getEmail();
        }

        // Stays null when the company or its extra information is missing, and that alone hides
        // the billing block below.
        Entity entity = null;

        if (company != null && company.getExtraInformation() != null) {
            entity = company.getExtraInformation().getEntity();
        }

        // hide if there is no company data
        // hide if company blocked for pending payment
        // hide if the entity is missing
        boolean showBillingData = !(
                company == null
                || company.isDisabledByPendingPayment()
                || app.getDomainConfiguration() == null
                || app.getDomainConfiguration().isDisabledByPendingPayment()
                || app.getMeUser().getPermissions() == null
                || app.getMeUser().getPermissions().isCompanyUserWorkHoursRegister()
                || entity == null
        );

        // Any one failing check hides the whole block: no company, a pending-payment block on the
        // company or the domain configuration, no permissions, a work-hours-register permission,
        // or no entity. Reaching this branch guarantees that company and entity are non-null,
        // which the reads below rely on.
        if (showBillingData) {

            String planTypeString     = company.getType();
            String fiscalRegionString = company.getFiscalRegion().getName();

            // Lines are joined with newlines. For example, organization "Org", NIF "N1", address
            // "Main 1", province "P" and country "C" give four lines, the last being "P (C)". A
            // pair is added only when both halves are non-empty, so a province without a country
            // adds nothing.
            String datos_facturacion_string = company.getOrganizationName()
                    + "\n" + company.getNif();

            String direccion         = entity.getAddress();
            String province          = entity.getProvince();
            String country           = entity.getCountry();
            String codigop_localidad = entity.getPostalCode();
            String localidad         = entity.getCounty();

            // The plan and region resources are format strings with one placeholder each, filled
            // with the raw plan type and the region name.
            planTypeString = String.format(
                    getString(R.string.Estas_disfrutando_del_plan_XXX),
                    planTypeString);
            tipo_plan_text.setText(planTypeString);

            fiscalRegionString = String.format(
                    getString(R.string.Estas_trabajando_en_la_region_XXX),
                    fiscalRegionString
            );

            nombre_region_fiscal.setText(fiscalRegionString);

            if (!TextUtils.isEmpty(direccion)) {
                datos_facturacion_string += "\n" + direccion;
            }

            if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(country)) {
                datos_facturacion_string += "\n" + province + " (" + country + ")";
            }

            if (!TextUtils.isEmpty(codigop_localidad) && !TextUtils.isEmpty(localidad)) {
                datos_facturacion_string += "\n" + codigop_localidad + " (" + localidad + ")";
            }

            datos_facturacion.setText(datos_facturacion_string);
            // The block is shown or hidden as a whole on every call, so a later resume with
            // different data can reverse an earlier choice.
            configurationLayout.setVisibility(View.VISIBLE);
        } else {
            configurationLayout.setVisibility(View.GONE);
        }

        email.setText(emailString);

        PackageInfo pInfo;

        try {

            // Flag 0 asks for no extra package data; only versionName is read.
            pInfo = getContext().getPackageManager().getPackageInfo(
                    getContext().getPackageName(),
                    0
            );

            String versionName = pInfo.versionName;
            lblAppVersion.setText(versionName);

        } catch (Exception e) {
            // Any failure in the lookup, including a null context, puts a fixed version string in
            // the label instead of leaving it empty.
            lblAppVersion.setText("3.22.0");
        }

        // Runs last because updateTimezoneLabels reads the meUser field assigned above.
        loadTimezonesAndRefresh();
    }

    private void updateLanguageDisplay() {

        if (app == null) {
            return;
        }

        String currentLanguage = app.getLanguage();

        // Only the codes "es", "en" and "ca" change the flag and the label; any other code leaves
        // both as they were.
        switch (currentLanguage) {

            case "es":
                language_flag.setImageResource(R.drawable.flag_spanish);
                language.setText(getString(R.string.Espanyol));
                break;

            case "en":
                language_flag.setImageResource(R.drawable.flag_english);
                language.setText(getString(R.string.Ingles));
                break;

            case "ca":
                language_flag.setImageResource(R.drawable.flag_catala);
                language.setText(getString(R.string.Catalan));
                break;
        }
    }

    private void updateTimezoneLabels() {

        // The fetch callback can arrive after the fragment is detached, and getString in the
        // branches below needs an attached fragment. In that case the method returns without
        // touching any views.
        if (getContext() == null || getActivity() == null) {
            return;
        }

        List<Timezone> timezoneList = JalnonixApplication
                .getInstance()
                .getStorage()
                .getCompanies();

        if (meUser != null && meUser.getUser() != null) {

            // A user without a timezone follows the company default and gets a fixed text saying
            // so. Otherwise the display name is looked up in the stored list. If the list is
            // missing or holds no match, the raw timezone id string is shown.
            if (meUser.getUser().getTimezone() == null) {
                userTimezoneTv.setText(getString(R.string.ZonaHoraria_defecto_empresa));
            } else if (timezoneList != null) {

                Timezone timezone = Timezone.findById(timezoneList, meUser.getUser().getTimezone());

                if (timezone != null) {
                    userTimezoneTv.setText(timezone.getDisplayName());
                } else {
                    userTimezoneTv.setText(meUser.getUser().getTimezone());
                }
            } else {
                userTimezoneTv.setText(meUser.getUser().getTimezone());
            }
        }

        // The company label is left untouched when the company or its timezone is null. Otherwise
        // it follows the same lookup and raw-id fallback as the user label.
        if (meUser != null && meUser.getCompany() != null && meUser.getCompany().getTimezone() != null) {

            if (timezoneList != null) {

                Timezone timezone = Timezone.findById(timezoneList, meUser.getCompany().getTimezone());

                if (timezone != null) {
                    companyTimezoneTv.setText(timezone.getDisplayName());
                } else {
                    companyTimezoneTv.setText(meUser.getCompany().getTimezone());
                }
            } else {
                companyTimezoneTv.setText(meUser.getCompany().getTimezone());
            }
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        super.onActivityResult(
                requestCode,
                resultCode,
                data
        );

        // Any result other than RESULT_OK changes nothing. A chosen item only replaces the label
        // text; neither the meUser field nor the stored list is updated here.
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == TIMEZONE_USER_EDIT) {

                Timezone timezone = (Timezone) BaseSelectItemActivity.getSelectedItem(data);

                if (timezone != null) {
                    userTimezoneTv.setText(timezone.getDisplayName());
                }
            }

            if (requestCode == TIMEZONE_COMPANY_EDIT) {

                Timezone timezone = (Timezone) BaseSelectItemActivity.getSelectedItem(data);

                if (timezone != null) {
                    companyTimezoneTv.setText(timezone.getDisplayName());
                }
            }
        }
    }

    /**
     * Asks for confirmation before logging out. The cancel button is passed no listener, so none
     * of this fragment's code runs when it is pressed.
     */
    @OnClick
    protected void SalirClick(){

        String title = getString(R.string.Atencion);
        String message = getString(R.string.Estas_seguro_cerrar_sesion);
        String OK = getString(R.string.SALIR);
        String Cancel = getString(R.string.Cancelar);

        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(final DialogInterface dialog, final int which) {

                dialog.dismiss();

                // Drops the stored tokens too, so the welcome screen does not sign in again.
                SessionManager.logout(JalnonixApplication.getInstance());

                // The session is cleared before this check, so the logout takes effect even when
                // the activity is gone or finishing; only the move to the welcome screen is
                // skipped.
                Activity activity = getActivity();

                if (activity != null && !activity.isFinishing()) {
                    Intent welcomeIntent = WelcomeActivity.createIntent(getContext());
                    startActivity(welcomeIntent);
                    // Finishing the host means the settings screen does not stay behind the
                    // welcome screen.
                    activity.finish();
                }
            }
        };

        DialogUtils.showDialog(
                title,
                message,
                getActivity(),
                OK,
                listener,
                Cancel,
                null
        );
    }

    /**
     * The binding calls this with the tapped view just before UserTimezone on the same tap. Its
     * body is empty, so UserTimezone alone opens the picker.
     */
    @OnClick
    protected void ChangeUserTimezone(final View view){

    }

    @OnClick
    protected void UserTimezone(){
        // Opens the picker on the user's current timezone id through buildCreateIntent; the
        // company picker uses buildEditIntent instead. The result comes back under
        // TIMEZONE_USER_EDIT.
        startActivityForResult(
                SelectTimezoneActivity.buildCreateIntent(
                        getContext(),
                        meUser.getUser().getTimezone()),
                TIMEZONE_USER_EDIT
        );
    }

    /**
     * Same pairing as ChangeUserTimezone: it is called with the view just before CompanyTimezone
     * and does nothing itself.
     */
    @OnClick
    protected void ChangeCompanyTimezone(final View view){

    }

    @OnClick
    protected void CompanyTimezone(){
        startActivityForResult(
                SelectTimezoneActivity.buildEditIntent(
                        getContext(),
                        meUser.getCompany().getTimezone()),
                TIMEZONE_COMPANY_EDIT
        );
    }


    /**
     * Basic users get a dialog that names the app website. All other users get their plan and, for
     * most payment types, the expiry date. In both dialogs the first button only dismisses and the
     * second opens the plans page.
     */
    @OnClick
    protected void UpdatePlanTypeClick(final View view){

        MeUser meUser = app.getMeUser();

        Company.UserType userType = meUser.getUserType();

        if (userType == Company.UserType.Basico) {

            DialogUtils.showDialog(
                getActivity()
                    .getApplicationContext()
                    .getString(R.string.Atencion),
                String.format(
                    getActivity().getApplicationContext().getString(R.string.Estas_disfrutando_plan_basico_XXX),
                        getActivity().getApplicationContext().getString(R.string.app_website)
                ),
                getActivity(),
                getString(R.string.Aceptar).toUpperCase(),
                new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            }, getString(R.string.Actualizar_mi_plan).toUpperCase(),
                    new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    openPlansPage();
                }
            });

        } else {

            Company.AllPaymentTypes userPaymentType = meUser.getUserPaymentType();

            // The company's expiration value is parsed here before the switch, even though only
            // the default branch uses the resulting date.
            Date expirationDate = ApiErrors.parseDate(
                    meUser.getCompany().getExpirationDate()
            );

            String planMessage;

            // Domiciliacion shows the payment type's name with no date. Every other payment type
            // shows the user type and the expiration date formatted by app.formatLocalDateTime.
            switch(userPaymentType) {
                case Domiciliacion:
                    planMessage = String.format(
                            getString(R.string.Estas_disfrutando_del_plan_XXX),
                            userPaymentType.toString()
                    );
                    break;
                default:
                    planMessage = String.format(
                            getString(R.string.Estas_disfrutando_del_plan_XXX_hasta_el_XXX),
                            userType.toString(),
                            app.formatLocalDateTime(expirationDate)
                    );
                    break;
            }

            DialogUtils.showDialog(
                getActivity()
                    .getApplicationContext()
                    .getString(R.string.Atencion),
                planMessage, getActivity(),
                getString(R.string.Aceptar).toUpperCase(),
                new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            }, getString(R.string.Actualizar_mi_plan).toUpperCase(),
                    new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    ConfigurationFragment.this.openPlansPage();
                }
            });
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself. Adding it here as well would give the view a parent twice, which
        // throws.
        rootView = inflater.inflate(
                R.layout.fragment_configuration,
                container,
                false
        );

        sContext = rootView.getContext();

        // Binding must come after inflation because it looks the views up in rootView. It fills
        // the @BindView fields and wires every click handler through the generated binding class.
        ButterKnife.bind(
                this,
                rootView
        );

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the screen reflects changes made in the screens it opened, such
        // as the language or company data.
        populateViews();
        updateLanguageDisplay();
    }

    @OnClick
    void onCLickLicencias() {

        // A ConfigurationActivity host swaps fragments through its own showFragment; any other
        // host gets the fragment added through addFragmentInActivity. Both paths pass the same
        // tag.
        if (getActivity() != null && getActivity() instanceof ConfigurationActivity) {
            ((ConfigurationActivity)getActivity()).showFragment(
                    LicenseListFragment.newInstance(),
                    "CHANGE_LANGUAGE"
            );
        } else {
            addFragmentInActivity(
                    LicenseListFragment.newInstance(),
                    "CHANGE_LANGUAGE"
            );
        }
    }

    @OnClick
    void onCambiarDatosFacturacionClick() {
        Intent intent = CompanyConfigurationActivity.buildAlternateIntent(getContext());
        startActivity(intent);
    }

    @OnClick
    void onCambiarIdiomaClick() {

        if (getActivity() != null && getActivity() instanceof ConfigurationActivity) {
            ((ConfigurationActivity)getActivity()).showFragment(
                    new ChangeLanguageFragment(),
                    "CHANGE_LANGUAGE"
            );
        } else {
            addFragmentInActivity(
                    new ChangeLanguageFragment(),
                    "CHANGE_LANGUAGE"
            );
        }
    }

    @OnClick
    void onCambiarPasswordClick() {
        // When the flag is off, the tap does nothing and gives no feedback.
        if (FeatureFlags.CHANGE_PASSWORD) {
            Intent intent = ChangePasswordActivity.createIntent(getContext());
            startActivity(intent);
        }
    }

    @OnClick
    void onCambiarRegionFiscalClick() {
        // Opens the same company screen as the billing data row.
        Intent intent = CompanyConfigurationActivity.buildAlternateIntent(getContext());
        startActivity(intent);
    }
}
