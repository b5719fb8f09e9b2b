/*
 * Connects ConfigIvaIRPFFragment's annotated fields to views in an inflated layout, and sends taps
 * on the VAT and IRPF name views to the fragment's onVatClicked and onIrpfClicked. The constructor
 * does every lookup and attaches both listeners. It keeps the two clickable views in its own
 * fields so that unbind can still detach their listeners after it has nulled the fragment's
 * fields. unbind can succeed only once per instance.
 */
package com.jalnonix.core.ui.fragments.configuration;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;

import com.telnenix.jalnonix.alpha.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ConfigIvaIRPFFragment_ViewBinding implements Unbinder {
  private ConfigIvaIRPFFragment target;

  private View vatNameView;

  private View irpfNameView;

  public ConfigIvaIRPFFragment_ViewBinding(final ConfigIvaIRPFFragment target, View source) {
    this.target = target;

    View view;
    target.autonomoSocietyTextView = Utils.findRequiredViewAsType(source, R.id.tv_autonomo_society_message, "field 'autonomoSocietyTextView'", TextView.class);
    target.irpfSectionViewGroup = Utils.findRequiredViewAsType(source, R.id.layout_irpf, "field 'irpfSectionViewGroup'", ViewGroup.class);
    // A single lookup supplies both the field and the click target. The description names both
    // uses, so the error for a missing id points at each of them.
    view = Utils.findRequiredView(source, R.id.tv_vat_name, "field 'vatNameTextView' and method 'onVatClicked'");
    target.vatNameTextView = Utils.castView(view, R.id.tv_vat_name, "field 'vatNameTextView'", TextView.class);
    vatNameView = view;
    // The debouncing listener drops a rapid repeat tap, so one quick double tap does not call
    // onVatClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onVatClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_irpf_name, "field 'irpfNameTextView' and method 'onIrpfClicked'");
    target.irpfNameTextView = Utils.castView(view, R.id.tv_irpf_name, "field 'irpfNameTextView'", TextView.class);
    irpfNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onIrpfClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ConfigIvaIRPFFragment target = this.target;
    // target was cleared by the first call, so a second call throws here instead of nulling fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.autonomoSocietyTextView = null;
    target.irpfSectionViewGroup = null;
    target.vatNameTextView = null;
    target.irpfNameTextView = null;

    // The views were kept in this binding because the fragment's fields are already null at this
    // point.
    vatNameView.setOnClickListener(null);
    vatNameView = null;
    irpfNameView.setOnClickListener(null);
    irpfNameView = null;
  }
}
