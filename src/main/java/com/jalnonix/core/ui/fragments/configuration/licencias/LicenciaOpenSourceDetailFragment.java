/*
 * Shows the full text of one open-source license in a single text view and puts its title in a
 * snackbar once the activity is created. newInstance supplies the license. onCreateView fills the
 * text after binding, and onActivityCreated shows the title.
 */
package com.jalnonix.core.ui.fragments.configuration.licencias;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telnenix.jalnonix.alpha.R;

import licenses.OpenSourceLicense;

import app.ui.fragments.BaseFragment;

public class LicenciaOpenSourceDetailFragment extends BaseFragment {
  @BindView(R.id.textViewDetailLicencia)
  TextView textViewDetailLicencia;

  private OpenSourceLicense license;

  /**
   * license is held only in this field. onActivityCreated and onCreateView both dereference it, so it must be
   * non-null.
   */
  public static LicenciaOpenSourceDetailFragment newInstance(
    OpenSourceLicense license
  ) {
    LicenciaOpenSourceDetailFragment instance = new LicenciaOpenSourceDetailFragment();
    instance.license = license;
    return instance;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // This runs after onCreateView, so the snackbar appears once the license text is already in
    // the view.
    showSnackbarMessage(license.getTitle());
  }

  @Override
  public View onCreateView(
    LayoutInflater inflater,
    ViewGroup container,
    Bundle savedInstanceState
  ) {
    View returnView = inflater.inflate(
      R.layout.fragment_detail_open_source,
      container,
      false
    );

    ButterKnife.bind(
      this,
      returnView
    );

    // Must come after ButterKnife.bind, which assigns textViewDetailLicencia.
    textViewDetailLicencia.setText(license.getText());

    return returnView;
  }
}
