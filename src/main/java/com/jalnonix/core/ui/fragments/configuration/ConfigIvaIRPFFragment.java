/*
 * Shows a company's VAT and IRPF settings and lets the user pick a new mode for each through list
 * dialogs run by a CompanyTaxPresenter. The presenter gets the company in onCreate, then in
 * onResume it gets this view and is started, and it answers through the CompanyTaxView methods to
 * fill the labels, show or hide the IRPF section and open the pickers. The field dialog keeps the
 * most recent picker so that onPause can cancel it. Errors reported by showErrorAndFinish close
 * the hosting activity once the user accepts.
 */
package com.jalnonix.core.ui.fragments.configuration;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalnonix.core.api.models.user.Company;
import com.jalnonix.core.api.models.user.VatMode;
import com.jalnonix.core.api.models.user.configuration.IrpfEstimationMode;
import com.telnenix.jalnonix.alpha.R;

import java.util.ArrayList;
import java.util.List;

import app.ui.contract.CompanyTaxView;
import app.ui.fragments.BaseFragment;
import app.presenter.CompanyTaxPresenter;
import ui.DialogUtils;

public class ConfigIvaIRPFFragment extends BaseFragment implements CompanyTaxView {

    /**
     * Key under which the company is saved so it can be restored after the fragment is recreated.
     */
    private static final String BUNDLE_KEY_COMPANY = "bundleKey:company";

    @BindView(R.id.layout_irpf)
    ViewGroup irpfSectionViewGroup;
    @BindView(R.id.tv_label_irpf)
    TextView irpfNameTextView;
    @BindView(R.id.tv_label_vat)
    TextView vatNameTextView;
    @BindView(R.id.tv_manage_profits)
    TextView autonomoSocietyTextView;

    private CompanyTaxPresenter presenter;
    private Company company;
    /**
     * Only the pickers are stored here; the error alert is never kept, so onPause does not cancel
     * it.
     */
    private AlertDialog dialog = null;

    /**
     * The company is kept in a field, not in the fragment arguments, so after recreation it comes
     * back only from the saved bundle.
     */
    public static ConfigIvaIRPFFragment newInstance(Company company) {
        ConfigIvaIRPFFragment fragment = new ConfigIvaIRPFFragment();
        fragment.company = company;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
        // Runs before the presenter is created so that setCompany gets the restored company.
        restoreCompany(savedInstanceState);
        if (presenter == null) {
            presenter = new CompanyTaxPresenter();
        }

        presenter.setCompany(company);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_config_iva_irpf, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @OnClick(R.id.layout_irpf)
    void onIrpfClicked() {
        presenter.pickIrpfMode();
    }

    /**
     * The VAT row is clicked by id only and has no field, so its visibility is never changed here.
     */
    @OnClick(R.id.layout_vat)
    void onVatClicked() {
        presenter.pickVatMode();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The view is set again on every resume, and onStart runs again, so the labels are
        // refreshed each time the fragment comes back.
        presenter.setView(this);
        presenter.onStart();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is stopped when the view goes away but kept, since onCreate reuses it if
        // it exists.
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(BUNDLE_KEY_COMPANY, company);
    }


    private void restoreCompany(Bundle savedInstanceState) {
        // A present but empty bundle is ignored; otherwise the saved company replaces whatever
        // newInstance set.
        if (savedInstanceState != null && !savedInstanceState.isEmpty()) {
            if (savedInstanceState.containsKey(BUNDLE_KEY_COMPANY)) {
                company = (Company) savedInstanceState.getSerializable(BUNDLE_KEY_COMPANY);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (dialog != null) {
            // Cancelling on pause closes an open picker, and the field is cleared so a stale
            // dialog is not cancelled twice.
            dialog.cancel();
        }
        dialog = null;
    }

    @Override
    public void showErrorAndFinish(String errorMessage) {
        DialogUtils.showAlertDialog(getString(R.string.Atencion),
                errorMessage, getString(R.string.Aceptar),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    	Activity activity = getActivity();
                    	// The activity may be detached or already closing by the time the button
                    	// is pressed, so it is finished only when present and not finishing.
                    	if(activity!=null && !activity.isFinishing()) {
	                        activity.finish();
                    	}
                    }
                }, getContext());
    }

    @Override
    public void showIrpfModePicker(List<IrpfEstimationMode> modeList, final IrpfModeListener irpfModeListener) {
        // Names follow the order of modeList, so the tapped position "which" selects the matching
        // IrpfEstimationMode.
        List<String> irpfSections = new ArrayList<>();
        for (IrpfEstimationMode mode : modeList) {
            irpfSections.add(mode.getName());
        }

        // Inside the lambda, "dialog" is the clicked DialogInterface, not this field.
        dialog = DialogUtils.showListDialog(R.string.Selecciona_metodo_estimacion, true, new ArrayAdapter<>(getContext(),
                        android.R.layout.simple_list_item_1, irpfSections), getContext(), (dialog, which) -> {
                    IrpfEstimationMode irpfEstimationMode = modeList.get(which);
                    irpfModeListener.onIrpfModeSelected(irpfEstimationMode);
                }
        );
    }

    @Override
    public void showVatModePicker(List<VatMode> vatModeList, final VatModeListener vatModeListener) {
        // Same index mapping as the IRPF picker: the position in vatModes picks the VatMode at
        // that position.
        List<String> vatModes = new ArrayList<>();
        for (VatMode mode : vatModeList) {
            vatModes.add(mode.getName());
        }

        dialog = DialogUtils.showListDialog(R.string.Selecciona_regimen_iva, true, new ArrayAdapter<>(getContext(),
                        android.R.layout.simple_list_item_1, vatModes), getContext(), (dialog, which) -> {
                    VatMode irpfSection = vatModeList.get(which);
                    vatModeListener.onVatModeSelected(irpfSection);
                }
        );
    }

    @Override
    public void showIrpfSection() {
        irpfSectionViewGroup.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideIrpfSection() {
        irpfSectionViewGroup.setVisibility(View.GONE);
    }

    @Override
    public void setIrpfName(String irpfName) {
        irpfNameTextView.setText(irpfName);
    }

    @Override
    public void setVatName(String vatName) {
        vatNameTextView.setText(vatName);
    }

    @Override
    public void showAutonomoEstimationHelp() {
        // The same text view shows one of two help texts, chosen by the presenter, for
        // self-employed or for companies.
        autonomoSocietyTextView.setText(R.string.Ayuda_metodo_estimacion_autonomos);
    }

    @Override
    public void showSocietyEstimationHelp() {
        autonomoSocietyTextView.setText(R.string.Ayuda_metodo_estimacion_sociedades);
    }
}
