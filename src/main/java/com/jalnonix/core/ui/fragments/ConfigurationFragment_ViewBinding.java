/*
 * Connects ConfigurationFragment to its inflated layout. The constructor looks up each bound view
 * by id, assigns it to the fragment's field, and installs a click listener on each tappable row
 * that forwards to the fragment's handler. Each clickable view is also kept in a private field so
 * unbind can remove its listener later. unbind clears the fragment's view fields and this
 * binding's references, and it relies on the constructor having completed.
 */
package com.jalnonix.core.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnenix.jalnonix.alpha.R;

public class ConfigurationFragment_ViewBinding implements Unbinder  {
    /**
     * The click listeners capture the constructor parameter of the same name, not this field.
     * Nulling this field in unbind therefore does not detach them; clearing each view's listener
     * does.
     */
    private ConfigurationFragment target;

    public ConfigurationFragment_ViewBinding(ConfigurationFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException when the id is not found or the view
        // has another type. The quoted string names the field in that message.
        target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", TextView.class);
        target.tipo_plan_text = Utils.findRequiredViewAsType(source, R.id.plan_type_tv,
        "field 'tipo_plan_text'", TextView.class);
        target.nombre_region_fiscal = Utils.findRequiredViewAsType(source,
        R.id.nombre_region_fiscal, "field 'nombre_region_fiscal'", TextView.class);
        target.datos_facturacion = Utils.findRequiredViewAsType(source,
        R.id.datos_facturacion, "field 'datos_facturacion'", TextView.class);
        target.language_flag = Utils.findRequiredViewAsType(source, R.id.language_flag,
        "field 'language_flag'", ImageView.class);
        target.language = Utils.findRequiredViewAsType(source, R.id.language,
        "field 'language'", TextView.class);
        target.configurationLayout = Utils.findRequiredViewAsType(source,
        R.id.configuration_layout,"field 'configurationLayout'", LinearLayout.class);
        target.lblAppVersion = Utils.findRequiredViewAsType(source,
        R.id.lbl_app_version, "field 'lblAppVersion'", TextView.class);
        target.userTimezoneTv = Utils.findRequiredViewAsType(source,
        R.id.userTimeZone, "field 'userTimezoneTv'", TextView.class);
        target.companyTimezoneTv = Utils.findRequiredViewAsType(source,
        R.id.companyTimeZone, "field 'companyTimezoneTv'", TextView.class);

        View changeUserTimezone;
        // One view drives two handlers: each tap runs ChangeUserTimezone with the view, then
        // UserTimezone, which starts the picker. The description string names both handlers for
        // the error message.
        changeUserTimezone = Utils.findRequiredView(source, R.id.changeUserTimezone,
                "method 'ChangeUserTimezone' and method 'UserTimezone'");

        // Kept so that unbind can clear this listener.
        this.changeUserTimezoneView = changeUserTimezone;
        // ButterKnife's DebouncingOnClickListener ignores further taps on any bound view until the
        // main thread runs its posted re-enable. A fast double tap therefore does not open two
        // pickers or dialogs.
        changeUserTimezone.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {

                target.ChangeUserTimezone(view);
                target.UserTimezone();
            }
        });

        View changeCompanyTimezone;
        changeCompanyTimezone = Utils.findRequiredView(source, R.id.changeCompanyTimezone,
                "method 'ChangeCompanyTimezone' and method 'CompanyTimezone'");

        this.changeCompanyTimezoneView = changeCompanyTimezone;
        // Same two-step dispatch as the user row: ChangeCompanyTimezone first, then
        // CompanyTimezone.
        changeCompanyTimezone.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.ChangeCompanyTimezone(view);
                target.CompanyTimezone();
            }
        });

        View updatePlanType;
        // From here on, each row forwards its tap to exactly one fragment handler. Only
        // UpdatePlanTypeClick receives the view.
        updatePlanType = Utils.findRequiredView(source, R.id.UpdatePlanType,
                "method 'UpdatePlanTypeClick'");
        this.updatePlanTypeView = updatePlanType;
        updatePlanType.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.UpdatePlanTypeClick(view);
            }
        });

        View cambiarRegionFiscal;
        cambiarRegionFiscal = Utils.findRequiredView(source, R.id.CambiarRegionFiscal,
                "method 'onCambiarRegionFiscalClick'");
        this.cambiarRegionFiscalView = cambiarRegionFiscal;
        cambiarRegionFiscal.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onCambiarRegionFiscalClick();
            }
        });

        View cambiarPassword;
        cambiarPassword = Utils.findRequiredView(source, R.id.CambiarPassword,
                "method 'onCambiarPasswordClick'");
        this.cambiarPasswordView = cambiarPassword;
        cambiarPassword.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onCambiarPasswordClick();
            }
        });

        View cambiarIdioma;
        cambiarIdioma = Utils.findRequiredView(source, R.id.CambiarIdioma,
                "method 'onCambiarIdiomaClick'");
        this.cambiarIdiomaView = cambiarIdioma;
        cambiarIdioma.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onCambiarIdiomaClick();
            }
        });

        View cambiarDatosFacturacion;
        cambiarDatosFacturacion = Utils.findRequiredView(source, R.id.CambiarDatosFacturacion
                , "method 'onCambiarDatosFacturacionClick'");
        this.cambiarDatosFacturacionView = cambiarDatosFacturacion;
        cambiarDatosFacturacion.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onCambiarDatosFacturacionClick();
            }
        });

        View licenciasOpenSource;
        licenciasOpenSource = Utils.findRequiredView(source, R.id.linearLayoutLicenciasOpenSource,
                "method 'onCLickLicencias'");
        this.licenciasOpenSourceView = licenciasOpenSource;
        licenciasOpenSource.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onCLickLicencias();
            }
        });

        View salir;
        salir = Utils.findRequiredView(source, R.id.Salir,
                "method 'SalirClick'");
        this.salirView = salir;
        salir.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // Opens the logout confirmation dialog; the logout itself runs only when the user
                // confirms.
                target.SalirClick();
            }
        });
    }

    @Override
    public void unbind() {
        // The fragment's view fields are cleared first so it holds no views once its layout is
        // gone. target is nulled before the listeners are removed, since that step uses only this
        // binding's view fields.
        this.target.email = null;
        this.target.tipo_plan_text = null;
        this.target.nombre_region_fiscal = null;
        this.target.datos_facturacion = null;
        this.target.language_flag = null;
        this.target.language = null;
        this.target.configurationLayout = null;
        this.target.lblAppVersion = null;
        this.target.userTimezoneTv = null;
        this.target.companyTimezoneTv = null;
        this.target = null;

        // Each clickable view loses its listener before its reference is dropped, so a tap
        // arriving after unbind reaches no handler.
        this.changeUserTimezoneView.setOnClickListener(null);
        this.changeUserTimezoneView = null;
        this.changeCompanyTimezoneView.setOnClickListener(null);
        this.changeCompanyTimezoneView = null;
        this.updatePlanTypeView.setOnClickListener(null);
        this.updatePlanTypeView = null;
        this.cambiarRegionFiscalView.setOnClickListener(null);
        this.cambiarRegionFiscalView = null;
        this.cambiarPasswordView.setOnClickListener(null);
        this.cambiarPasswordView = null;
        this.cambiarIdiomaView.setOnClickListener(null);
        this.cambiarIdiomaView = null;
        this.cambiarDatosFacturacionView.setOnClickListener(null);
        this.cambiarDatosFacturacionView = null;
        this.licenciasOpenSourceView.setOnClickListener(null);
        this.licenciasOpenSourceView = null;
        this.salirView.setOnClickListener(null);
        this.salirView = null;
    }

    /**
     * Assigned once in the constructor and read only by unbind.
     */
    private View changeUserTimezoneView;
    private View changeCompanyTimezoneView;
    private View updatePlanTypeView;
    private View cambiarRegionFiscalView;
    private View cambiarPasswordView;
    private View cambiarIdiomaView;
    private View cambiarDatosFacturacionView;
    private View licenciasOpenSourceView;
    private View salirView;
}
