/*
 * Binds the fragment's four layout views by id: the tab layout, the pager, the speed-dial overlay
 * and the speed-dial button. The constructor looks each view up in the inflated source as a
 * required view of the expected type and assigns it to the fragment's package-visible field.
 * unbind clears those fields and drops the target, so a second call throws.
 */
package com.jalnonix.core.ui.fragments.contabilidad;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.leinardi.android.speeddial.SpeedDialOverlayLayout;
import com.leinardi.android.speeddial.SpeedDialView;
import com.telnenix.jalnonix.alpha.R;

import butterknife.internal.Utils;

public class InvoicingFragment_ViewBinding implements Unbinder
{
    private InvoicingFragment target;

    public InvoicingFragment_ViewBinding(InvoicingFragment target, View source)
    {
        this.target = target;

        //View resources
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
        target.speedDialOverlayLayout = Utils.findRequiredViewAsType(source, R.id.overlay, "field 'speedDialOverlayLayout'", SpeedDialOverlayLayout.class);
        target.speedDialView = Utils.findRequiredViewAsType(source, R.id.speed_dial_view, "field 'speedDialView'", SpeedDialView.class);
    }

  @Override
  public void unbind() {
    InvoicingFragment target = this.target;
    // A null target means unbind already ran, so the second call fails with IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
    target.speedDialOverlayLayout = null;
    target.speedDialView = null;
  }
}
