/*
 * Connects ConfigRegionFiscalFragment's fields to its layout and routes taps on the fiscal region,
 * company type and country rows to the fragment's click methods. unbind nulls the fragment's
 * fields and detaches all three listeners. The binding keeps the clicked views itself, because the
 * country row has no field in the fragment at all.
 */
package com.jalnonix.core.ui.fragments.configuration;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;

import com.telnenix.jalnonix.alpha.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ConfigRegionFiscalFragment_ViewBinding implements Unbinder {
  private ConfigRegionFiscalFragment target;

  private View fiscalRegionLayoutView;

  private View companyTypeLayoutView;

  private View countryLayoutView;

  public ConfigRegionFiscalFragment_ViewBinding(final ConfigRegionFiscalFragment target,
      View source) {
    this.target = target;

    View view;
    target.countryNameTextView = Utils.findRequiredViewAsType(source, R.id.tv_country_name, "field 'countryNameTextView'", TextView.class);
    target.fiscalRegionNameTextView = Utils.findRequiredViewAsType(source, R.id.tv_fiscal_region_name, "field 'fiscalRegionNameTextView'", TextView.class);
    target.companyTypeNameTextView = Utils.findRequiredViewAsType(source, R.id.tv_company_type_name, "field 'companyTypeNameTextView'", TextView.class);
    // The section layout is both a field and the tap target, so one lookup serves both and is cast
    // to ViewGroup for the field.
    view = Utils.findRequiredView(source, R.id.fiscal_region_layout, "field 'fiscalRegionSectionLayout' and method 'onFiscalRegionClicked'");
    target.fiscalRegionSectionLayout = Utils.castView(view, R.id.fiscal_region_layout, "field 'fiscalRegionSectionLayout'", ViewGroup.class);
    fiscalRegionLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFiscalRegionClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.company_type_layout, "field 'companyTypeSectionLayout' and method 'onCompanyTypeClicked'");
    target.companyTypeSectionLayout = Utils.castView(view, R.id.company_type_layout, "field 'companyTypeSectionLayout'", ViewGroup.class);
    companyTypeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCompanyTypeClicked();
      }
    });
    // The dividers are only shown or hidden, so they stay plain View with no cast.
    target.countryFiscalRegionDivider = Utils.findRequiredView(source, R.id.divider, "field 'countryFiscalRegionDivider'");
    target.fiscalRegionCompanyTypeDivider = Utils.findRequiredView(source, R.id.divider2, "field 'fiscalRegionCompanyTypeDivider'");
    // No fragment field exists for this row. The click handler is reachable only through this
    // binding's countryLayoutView.
    view = Utils.findRequiredView(source, R.id.country_layout, "method 'onCountryClicked'");
    countryLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCountryClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ConfigRegionFiscalFragment target = this.target;
    // A second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.countryNameTextView = null;
    target.fiscalRegionNameTextView = null;
    target.companyTypeNameTextView = null;
    target.fiscalRegionSectionLayout = null;
    target.companyTypeSectionLayout = null;
    target.countryFiscalRegionDivider = null;
    target.fiscalRegionCompanyTypeDivider = null;

    // Listeners are removed so the views no longer hold the anonymous classes, which keep a
    // reference to the fragment.
    fiscalRegionLayoutView.setOnClickListener(null);
    fiscalRegionLayoutView = null;
    companyTypeLayoutView.setOnClickListener(null);
    companyTypeLayoutView = null;
    countryLayoutView.setOnClickListener(null);
    countryLayoutView = null;
  }
}
