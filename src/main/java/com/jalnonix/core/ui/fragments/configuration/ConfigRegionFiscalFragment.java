/*
 * Edits a Company's country, fiscal region and company type on one screen, acting as the
 * CompanyConfigView for a CompanyConfigPresenter that holds the logic. onCreate gives the
 * presenter the company and listener, each onResume attaches this view and calls onStart, and
 * onDestroyView ends it. The presenter calls the show* list methods to open single-choice dialogs
 * and gets the picked item back through a callback. It calls the show/hide methods to toggle whole
 * sections. The company survives recreation through saved state. The listener is not saved, and
 * the last opened dialog is cancelled on pause.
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalnonix.core.api.models.user.Company;
import com.jalnonix.core.api.models.user.Country;
import com.jalnonix.core.api.models.user.FiscalRegion;
import com.jalnonix.core.api.models.user.configuration.CompanyType;
import com.jalnonix.core.ui.activities.CompanyConfigurationActivity;
import com.telnenix.jalnonix.alpha.R;

import java.util.ArrayList;
import java.util.List;

import app.presenter.CompanyConfigPresenter;

import ui.DialogUtils;

import views.CompanyConfigView;

import app.ui.fragments.BaseFragment;

public class ConfigRegionFiscalFragment extends BaseFragment
  implements CompanyConfigView {
  @BindView(R.id.tv_country_name)
  TextView countryNameTextView;
  @BindView(R.id.tv_fiscal_region_name)
  TextView fiscalRegionNameTextView;
  @BindView(R.id.tv_company_type_name)
  TextView companyTypeNameTextView;
  @BindView(R.id.fiscal_region_layout)
  ViewGroup fiscalRegionSectionLayout;
  @BindView(R.id.company_type_layout)
  ViewGroup companyTypeSectionLayout;
  @BindView(R.id.divider)
  View countryFiscalRegionDivider;
  @BindView(R.id.divider2)
  View fiscalRegionCompanyTypeDivider;

  /**
   * Set by newInstance or restored by restoreCompany, then handed to the presenter in onCreate.
   */
  private Company company;
  private CompanyConfigPresenter presenter;
  /**
   * Set only by newInstance and never saved, so it is null when the system re-creates this
   * fragment through its no-argument constructor.
   */
  private CompanyConfigurationActivity.OnAdapterReadyListener listener;
  /**
   * Holds the most recent pick dialog so onPause can cancel it. Each show* call overwrites it, so only
   * the last dialog opened is tracked.
   */
  private androidx.appcompat.app.AlertDialog dialog = null;

  /**
   * Leaves company unchanged when the bundle is null or empty or lacks the key. On a first
   * creation the value from newInstance is kept.
   */
  private void restoreCompany(Bundle savedInstanceState) {
    if (savedInstanceState != null && !savedInstanceState.isEmpty()) {
      if (savedInstanceState.containsKey("bundleKey:company")) {
        company = (Company) savedInstanceState.getSerializable(
          "bundleKey:company"
        );
      }
    }
  }

  /**
   * company and listener are stored in plain fields. Only company is written to the saved state in
   * onSaveInstanceState, under the key that restoreCompany reads.
   */
  public static ConfigRegionFiscalFragment newInstance(
    Company company,
    CompanyConfigurationActivity.OnAdapterReadyListener onAdapterReadyListener
  ) {
    ConfigRegionFiscalFragment instance = new ConfigRegionFiscalFragment();
    instance.company = company;
    instance.listener = onAdapterReadyListener;

    return instance;
  }

  @Override
  public void hideFiscalRegion() {
    fiscalRegionSectionLayout.setVisibility(View.GONE);
    countryFiscalRegionDivider.setVisibility(View.GONE);
  }

  @Override
  public void setFiscalRegionName(String fiscalRegionName) {
    fiscalRegionNameTextView.setText(fiscalRegionName);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setHasOptionsMenu(false);
    // Restoring must come before setCompany below, or a re-created fragment would hand the
    // presenter a null company.
    restoreCompany(savedInstanceState);

    if (presenter == null) {
      presenter = new CompanyConfigPresenter();
    }

    // Runs on every onCreate, even when an existing presenter was reused, so the presenter gets
    // the current company and listener.
    presenter.setCompany(company, listener);
  }

  @Override
  public View onCreateView(
    LayoutInflater inflater,
    ViewGroup container,
    Bundle savedInstanceState
  ) {
    View returnView = inflater.inflate(
      R.layout.fragment_cambiar_region_fiscal,
      container,
      false
    );

    // Fields are bound here, before onResume attaches the presenter. Its first view calls
    // therefore find non-null views.
    ButterKnife.bind(
      this,
      returnView
    );

    return returnView;
  }

  @Override
  public void onPause() {
    super.onPause();

    // Only the last opened dialog is tracked. Clearing the field afterwards keeps a later pause
    // from cancelling a dialog that is already gone.
    if (dialog != null) {
      dialog.cancel();
    }

    dialog = null;
  }

  @Override
  public void onResume() {
    super.onResume();

    // Attaching happens on every resume, so onStart runs again each time the fragment returns to
    // the foreground, not only once.
    presenter.setView(this);
    presenter.onStart();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();

    // presenter is null if onCreate never ran, hence the check.
    if (presenter != null) {
      presenter.onDestroy();
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);

    // Uses the same key that restoreCompany reads.
    outState.putSerializable("bundleKey:company", company);
  }

  @Override
  public void finish() {
    super.finish();

    Activity activity = getActivity();
    // Does nothing when getActivity() returns null or the activity is already finishing.
    if (activity != null && !activity.isFinishing()) {
      activity.finish();
    }
  }

  @Override
  public void setCountryName(String countryName) {
    countryNameTextView.setText(countryName);
  }

  @Override
  public void setCompanyTypeName(String companyTypeName) {
    companyTypeNameTextView.setText(companyTypeName);
  }

  @Override
  public void showErrorAndFinish(String message) {
    // The activity is finished only when the user presses the dialog's button, not when the
    // message appears.
    DialogUtils.showMessageDialog(
      getString(R.string.Atencion),
      message,
      getString(R.string.Aceptar),
      new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          Activity activity = getActivity();
          if (activity != null && !activity.isFinishing()) {
            activity.finish();
          }
        }
      },
      getContext()
    );
  }

  /**
   * The annotation carries no id. ConfigRegionFiscalFragment_ViewBinding attaches this handler to
   * fiscal_region_layout.
   */
  @OnClick
  void onFiscalRegionClicked() {
    presenter.pickFiscalRegion();
  }

  /**
   * Attached by the binding class to country_layout, a view that has no field here.
   */
  @OnClick
  void onCountryClicked() {
    presenter.pickCountry();
  }

  /**
   * Attached by the binding class to company_type_layout.
   */
  @OnClick
  void onCompanyTypeClicked() {
    presenter.pickCompanyType();
  }

  @Override
  public void showFiscalRegions(
    final List<FiscalRegion> fiscalRegions,
    final FiscalRegionCallback callback
  ) {
    // Names are added in list order so that the dialog's index maps straight back: tapping the
    // second row gives which = 1 and selects fiscalRegions.get(1).
    ArrayList<String> country_names = new ArrayList<String>();
    for (FiscalRegion country : fiscalRegions) {
      country_names.add(country.getName());
    }

    // Kept in dialog so onPause can cancel it.
    dialog = DialogUtils.showSingleChoiceDialog(
      R.string.Selecciona_tu_region_fiscal,
      true,
      new ArrayAdapter<String>(
        getContext(),
        android.R.layout.simple_list_item_1,
        country_names
      ),
      getContext(),
      new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          FiscalRegion region = fiscalRegions.get(which);
          callback.select(region);
        }
      }
    );
  }

  @Override
  public void showCountries(
    final List<Country> countries,
    final CountryCallback callback
  ) {
    // Same index mapping as the fiscal region list: row n of the dialog selects countries.get(n).
    ArrayList<String> country_names = new ArrayList<String>();
    for (Country country : countries) {
      country_names.add(country.getName());
    }

    dialog = DialogUtils.showSingleChoiceDialog(
      R.string.Selecciona_tu_pais,
      true,
      new ArrayAdapter<String>(
        getContext(),
        android.R.layout.simple_list_item_1,
        country_names
      ),
      getContext(),
      new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          Country country = countries.get(which);
          callback.select(country);
        }
      }
    );
  }

  @Override
  public void showCompanyTypes(
    final List<CompanyType> companyTypes,
    final CompanyTypeCallback callback
  ) {
    // Row n of the dialog selects companyTypes.get(n) and passes it to the callback.
    ArrayList<String> country_names = new ArrayList<String>();
    for (CompanyType country : companyTypes) {
      country_names.add(country.getName());
    }

    dialog = DialogUtils.showSingleChoiceDialog(
      R.string.Selecciona_tu_tipo_empresa,
      true,
      new ArrayAdapter<String>(
        getContext(),
        android.R.layout.simple_list_item_1,
        country_names
      ),
      getContext(),
      new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          CompanyType type = companyTypes.get(which);
          callback.select(type);
        }
      }
    );
  }

  /**
   * Section and divider are toggled together, so the separator never shows without its section.
   */
  @Override
  public void showCompanyType() {
    companyTypeSectionLayout.setVisibility(View.VISIBLE);
    fiscalRegionCompanyTypeDivider.setVisibility(View.VISIBLE);
  }

  /**
   * Reverses hideFiscalRegion by making both the section and its divider visible again.
   */
  @Override
  public void showFiscalRegion() {
    fiscalRegionSectionLayout.setVisibility(View.VISIBLE);
    countryFiscalRegionDivider.setVisibility(View.VISIBLE);
  }

  /**
   * GONE frees the layout space, so the divider and section leave no gap.
   */
  @Override
  public void hideCompanyType() {
    companyTypeSectionLayout.setVisibility(View.GONE);
    fiscalRegionCompanyTypeDivider.setVisibility(View.GONE);
  }
}
