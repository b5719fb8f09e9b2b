/*
 * Assigns DiskFragment's two speed-dial views from the inflated root by ID, and unbind clears them
 * again.
 */
package com.jalnonix.core.ui.fragments.virtualdisk;

import android.view.View;

import butterknife.Unbinder;

import com.leinardi.android.speeddial.SpeedDialOverlayLayout;
import com.leinardi.android.speeddial.SpeedDialView;
import com.telnenix.jalnonix.alpha.R;

import butterknife.internal.Utils;

public class DiskFragment_ViewBinding implements Unbinder {
  private DiskFragment target;

  public DiskFragment_ViewBinding(DiskFragment target, View source) {
    this.target = target;

    // The optional lookup leaves a field null instead of throwing when its ID is absent from the
    // layout.
    target.speedDialOverlayLayout = Utils.findOptionalViewAsType(source, R.id.overlay, "field 'speedDialOverlayLayout'", SpeedDialOverlayLayout.class);
    target.speedDialView = Utils.findOptionalViewAsType(source, R.id.speed_dial_view, "field 'speedDialView'", SpeedDialView.class);
  }

  @Override
  public void unbind() {
    // After the first unbind the target is null, so repeated calls return here.
    if (target == null) {
      return;
    }
    target.speedDialOverlayLayout = null;
    target.speedDialView = null;
    target = null;
  }
}
