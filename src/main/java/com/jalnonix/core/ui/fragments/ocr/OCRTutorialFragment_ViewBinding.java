/*
 * Binds the tutorial's start button to onClickButtonEmpezar through a debouncing click listener
 * and undoes that on unbind. unbind may run only once: it clears target first, so a second call
 * throws IllegalStateException.
 */
package com.jalnonix.core.ui.fragments.ocr;

import android.view.View;

import butterknife.Unbinder;

import com.telnenix.jalnonix.alpha.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class OCRTutorialFragment_ViewBinding implements Unbinder {
  private OCRTutorialFragment target;

  private View buttonEmpezarOcr;

  public OCRTutorialFragment_ViewBinding(final OCRTutorialFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.buttonEmpezarOcr, "method 'onClickButtonEmpezar'");
    buttonEmpezarOcr = view;
    // Debouncing drops quick repeat taps, so a single tap opens only one OCRFragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickButtonEmpezar();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    buttonEmpezarOcr.setOnClickListener(null);
    buttonEmpezarOcr = null;
  }
}
