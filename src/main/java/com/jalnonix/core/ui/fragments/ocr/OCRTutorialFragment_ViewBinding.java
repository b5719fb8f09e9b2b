package com.jalnonix.core.ui.fragments.ocr;

import android.view.View;

import butterknife.Unbinder;

import com.telnenix.jalnonix.alpha.R;

import y0.b_2;
import y0.c_2;

/**
 * Wires the start button to onClickButtonEmpezar and clears that link on unbind.
 */
public class OCRTutorialFragment_ViewBinding implements Unbinder {
  private OCRTutorialFragment target;

  private View buttonEmpezarOcr;

  public OCRTutorialFragment_ViewBinding(final OCRTutorialFragment target, View source) {
    this.target = target;

    View view;
    view = c_2.c(source, R.id.buttonEmpezarOcr, "method 'onClickButtonEmpezar'");
    buttonEmpezarOcr = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View p0) {
        target.onClickButtonEmpezar();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listener stops clicks from reaching the cleared target.
    buttonEmpezarOcr.setOnClickListener(null);
    buttonEmpezarOcr = null;
  }
}
