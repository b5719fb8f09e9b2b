package com.jalnonix.core.ui.fragments.configuration;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;

import com.telnenix.jalnonix.alpha.R;

import binding.DebouncingClickListener;
import binding.ViewFinder;

/**
 * Binds ConfigIvaIRPFFragment's fields and click handlers from the inflated view. Each lookup
 * passes the id and a description naming the field or handler that depends on it.
 */
public class ConfigIvaIRPFFragment_ViewBinding implements Unbinder {
  private ConfigIvaIRPFFragment target;

  private View vatNameView;

  private View irpfNameView;

  public ConfigIvaIRPFFragment_ViewBinding(final ConfigIvaIRPFFragment target, View source) {
    this.target = target;

    View view;
    target.autonomoSocietyTextView = ViewFinder.findRequiredViewAsType(source, R.id.tv_autonomo_society_message, "field 'autonomoSocietyTextView'", TextView.class);
    target.irpfSectionViewGroup = ViewFinder.findRequiredViewAsType(source, R.id.layout_irpf, "field 'irpfSectionViewGroup'", ViewGroup.class);
    // tv_vat_name is both a field and a click target, so it is looked up once and then cast to
    // TextView for the field.
    view = ViewFinder.findRequiredView(source, R.id.tv_vat_name, "field 'vatNameTextView' and method 'onVatClicked'");
    target.vatNameTextView = ViewFinder.castView(view, R.id.tv_vat_name, "field 'vatNameTextView'", TextView.class);
    vatNameView = view;
    view.setOnClickListener(new DebouncingClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onVatClicked();
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.tv_irpf_name, "field 'irpfNameTextView' and method 'onIrpfClicked'");
    target.irpfNameTextView = ViewFinder.castView(view, R.id.tv_irpf_name, "field 'irpfNameTextView'", TextView.class);
    irpfNameView = view;
    // The IRPF click goes to onIrpfClicked and the VAT click to onVatClicked. Each handler is tied
    // to its own view.
    view.setOnClickListener(new DebouncingClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onIrpfClicked();
      }
    });
  }
}
