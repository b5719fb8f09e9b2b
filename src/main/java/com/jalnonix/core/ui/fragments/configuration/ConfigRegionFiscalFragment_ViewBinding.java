package com.jalnonix.core.ui.fragments.configuration;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;

import com.telnenix.jalnonix.alpha.R;

import binding.DebouncingClickListener;
import binding.ViewFinder;

/**
 * Binds ConfigRegionFiscalFragment's views and handlers. Each lookup carries the id and a
 * description of the field or method that needs it.
 */
public class ConfigRegionFiscalFragment_ViewBinding implements Unbinder {
  private ConfigRegionFiscalFragment target;

  private View fiscalRegionLayoutView;

  private View companyTypeLayoutView;

  private View countryLayoutView;

  public ConfigRegionFiscalFragment_ViewBinding(final ConfigRegionFiscalFragment target,
      View source) {
    this.target = target;

    View view;
    target.countryNameTextView = ViewFinder.findRequiredViewAsType(source, R.id.tv_country_name, "field 'countryNameTextView'", TextView.class);
    target.fiscalRegionNameTextView = ViewFinder.findRequiredViewAsType(source, R.id.tv_fiscal_region_name, "field 'fiscalRegionNameTextView'", TextView.class);
    target.companyTypeNameTextView = ViewFinder.findRequiredViewAsType(source, R.id.tv_company_type_name, "field 'companyTypeNameTextView'", TextView.class);
    // fiscal_region_layout is both the section field and the click target, so it is looked up once
    // and then cast.
    view = ViewFinder.findRequiredView(source, R.id.fiscal_region_layout, "field 'fiscalRegionSectionLayout' and method 'onFiscalRegionClicked'");
    target.fiscalRegionSectionLayout = ViewFinder.castView(view, R.id.fiscal_region_layout, "field 'fiscalRegionSectionLayout'", ViewGroup.class);
    fiscalRegionLayoutView = view;
    view.setOnClickListener(new DebouncingClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onFiscalRegionClicked();
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.company_type_layout, "field 'companyTypeSectionLayout' and method 'onCompanyTypeClicked'");
    target.companyTypeSectionLayout = ViewFinder.castView(view, R.id.company_type_layout, "field 'companyTypeSectionLayout'", ViewGroup.class);
    companyTypeLayoutView = view;
    view.setOnClickListener(new DebouncingClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onCompanyTypeClicked();
      }
    });
    // divider sits between country and fiscal region, divider2 between fiscal region and company
    // type. Swapping the ids would make the show and hide calls toggle the wrong line.
    target.countryFiscalRegionDivider = ViewFinder.findRequiredView(source, R.id.divider, "field 'countryFiscalRegionDivider'");
    target.fiscalRegionCompanyTypeDivider = ViewFinder.findRequiredView(source, R.id.divider2, "field 'fiscalRegionCompanyTypeDivider'");
    // country_layout is bound only for its click handler. No field holds it, so the fragment
    // cannot show or hide it.
    view = ViewFinder.findRequiredView(source, R.id.country_layout, "method 'onCountryClicked'");
    countryLayoutView = view;
    view.setOnClickListener(new DebouncingClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onCountryClicked();
      }
    });
  }
}
