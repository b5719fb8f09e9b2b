/*
 * Fills OCRFragment's two speed-dial fields from the given view after the base list bindings are
 * made. Each lookup throws if its view id is missing or of another type, so the bound layout must
 * contain both views.
 */
package com.jalnonix.core.ui.fragments.ocr;

import android.view.View;

import com.jalnonix.core.ui.fragments.BaseListFragment_ViewBinding;
import com.leinardi.android.speeddial.SpeedDialOverlayLayout;
import com.leinardi.android.speeddial.SpeedDialView;
import com.telnenix.jalnonix.alpha.R;

import butterknife.internal.Utils;

public class OCRFragment_ViewBinding extends BaseListFragment_ViewBinding {
  private OCRFragment target;

  public OCRFragment_ViewBinding(OCRFragment target, View source) {
    super(target, source);

    this.target = target;

    target.speedDialView = Utils.findRequiredViewAsType(source, R.id.speed_dial_view, "field 'speedDialView'", SpeedDialView.class);
    target.speedDialOverlayLayout = Utils.findRequiredViewAsType(source, R.id.speedDialOverlayLayout, "field 'speedDialOverlayLayout'", SpeedDialOverlayLayout.class);
  }
}
