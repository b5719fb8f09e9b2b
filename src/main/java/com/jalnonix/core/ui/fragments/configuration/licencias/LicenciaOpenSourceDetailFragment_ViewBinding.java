/*
 * Assigns the license detail text view from the inflated layout and clears it on unbind. No click
 * handlers are involved.
 */
package com.jalnonix.core.ui.fragments.configuration.licencias;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.telnenix.jalnonix.alpha.R;

import butterknife.internal.Utils;

public class LicenciaOpenSourceDetailFragment_ViewBinding implements Unbinder {
  private LicenciaOpenSourceDetailFragment target;

  public LicenciaOpenSourceDetailFragment_ViewBinding(LicenciaOpenSourceDetailFragment target,
      View source) {
    this.target = target;

    target.textViewDetailLicencia = Utils.findRequiredViewAsType(source, R.id.textViewDetailLicencia, "field 'textViewDetailLicencia'", TextView.class);
  }

  @Override
  public void unbind() {
    LicenciaOpenSourceDetailFragment target = this.target;
    // A second unbind throws because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewDetailLicencia = null;
  }
}
