/*
 * Connects the layout views to NoCompaniesActivity's fields and click handlers. The constructor
 * looks up the toolbar, the config button and the create-company button in the given root view,
 * then attaches debounced click listeners that call onConfigClick and createCompany. It keeps both
 * clickable views so that unbind can detach their listeners and clear the activity's fields;
 * unbind may run only once.
 */
package com.jalnonix.core.ui.activities;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.telnenix.jalnonix.alpha.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class NoCompaniesActivity_ViewBinding implements Unbinder {
  private NoCompaniesActivity target;

  private View configBtnView;

  private View createCompanyBtnView;

  public NoCompaniesActivity_ViewBinding(final NoCompaniesActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.config_btn, "field 'fab' and method 'onConfigClick'");
    target.fab = Utils.castView(view, R.id.config_btn, "field 'fab'", FloatingActionButton.class);
    configBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfigClick();
      }
    });
    // The create button has a listener but no field in the activity, so only the view kept here
    // can detach that listener later.
    view = Utils.findRequiredView(source, R.id.create_company_btn, "method 'createCompany'");
    createCompanyBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createCompany();
      }
    });
  }

  @Override
  public void unbind() {
    NoCompaniesActivity target = this.target;
    // A second call throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.fab = null;

    configBtnView.setOnClickListener(null);
    configBtnView = null;
    createCompanyBtnView.setOnClickListener(null);
    createCompanyBtnView = null;
  }
}
